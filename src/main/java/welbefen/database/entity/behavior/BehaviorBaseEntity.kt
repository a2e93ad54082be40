/*
 * Abstract parent for behavior entities that adds mutable status flags, a hessian result,
 * timestamps and an error message to WeFiBaseEntity, each with a default set at construction.
 */
package welbefen.database.entity.behavior

import com.bratenor.hessian.THesResult

import java.io.Serializable

import welbefen.database.entity.WeFiBaseEntity
import welbefen.database.enums.BehaviorProcessedStatus

abstract class BehaviorBaseEntity : WeFiBaseEntity(), Serializable {

    var read: Boolean = false
    /**
     * JvmName keeps the Java getter named getProcessedStatus.
     */
    @get:JvmName("getProcessedStatus") var processed: BehaviorProcessedStatus = BehaviorProcessedStatus.WAITING
    var hessianResult: THesResult? = THesResult.WF_HES_NOT_SET
    var sent = false
    var deleted = false

    var tempEntry: Boolean = false

    var lastAction: Long = System.currentTimeMillis()

    var idInIdTable: Long = 0L

    var exceptionMessage: String = ""

    /**
     * Nullable, unlike lastAction, though both start at construction time.
     */
    var creationDate: Long? = System.currentTimeMillis()

    // Subclasses may override this to supply their own value
    open fun getReferenceId(): Long = 0L
}

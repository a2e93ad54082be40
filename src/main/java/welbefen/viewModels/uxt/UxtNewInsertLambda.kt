/*
 * Writes the given id into uxtIds of each pixel. A null pixel list is skipped, but a null element
 * throws.
 */
package welbefen.viewModels.uxt

import kotlin.jvm.internal.Lambda
import welbefen.database.entity.uxt.UxtNew

class UxtNewInsertLambda(private val uxtNew: UxtNew) : Lambda<Unit>(1),
    (Long) -> Unit {
    override fun invoke(id: Long) {
        uxtNew.uxtPixels?.forEach {
            it!!.uxtIds = id
        }
    }
}

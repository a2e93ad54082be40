/*
 * Settings entity holding one behaviour-saving mode, DONT_SAVE by default, keyed by a private Int
 * id, with equality, hashing and text built from those two values alone.
 */
package welbefen.database.entity.behavior

import welbefen.database.entity.WeFiBaseEntity
import welbefen.database.enums.BehaviourSavingMode

class BehaviorSavingSettingsEntity : WeFiBaseEntity() {

    private var intId: Int = 0

    /**
     * Widens the Int key to satisfy the Long id declared by the base class.
     */
    override val id: Long
        get() = intId.toLong()

    var behaviourSavingMode: BehaviourSavingMode = BehaviourSavingMode.DONT_SAVE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BehaviorSavingSettingsEntity) return false

        if (intId != other.intId) return false
        if (behaviourSavingMode != other.behaviourSavingMode) return false

        return true
    }

    /**
     * Example: intId 2 gives 62 plus the mode's hash, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        var result = intId
        result = 31 * result + behaviourSavingMode.hashCode()
        return result
    }


    override fun toString(): String {
        return "BehaviorSavingSettingsEntity(id=$intId, behaviourSavingMode=$behaviourSavingMode)"
    }
}

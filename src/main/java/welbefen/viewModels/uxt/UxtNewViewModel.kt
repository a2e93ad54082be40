package welbefen.viewModels.uxt

import welbefen.database.entity.WeFiBaseEntity
import welbefen.viewModels.BaseViewModel

/**
 * Holds the UXT files written so far (UxtNewEntity).
 */
open class UxtNewViewModel : BaseViewModel<WeFiBaseEntity>() {

    final override fun createEmptyEntity(): WeFiBaseEntity {
        return WeFiBaseEntity()
    }
}

package welbefen.viewModels.other

import welbefen.database.entity.WeFiBaseEntity
import welbefen.viewModels.BaseViewModel

/**
 * Holds the networks suggested to the system, oldest first.
 */
open class SuggestedNetworksViewModel : BaseViewModel<WeFiBaseEntity>() {

    final override fun createEmptyEntity(): WeFiBaseEntity {
        return WeFiBaseEntity()
    }
}

package welbefen.viewModels.other

import welbefen.database.entity.WeFiBaseEntity
import welbefen.viewModels.BaseViewModel

/**
 * Holds the traced changes of the Internet state.
 */
open class InetStateTraceViewModel : BaseViewModel<WeFiBaseEntity>() {

    final override fun createEmptyEntity(): WeFiBaseEntity {
        return WeFiBaseEntity()
    }
}

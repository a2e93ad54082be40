/*
 * Connection events go through the base view model; its empty entity is a bare base entity with id
 * 0.
 */
package welbefen.viewModels.other

import welbefen.database.entity.WeFiBaseEntity
import welbefen.viewModels.BaseViewModel

/**
 * Holds the connection events received.
 */
open class ConnectionsViewModel : BaseViewModel<WeFiBaseEntity>() {

    final override fun createEmptyEntity(): WeFiBaseEntity {
        return WeFiBaseEntity()
    }
}

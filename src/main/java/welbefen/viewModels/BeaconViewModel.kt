package welbefen.viewModels

import welbefen.database.entity.WeFiBaseEntity

/**
 * Holds the beacons waiting to be sent.
 */
open class BeaconViewModel : BaseViewModel() {

    final override fun createEmptyEntity(): WeFiBaseEntity {
        return WeFiBaseEntity()
    }
}

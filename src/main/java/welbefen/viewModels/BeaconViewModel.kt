package welbefen.viewModels

import welbefen.database.entity.BeaconEntity

/**
 * Holds the beacons waiting to be sent.
 */
open class BeaconViewModel : BaseViewModel<BeaconEntity>() {

    final override fun createEmptyEntity(): BeaconEntity {
        return BeaconEntity("", null)
    }
}

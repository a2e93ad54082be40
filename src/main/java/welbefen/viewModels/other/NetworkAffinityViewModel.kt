package welbefen.viewModels.other

import welbefen.database.entity.WeFiBaseEntity
import welbefen.database.entity.WeFiNetworkAffinity
import welbefen.viewModels.BaseViewModel

/**
 * Holds the affinity of each named spot: one entry per ssid, the last one set wins.
 */
open class NetworkAffinityViewModel : BaseViewModel<WeFiBaseEntity>() {

    final override fun createEmptyEntity(): WeFiBaseEntity {
        return WeFiNetworkAffinity("", null)
    }

    fun insert(affinity: WeFiNetworkAffinity) {
        entities.value.removeIf { (it as WeFiNetworkAffinity).ssid == affinity.ssid }
        addEntity(affinity)
    }
}

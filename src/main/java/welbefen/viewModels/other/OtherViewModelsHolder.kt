/*
 * A singleton that creates one instance of each of seven view models when the object is first
 * used. It maps each ViewModelType to that shared instance, so every caller reads and changes the
 * same stored entities. Any type with no field here yields null, so callers must handle a missing
 * view model.
 */
package welbefen.viewModels.other

import welbefen.viewModels.BaseViewModel
import welbefen.viewModels.BeaconViewModel
import welbefen.viewModels.BaseViewModelsHolder
import welbefen.viewModels.BaseViewModelsHolder.ViewModelType

object OtherViewModelsHolder : BaseViewModelsHolder() {

    val beaconViewModel = BeaconViewModel()
    val connectionsViewModel = ConnectionsViewModel()
    val inetStateHistoryViewModel = InetStateHistoryViewModel()
    val inetStateTraceViewModel = InetStateTraceViewModel()
    /**
     * Java code reads this as a static field rather than through a getter.
     */
    @JvmField
    val networkAffinityViewModel = NetworkAffinityViewModel()
    val partitionsDataViewModel = PartitionsDataViewModel()
    @JvmField
    val suggestedNetworksViewModel = SuggestedNetworksViewModel()

    /**
     * Each call returns the same long-lived instance, never a new one.
     */
    fun getViewModel(viewModelType: ViewModelType): BaseViewModel<*>? {
        return when (viewModelType) {
            BaseViewModelsHolder.ViewModelType.BEACON -> beaconViewModel
            BaseViewModelsHolder.ViewModelType.CONNECTIONS -> connectionsViewModel
            BaseViewModelsHolder.ViewModelType.INETSTATE_HISTORY -> inetStateHistoryViewModel
            BaseViewModelsHolder.ViewModelType.INETSTATE_TRACE -> inetStateTraceViewModel
            BaseViewModelsHolder.ViewModelType.NETWORK_AFFINITY -> networkAffinityViewModel
            BaseViewModelsHolder.ViewModelType.PARITIONS_DATA -> partitionsDataViewModel
            BaseViewModelsHolder.ViewModelType.SUGGESTED_NETWORKS -> suggestedNetworksViewModel
            else -> null
        }
    }
}

package welbefen.viewModels

/**
 * Base of the objects that hold the SDK's view models; ViewModelType names each kind of stored
 * entity.
 */
abstract class BaseViewModelsHolder {

    enum class ViewModelType {
        BEACON,
        BEHAVIOR_SAVING_SETTINGS,
        CELL_MEASUREMENT,
        CONNECTIONS,
        EVENT,
        INCOMPLETE_MEASUREMENTS,
        INETSTATE_HISTORY,
        INETSTATE_TRACE,
        NETWORK_AFFINITY,
        NO_CONN_MEASUREMENT,
        PARITIONS_DATA,
        SUGGESTED_NETWORKS,
        WIFI_MEASUREMENT
    }
}

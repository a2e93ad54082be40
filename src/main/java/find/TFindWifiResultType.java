package find;

/**
 * Where the results of a Wi-Fi search come from: the online search, or the local or global cache,
 * fresh or not.
 */
public enum TFindWifiResultType {
	WRT_ONLINE,
	WRT_LOCAL_FRESH,
	WRT_LOCAL_NOT_FRESH,
	WRT_GLOBAL_FRESH,
	WRT_GLOBAL_NOT_FRESH
}

package find;

/**
 * How a Wi-Fi search is run: from the offline cache files, through the online search, or both.
 */
public enum TFindWifiType {
	FWT_OFFLINE,
	FWT_ONLINE,
	FWT_HYBRID
}

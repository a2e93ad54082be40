package cache.bravero;

/**
 * Freshness of the cache files (pids) that cover a search: local or global, fresh or not, or no
 * files at all.
 */
public enum TPidsState
{
	PDS_NO_FILES,
	PDS_LOCAL_FRESH,
	PDS_LOCAL_NOT_FRESH,
	PDS_GLOBAL_FREASH,
	PDS_GLOBAL_NOT_FREASH
}

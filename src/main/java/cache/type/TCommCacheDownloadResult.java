package cache.type;

/**
 * Outcome of downloading the community cache files.
 */
public enum TCommCacheDownloadResult
{
	CCDR_SUCCESS,
	CCDR_NO_UPDATE_REQUIRED,
	CCDR_GENERAL_FAILURE,
	CCDR_BLOCKED_BY_TRAFFIC_REDUCTION
}

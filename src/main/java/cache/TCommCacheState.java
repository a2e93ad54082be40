package cache;

/**
 * States of the community cache manager (CommCacheManager.state): ready for a server response,
 * reading its files, loading them asynchronously, or downloading partitions.
 */
public enum TCommCacheState
{
    CCS_READY, CCS_READING_FILES, CCS_ASYNC_LOADING, CCS_DOWNLOADING;
}

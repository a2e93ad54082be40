package app.cache

/**
 * The data source that use cases are handed; app.data.CacheManager is the one implementation.
 */
interface Cache

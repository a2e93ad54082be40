package cache.type;

/**
 * Whether a change to an access point is kept in the local cache.
 */
public enum TLocalCacheEffect
{
	ALC_AFFECTS,
	ALC_DOES_NOT_AFFECT
}

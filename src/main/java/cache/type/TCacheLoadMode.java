package cache.type;

/**
 * Whether a cache file is loaded before the call returns or in the background.
 */
public enum TCacheLoadMode
{
	CLM_SYNCHRONIC,
	CLM_ASYNCHRONIC
}

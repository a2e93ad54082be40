package cache.type;

/**
 * Flags of a local cache item; each flag's bit is its ordinal, so the order must not change once items are stored.
 */
public enum TLocalCacheBitShift
{
	LCI_IS_CAPTIVE,
	LCI_CAPTIVE_LOGIN_TYPE,
	LCI_INTERNET_VERIFIED,
	LCI_IS_WISPR,
	LCI_OPN_BYPASS,
	LCI_SPOC_CLICKS,
	LCI_CATEGORY
}

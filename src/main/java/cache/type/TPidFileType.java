package cache.type;

/**
 * Kind of a downloaded cache file.
 */
public enum TPidFileType
{
	PFT_UNKNOWN,
	PFT_PROVISIONING,
	PFT_PUBLIC_ENCRYPTED,
	PFT_QUALITY_ENCRYPTED,
	PFT_OPN,
	PFT_FIND_WIFI,
	PFT_APP_CATEGORY,
	PFT_OPA
}

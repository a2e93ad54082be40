package publiccache;

/**
 * One public cache record found for a BSSID: its category number, whether the network is captive
 * and its captive login type (a TCaptiveLoginType).
 */
public final class PublicCacheEntry {
    public int category;
    public boolean captive;
    public Object loginType;
}

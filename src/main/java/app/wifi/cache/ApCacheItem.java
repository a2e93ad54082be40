/*
 * Holds one cached access point record: its BSSID, byte-coded fields, SPOC clicks and a timestamp.
 * flags is a bit set, indexed by TLocalCacheBitShift ordinal, that marks which fields hold real
 * data.
 */
package app.wifi.cache;

import cache.type.TLocalCacheBitShift;

import com.bratenor.types.Bssid;

public final class ApCacheItem {
    public Bssid bssid;
    public byte category;
    public byte loginType;
    public byte verified;
    public boolean captive;
    public boolean wispr;
    public byte payment;
    public byte spocClicks;
    public long timestamp;
    public int flags;
    public byte opnBypassStatus;

    //--------------------------------------------------------------------------------------------------------------------------------
    public static boolean isFlagSet(TLocalCacheBitShift flag, int flags) {
        // The bit index is the enum ordinal, so ordinal 3 gives mask 8. Java masks shift counts to
        // five bits, so ordinals of 32 or more would alias lower bits.
        int b = 1 << flag.ordinal();

        return (flags & b) != 0;
    }

    //--------------------------------------------------------------------------------------------------------------------------------
    public void setFlag(TLocalCacheBitShift flag) {
        // Only sets bits; nothing here clears one.
        int b = 1 << flag.ordinal();
        flags |= b;
    }

    //--------------------------------------------------------------------------------------------------------------------------------
    @Override
    public String toString() {
        return bssid.toString() +
                ",cat=" + category +
                ",captive=" + captive +
                ",login=" + loginType +
                ",wispr=" + wispr +
                ",verified=" + verified +
                ",pay=" + payment +
                ",spoc=" + spocClicks +
                ",flags=" + flags +
                ",opnBypassStatus=" + opnBypassStatus +
                ",time=" + timestamp
                ;
    }
}

package com.bratenor.time;

import com.bratenor.cross.factories.time.WeFiTimeFactory;

//--//--//--//--//--//--
public class TimeGlobals {
    private static TimeFactoryItf mFactory = null;

    /**
     * Unlike SetFactory this is unsynchronized; two threads may both call unq(), but SetFactory
     * keeps only the first.
     */
    public static TimeFactoryItf GetFactory() {
        if (null == mFactory) {
            SetFactory(WeFiTimeFactory.unq());
        }
        return mFactory;
    }

    /**
     * Null clears the factory so the next GetFactory reinstalls the default; any other value is
     * ignored once one is set.
     */
    public static synchronized void SetFactory(TimeFactoryItf fct) {
        if (null == TimeGlobals.mFactory || null == fct) {
            TimeGlobals.mFactory = fct;
        }
    }


    /**
     * Writes val and its unit if val is positive or an earlier unit was already written, so inner
     * zeros stay, e.g. 1d0h5m. The returned length is used later to truncate back.
     */
    private static int AppendTimeElement(StringBuilder sb, int leadLen, long val, char c) {
        if (sb.length() > leadLen || val > 0L) {
            sb.append(val);
            sb.append(c);
        }
        return sb.length();
    }

    // Convert time interval (delta_milliseconds from now) (e.g. -3723000) to string: "-1h2m3s"
    private static void AppendTimeInterval(StringBuilder str, long interval) {
        final long MsecInSec = 1000;
        final long MsecInMin = 60 * MsecInSec;
        final long MsecInHour = 60 * MsecInMin;
        final long MsecInDay = 24 * MsecInHour;

        // The sign is appended before AppendTimeItems records leadLen, so '-' does not count as a
        // written element.
        if (interval < 0L) {
            interval = 0L - interval;
            str.append('-');
        }
        // Days, hours etc. can be broken up from the interval by taking
        // away all the msec in each and keeping the remainder (which needs to be at least positive)
        long s = interval;
        long d = s / MsecInDay;
        s -= d * MsecInDay;
        long h = s / MsecInHour;
        s -= h * MsecInHour;
        long m = s / MsecInMin;
        s -= m * MsecInMin;

        // Leftover milliseconds under one second are dropped, e.g. 3723999 gives 1h2m3s.
        s /= MsecInSec;

        AppendTimeItems(str, d, h, m, s);
    }

    /**
     * Examples: 0 gives 0s, 60000 gives 1m, 7200000 gives 2h (0m0s trimmed), 86400000 gives 1d.
     */
    private static void AppendTimeItems(StringBuilder sb, long d, long h, long m, long s) {
        int leadLen = sb.length();
        int dSize = AppendTimeElement(sb, leadLen, d, 'd');
        int hSize = AppendTimeElement(sb, leadLen, h, 'h');
        int mSize = AppendTimeElement(sb, leadLen, m, 'm');
        sb.append(s);
        sb.append('s');
        // Nothing to strip if all elements are zero or the seconds are non-zero
        if ((d | h | m | s) == 0L || s != 0L)
            return;
        // If seconds are zero, we can strip them from the string; but we need at least one element
        sb.setLength(mSize);
        if (m != 0L)
            return;
        // If minutes are zero, we can strip them from the string; but we need at least one element
        sb.setLength(hSize);
        if (h != 0L)
            return;
        // If hours are zero, we can strip them from the string; but we need at least one element
        sb.setLength(dSize);
        // only days remain
    }

    /**
     * sText is a prefix, e.g. ("t=", -3723000) gives "t=-1h2m3s".
     */
    public static String ShortTimeIntervalString(String sText, long msec) {
        StringBuilder timeStr = new StringBuilder(sText);
        AppendTimeInterval(timeStr, msec);
        return timeStr.toString();
    }

    /**
     * Shows raw milliseconds plus the short form, e.g. ("t=", 90000) gives "t=90000ms(1m30s)".
     */
    public static String TimeIntervalString(String sText, long msec) {
        StringBuilder timeStr = new StringBuilder(sText);
        timeStr.append(msec);
        timeStr.append("ms(");
        AppendTimeInterval(timeStr, msec);
        timeStr.append(')');
        return timeStr.toString();
    }

    public static String ShortTimestamp(long timestamp) {
        // Zero means never set, not the epoch.
        if (timestamp == 0) {
            return "never";
        }
        String str = TimeGlobals.GetFactory().TimeString(timestamp);
        // Keeps characters 11 to 18; a factory string shorter than 19 characters throws
        // StringIndexOutOfBoundsException.
        return str.substring(11, 19);
    }
}

/*
 * Formats and parses times with one fixed pattern per constant. It keeps a shared clock built from
 * SystemClock.elapsedRealtime plus a gap measured against the system clock at class load. The gap
 * is refreshed only by localTimeChanged, and the local zone offset is read once at load. Each
 * constant reuses one formatter and one Date, which its instance methods overwrite.
 */
package com.bratenor.util.base;

import android.os.SystemClock;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This class represent logging time formats
 */

public enum WeFiTimeType
{
    Y_MONTH_DAY_TIME_MS ("yyyy/MM/dd HH:mm:ss.SSS"),
    Y_MONTH_DAY_TIME ("yyyy/MM/dd HH:mm:ss"),
    DAY_MONTH_Y_TIME_MS ("dd/MM/yyyy HH:mm:ss.SSS"),
    MONTHNAME_DAY_Y_TIME ("MMM dd,yyyy HH:mm:ss"),
    DAY_MONTH_Y_TIME ("dd/MM/yyyy HH:mm:ss"),
    MONTH_DAY_TIME_MS ("dd/MM HH:mm:ss.SSS"),
    MONTH_DAY_TIME ("MM/dd HH:mm:ss"),
    TIME_MS ("HH:mm:ss.SSS"),
    TIME ("HH:mm:ss"),
    SEC_MS ("ss.SSS"),
    DATE_CONNECTED ("ddMMyyyy"),
    DATE_CONNECTED_Y_FIRST ("yyyyMMdd"),
    FULL_LOCAL_TIME_FORMAT ("yyyyMMddHHmmss"),
    TIME_CONNECTED ("HHmmss");

    // Millisecond gap between system clock and elapsed real-time
    private static long s_gap;
    /**
     * Zone plus DST offset in milliseconds, read once; it stays 0 if reading the calendar fails,
     * and localTimeChanged never refreshes it.
     */
    private static int s_localTimeOffset;

    // any exception while obtaining the time is caught so that it does
    // not crash the application
    static
    {
        // get the gap between system clock and elapsed real-time, in
        // milliseconds
        long now = 0L;
        s_gap = 0L;
        try
        {
            synchronized(WeFiTimeType.class)
            {
                now = System.currentTimeMillis();
                long realTime = SystemClock.elapsedRealtime();
                s_gap = now - realTime;
            }
        }
        catch(Throwable t)
        {
            // fall back to the system clock value obtained so far, report and
            // move on...
            s_gap = now;
            Log.w("WeFi", "Error initializing time, gap=" + s_gap, t);
        }
        try
        {
            Calendar calendar = Calendar.getInstance();
            s_localTimeOffset = calendar.get(Calendar.ZONE_OFFSET)+
                                calendar.get(Calendar.DST_OFFSET);
        }
        catch(Throwable t)
        {
            Log.e("WeFi", "Error initializing calendar", t);
        }
    }

    private String m_format;
    private SimpleDateFormat m_DateFrmt;
    private Date m_date;

    WeFiTimeType(String aFormat)
    {
        m_format = aFormat;
        // Locale.US keeps the month names in MONTHNAME_DAY_Y_TIME in English whatever the device
        // language.
        m_DateFrmt = new SimpleDateFormat(m_format, Locale.US);
        // Enum constants are built before the static block runs, so s_gap is still 0 here; every
        // format call resets this date before using it.
        m_date = new Date(currentTimeMillis());
    }

    public static long currentTimeMillis()
    {
        // Example: a system clock of 1,000,000 at elapsed 400 gives a gap of 999,600; 100 ms later
        // this returns 1,000,100, even if the system clock was changed meanwhile.
        return s_gap + SystemClock.elapsedRealtime();
    }

    public static Date getCurrentDate()
    {
        return new Date(currentTimeMillis());
    }

    public static void localTimeChanged()
    {
        try
        {
            // get current gap
            long now = System.currentTimeMillis();
            long realTime = SystemClock.elapsedRealtime();
            long gap = now - realTime;

            // save if changed
            if(gap != s_gap)
            {
                s_gap = gap;
            }
        }
        catch(Throwable t)
        {
            // nothing to do, it is not that important, just report (if anyone
            // is listening) and move on...
            Log.e("WeFi", "WeFiTimeType localTimeChanged() Exception");
        }
    }

    public static long localTimeInMillis()
    {
        return currentTimeMillis() + s_localTimeOffset;
    }

    /**
     * Formats the instant as UTC wall-clock text and parses that text back in the default zone,
     * shifting it by the zone offset: at UTC+2, 12:00 UTC becomes 10:00 UTC, so two hours are
     * subtracted. Milliseconds are dropped, and on failure the input is returned unchanged.
     */
    public static long localToUTC(long aTimeMillis)
    {
        try
        {
            SimpleDateFormat dateFormatUTCtoLocalTime = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            Date formattedDateUTC = new Date(aTimeMillis);
            dateFormatUTCtoLocalTime.setTimeZone(TimeZone.getTimeZone("UTC"));
            String utcFormattedDate = dateFormatUTCtoLocalTime.format(formattedDateUTC);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            return sdf.parse(utcFormattedDate).getTime();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return aTimeMillis;
    }

    public static long utcTimeInMillis()
    {
        // Reads the system clock directly, so after a clock change it can differ from
        // currentTimeMillis until localTimeChanged runs.
        return System.currentTimeMillis();
    }

    // ====================================================== //
    // == Public functions ================================ //
    // ====================================================== //
    public String getFormat()
    {
        return m_format;
    }

    public String gmtTimeFromUtcMillis(long millis)
    {
        // SimpleDateFormat prints in the default zone, so subtracting the load-time offset makes
        // it show GMT wall time.
        m_date.setTime(millis - s_localTimeOffset);
        return formatTime(m_date);
    }

    public String localTimeFromUtcMillis(long millis)
    {
        m_date.setTime(millis);
        return formatTime(m_date);
    }

    public String localTimeStr()
    {
        m_date.setTime(currentTimeMillis());
        return formatTime(m_date);
    }

    private String formatTime(Date aDate)
    {
        return m_DateFrmt.format(aDate);
    }

    public long timeStrToMillis(String aTimeStr) throws ParseException
    {
        // Parses in the default zone, throws ParseException on text that doesn't match the
        // pattern, and replaces the shared m_date.
        m_date = m_DateFrmt.parse(aTimeStr);
        return m_date.getTime();
    }

}

/*
 * Extends BaseUtil with static helpers for maps, strings, byte/integer conversion, file copying
 * and case-insensitive lookup, plus constants for location sentinels and Wi-Fi settings screen
 * names. Several methods only forward to BaseUtil; the rest are self-contained and share no state.
 * The byte conversions use big-endian order, so byteArrToInt(intToByteArray(x)) gives back x for
 * any int.
 */
package com.bratenor.ext.util.base;

import android.util.ArrayMap;

import com.bratenor.util.base.BaseUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Map;

public class BaseUtilExt extends BaseUtil
{

    public static final byte ASCII_ZERO = '0';
    public static final byte ASCII_SPACE = ' ';
    public static final byte ASCII_COLON = ':';
    public static final byte ASCII_NEWLINE = '\n';

    // Coordinates that represent no valid location
    public static final double LAT_NO_LOCATION_VALUE = 180.0;
    public static final double LONG_NO_LOCATION_VALUE = 180.0;

    // Accuracy value that represents no valid location
    public static final int ACCURACY_NO_LOCATION_VALUE = 3456;

    /**
     * Backed by Android's ArrayMap but exposed only through the Map interface.
     */
    public static <K, V> Map<K, V> createMap()
    {
        return new ArrayMap<K, V>();
    }

    public static <K, V> Map<K, V> createMap(int initialCapacity)
    {
        return new ArrayMap<K, V>(initialCapacity);
    }

    public static String buildArrStr(Object[] array, String delimiter)
    {
        return BaseUtil.buildArrStr(array, delimiter);
    }

    public static String buildStr(Object... objs)
    {
        return BaseUtil.buildStr(objs);
    }

    /**
     * Appends each element followed by the delimiter, so a non-empty result ends with a trailing
     * delimiter; for example [a, b] with "," gives "a,b,". Array elements are expanded through
     * buildArrStr, and a null element writes ('null') with no delimiter after it. Null or empty
     * input gives an empty string.
     */
    public static String buildStrColl(Collection<?> col, String delimiter)
    {
        if (col == null || col.size() == 0)
        {
            return "";
        }
        StringBuilder str = new StringBuilder();
        for (Object obj : col)
        {
            if (obj != null)
            {
                // Array elements must be arrays of objects; a primitive array such as int[] passes
                // isArray but cannot be cast to Object[].
                if (obj.getClass().isArray())
                {
                    str.append(buildArrStr((Object[]) obj, delimiter));
                }
                else
                {
                    str.append(obj).append(delimiter);
                }
            }
            else
            {
                str.append("('null')");
            }
        }
        return str.toString();
    }

    /**
     * Reads exactly four bytes in big-endian order, so {0x00, 0x00, 0x01, 0x02} gives 258. Masking
     * each byte with 0xff stops negative bytes from sign-extending over the higher bits.
     */
    public static int byteArrToInt(byte[] b) throws UnsupportedEncodingException
    {
        // 4 bytes
        if (b == null || b.length != 4)
        {
            // Null input, or any length other than four, is rejected with this checked exception
            // type.
            throw new UnsupportedEncodingException("The byte array must be with length 4");
        }

        return (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff);
    }

    /**
     * Folds the bytes big-endian into a long, shifting left 8 bits per byte; {0x01, 0x00} gives
     * 256. Null or empty input gives 0. With more than eight bytes the leading bytes shift out,
     * and only the last eight remain.
     */
    public static long byteArrToLong(byte[] b)
    {
        long result = 0;
        if (b == null || b.length == 0)
        {
            return result;
        }
        for (int i = 0; i < b.length; i++)
        {
            result <<= 8;
            result |= (b[i] & 0xFF);
        }

        return result;
    }

    /**
     * Returns false on any failure, such as a missing source or an unwritable target, after
     * printing the stack trace.
     */
    public static boolean copyFile(String inPath, String outPath)
    {
        try
        {
            InputStream in = new FileInputStream(inPath);
            OutputStream out = new FileOutputStream(outPath);
            copyStream(in, out);
            in.close();
            out.flush();
            out.close();

            return true;
        }
        catch (Throwable e)
        {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the count actually read each
     * time. Neither stream is closed here.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException
    {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1)
        {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Big-endian: the most significant byte comes first, so 258 gives {0, 0, 1, 2}.
     */
    public static byte[] intToByteArray(int value)
    {
        return new byte[]
        {
            (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value
        };
    }

    public static boolean isNoLocationValues(double latitude, double longitude)
    {
        return BaseUtil.isNoLocationValues(latitude, longitude);
    }

    /**
     * Compares by reference first, so a null str matches only a null entry in the array; otherwise
     * it compares ignoring case. A null array gives false.
     */
    private static boolean isStringInArrayIgnoreCase(String str, String[] array)
    {
        if (array == null)
        {
            return false;
        }
        boolean result = false;
        for (String arrItem : array)
        {
            if (arrItem == str || (str != null && str.equalsIgnoreCase(arrItem)))
            {
                result = true;
                break;
            }
        }

        return result;
    }

    public static final String[] WIFI_SETTING_ACTIVITIES =
    {
        "com.android.settings.SubSettings",
        "com.android.settings.Settings$WifiSettingsActivity",
        "com.android.settings.wifi.WifiSettings",
        "com.android.settings.wifi.WifiPickerActivity",
        "com.android.settings.wifi",
        "com.android.settings.Settings"
    };

    /**
     * Matches the whole name against WIFI_SETTING_ACTIVITIES ignoring case, not by prefix, so a
     * longer class name under com.android.settings.wifi does not match.
     */
    public static boolean isWifiSettingActivity(String str)
    {
        return isStringInArrayIgnoreCase(str, WIFI_SETTING_ACTIVITIES);
    }

    public final static String[] COMMON_WEFI_FILTERS =
    {
        "wefi",
        "wi-fi",
        "wifi",
        "wi fi",
        "supplicant",
        "interface",
        "dhcp",
        "ssid",
        "fatal",
        "network",
        "error",
        "died",
        "scan",
        "fail",
        "crash",
        "exception",
        "onreceive",
        "intent",
        "kineto",
        "action",
        "dalvikvm",
        "FgAppObserver"
    };

    public static byte[] readEntireFile(File file)
    {
        return BaseUtil.readEntireFile(file);
    }

}

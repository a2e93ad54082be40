/*
 * Extends BaseUtil with file copying, big-endian int and byte conversions, a case-insensitive
 * lookup of Android Wi-Fi settings activity names, sized ArrayMap creation and a collection
 * joiner. Several static members reuse BaseUtil's names and hide them; most of the hiding methods
 * just delegate to BaseUtil, so their behavior matches.
 */
package com.bratenor.util.base;

import android.util.ArrayMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class BaseUtilExt extends BaseUtil
{
	
   public static final String COMMON_WEFI_FILTERS [] = {"wefi", "wi-fi", "wifi", "wi fi",
		                                                   "supplicant", "interface", "dhcp", "ssid", 
		                                                   "fatal", "network", "error", "died",
		                                                   "scan", "fail", "crash", "exception",
		                                                   "onreceive", "intent", "kineto", "action",
		                                                   "dalvikvm", "FgAppObserver"};
   
   public static final byte ASCII_NEWLINE = '\n';
   
   public static final byte ASCII_COLON = ':';
   
   public static final byte ASCII_SPACE = ' ';
   
   public static final byte ASCII_ZERO = '0';
	
   /**
    * Matched by whole-string, case-insensitive equality, so a name that only starts with
    * "com.android.settings.wifi" does not match that entry.
    */
   public static final String WIFI_SETTING_ACTIVITIES[]=
   {
	"com.android.settings.SubSettings",
	"com.android.settings.Settings$WifiSettingsActivity",
	"com.android.settings.wifi.WifiSettings",
	"com.android.settings.wifi.WifiPickerActivity",
	"com.android.settings.wifi",
	"com.android.settings.Settings"
   };
   
   public static final int ACCURACY_NO_LOCATION_VALUE = 3456;	
   
   /**
    * These hide BaseUtil's equal constants; isNoLocationValues below still compares against
    * BaseUtil's values.
    */
   public static final double LAT_NO_LOCATION_VALUE=180;
   public static final double LONG_NO_LOCATION_VALUE=180;	

    /**
     * Copies in 1 KB chunks until read returns -1; it closes neither stream, leaving that to the
     * caller.
     */
    private static void copyStream(InputStream input, OutputStream output)
        throws IOException
    {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while( (bytesRead = input.read(buffer)) != -1)
        {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Creates or overwrites newPathName; returns true only when every step completes, and any
     * Throwable is printed and reported as false.
     */
    public static boolean copyFile(String oldPathName, String newPathName)
    {
        try
        {
            InputStream in = new FileInputStream(oldPathName);
            OutputStream out = new FileOutputStream(newPathName);
            copyStream(in, out);
            in.close();
            out.flush();
            out.close();
            return true;
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
        return false;
    }

    public static boolean isNoLocationValues(double aLatitude, double aLongitude)
    {
    	return BaseUtil.isNoLocationValues(aLatitude, aLongitude);	
    }   
	   
    /**
     * Big-endian split: 0x01020304 gives {1, 2, 3, 4}, and -1 gives four bytes of -1.
     */
    public static byte[] intToByteArray(int a) 
    {
        byte[] ret = new byte[4];
        ret[0] = (byte) (a >>> 24);
        ret[1] = (byte) (a >>> 16);
        ret[2] = (byte) (a >>> 8);
        ret[3] = (byte) a;
        return ret;
    }
    
    public static long byteArrToLong(byte value[])
    {
    	long ip = 0;
    	if ((value == null) || (value.length == 0))
    	{
    		return ip;
    	}
    	// Traced: {0x01, 0x02} gives 0x010200 (66048); a null or empty array gives 0.
    	for (byte val : value)
    	{
    		// The mask below stops a negative byte such as -1 from sign-extending over the higher
    		// bits.
    		// every byte, the last one included, is followed by a shift
    		ip = (ip | (val & 0xFF)) << 8;
    	}
    	return ip;
    }
    
    /**
     * Needs exactly four bytes and reverses intToByteArray: {0, 0, 1, 0} gives 256 and {-1, -1,
     * -1, -1} gives -1; any other length throws UnsupportedEncodingException.
     */
    public static int byteArrToInt(byte value[]) throws UnsupportedEncodingException
    {
    	int val = 0;
    	if ((value == null) || (value.length != 4))
    	{
    		throw new UnsupportedEncodingException("The byte array must be with length 4");
    	}
    	
    	val = value[0] & 0xFF;
    	val = val << 8;
    	
    	val = val | (value[1] & 0xFF);
    	val = val << 8;    	
    	
    	val = val | (value[2] & 0xFF);
    	val = val << 8;    	
    	
    	val = val | (value[3] & 0xFF);    	
    	
    	return val;
    }
    
    //--Filter tools--
    private static boolean isStringInArrayIgnoreCase(String aStr, String aArray[])
    {
    	if (aArray == null)
    	{
    		return false;
    	}
    	
    	for (String val: aArray)
    	{
    		// The == test lets a null aStr match only a null entry, since equalsIgnoreCase is
    		// skipped for null.
    		if ((val == aStr) || ((aStr != null) && (aStr.equalsIgnoreCase(val))))
    		{
    			return true;
    		}
    	}
    	return false;
    }

    public static boolean isWifiSettingActivity(String aActivity)
    {
    	return isStringInArrayIgnoreCase(aActivity, WIFI_SETTING_ACTIVITIES);
    }
    
    //--Map tools--
    
    public static <K, V> Map<K, V> createMap()
    {
    	return new ArrayMap<K, V>();
    }
    
    public static <K, V> Map<K, V> createMap(int anInitialSize)
    {
    	// Starts with room for anInitialSize entries, avoiding regrowth when the size is known.
    	return new ArrayMap<K, V>(anInitialSize);
    }    
    
    public static String buildArrStr(Object[] aObjArr, String aSeparator)
    {
    	return BaseUtil.buildArrStr(aObjArr, aSeparator);
    }
    
    
    public static String buildStr(Object... aObj)
    {
    	return BaseUtil.buildStr(aObj);
    }    
    
    /**
     * Applies buildArrStr's rules to a collection: a separator after each plain item and none
     * after nulls or nested arrays, so ["a", null, "b"] with ";" gives "a;('null')b;". A null or
     * empty collection yields "".
     */
    public static String buildStrColl(Collection<?> collection, String aSeparator)
    {
        if((collection == null) || (collection.size() == 0))
        {
            return "";
        }

        StringBuilder b = new StringBuilder();
        Iterator<?> iter = collection.iterator();
        while(iter.hasNext())
        {
            Object obj = iter.next();
            if(obj == null)
            {
                b.append("('null')");
            }
            else if(obj.getClass().isArray())
            {
                String arrStr = buildArrStr((Object[]) obj, aSeparator);
                b.append(arrStr);
            }
            else
            {
                b.append(obj);
                b.append(aSeparator);
            }
        }

        return b.toString();
    }
}

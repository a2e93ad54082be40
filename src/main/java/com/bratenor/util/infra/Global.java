/*
 * Static helpers for the infrastructure layer: hex decoding, SHA-256 hex digests, JSON-style
 * string quoting, and collectors that read device and process details and render them as strings
 * or quoted "key":value fragments. The details are identifiers, build fields, memory, cpuinfo and
 * the files under a directory. Each hashed-identifier getter reads a raw value through the
 * OsObjects factory, Settings.Secure, a reflective system-property lookup or /proc/cpuinfo, then
 * passes it to sha256 and returns an empty string if anything throws. quote is the shared escaper
 * for the fragments built by getSecureSetting, getDeviceModel and getInnerFilesDescJson. The
 * GlobalSetter stored by setGlobalSetter is the only mutable shared state, and debugToast reads
 * it.
 */
package com.bratenor.util.infra;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.infra.os.factories.ActivityManagerItf;
import com.bratenor.util.infra.os.factories.OsObjects;
import com.bratenor.util.infra.os.factories.OsObjectsItf;
import com.bratenor.util.infra.os.factories.TelephonyMngrItf;
import com.bratenor.util.infra.os.factories.WiFiObserverMethods;
import com.bratenor.util.infra.wifi.WiFiData;
import com.bratenor.util.types.Ssid;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Global {

	private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.INFRA);

	

	/**
	 * Set by setGlobalSetter; while it is null, debugToast logs an error and drops the message.
	 */
	private static GlobalSetter s_globalSetter;

	public static final String MAIN_ACTIVITY_EXTRA_KEY = "Caller";
	public static final String INTERNAL_UXT_KEY = "ZennoViaInternal";

	public static final String ENGINE_SERVICE_CLASS_NAME = "_EngineService";

	public static final int OS_ANDROID = 10;

	public static final String ENGINE_PREFS_FILE_NAME = "engine_prefs_file";

	public static final String GOOGLE_CAPTIVE_URL = "http://connectivitycheck.gstatic.com/generate_204";
	public static final String WEFI_CAPTIVE_URL = "http://connectivitycheck.gstatic.com/generate_204";
	
	/**
	 * A single double-quote character, for wrapping values.
	 */
	public static final String Q = "\"";

	/**
	 * Shared empty-SSID instance: isEmpty checks for it by reference, and GlobalExt.fromString
	 * returns it when no SSID can be parsed.
	 */
	public static final Ssid EMPTY_SSID = Ssid.FromString("");
	
	public static final String CAPTIVE_URL = "http://storage.googleapis.com/wefi_site_us/test.html";

	public static int apiLevel() {
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * Decodes case-insensitive hex with an optional 0x prefix, two digits per byte; null in gives
	 * null out. An odd digit count gets a leading zero, so "0xabc" becomes "0abc" and decodes to
	 * {0x0A, 0xBC}. Any other character makes hexDigitToInt throw NumberFormatException.
	 */
	public static byte[] fromHexToByteArray(String hex) {
		if (hex == null)
			return null;

		// Lowercasing first lets hexDigitToInt accept only 'a'-'f'; Locale.US keeps
		// locale-specific case rules from altering the letters.
		hex = hex.toLowerCase(Locale.US);

		if (hex.startsWith("0x")) 
			hex = hex.substring(2);

		int length = hex.length();

		if (length % 2 == 1) {
			hex = "0" + hex;
			length++;
		}

		byte[] result = new byte[length/2];

		for (int i = 0 ; i < length/2 ; i++) {
			int firstHalf = hexDigitToInt(hex.charAt(2*i));

			int secondHalf = hexDigitToInt(hex.charAt(2*i + 1));
			// The even index gives the high nibble and the odd index the low one: "bc" gives (11
			// << 4) | 12 = 188, stored as the signed byte -68.
			result[i] = (byte)((firstHalf << 4) | secondHalf);
		}

		return result;

	}

	/**
	 * Accepts only lowercase letters, so uppercase input throws unless the caller has lowercased
	 * it first.
	 */
	private static int hexDigitToInt(char hexDigit) {
		if (hexDigit >= '0' && hexDigit <= '9')
			return hexDigit - '0';

		if (hexDigit >= 'a' && hexDigit <= 'f')
			return hexDigit - 'a' + 10;

		throw new NumberFormatException("Bad hex digit: " + hexDigit);
	}

	public static boolean isEmpty(Ssid ssid) {

		// The reference check short-circuits before Length() is called on the shared instance.
		return ssid == null || ssid == EMPTY_SSID || ssid.Length() == 0;

	}

	/**
	 * Passes the arguments unchanged to the registered GlobalSetter, or logs an error and returns
	 * if none has been set.
	 */
	public void debugToast(boolean asError, Object ... args){

		if(s_globalSetter == null){
			LOG.e("GlobalSetter not initialized. Did you call Global.setGlobalSetter ?");
			return;
		}

		s_globalSetter.debugToast(asError, args);
	}

	/**
	 * Replaces any earlier instance; passing null makes debugToast log an error again.
	 */
	public static void setGlobalSetter(GlobalSetter globalSetter){
		s_globalSetter = globalSetter;
	}

	/**
	 * Walks curDir recursively and returns one "path size unit," entry per regular file. Sizes up
	 * to 10000 bytes are given in Bytes and larger ones in whole KB, so a 20480-byte file gives
	 * "... 20 KB,". Subdirectory results are appended in place, so the output is one flat
	 * comma-terminated list, which getInnerFilesDescJson splits on commas.
	 */
	public static String exploreDir(File curDir,String appnameOnly){

		StringBuilder listDataString = new StringBuilder();
		

		try{

			File[] curDirFiles = curDir.listFiles();
			LOG.i("exploreDir: exploring ", curDir.getPath(), ", objects=",curDirFiles == null ? "null" : String.valueOf(curDirFiles.length));
			for (File file : curDirFiles) 
			{

				// A failure on one entry is logged and skipped, so the rest of the listing is
				// still built.
				try{

					if (file.isFile())
					{
						Long size = file.length();
						String sType = "Bytes";
						if (file.length() > 10000) {
							size = file.length()/1024;
							sType = "KB";
						}

						// sanitize appname
						String s = file.getPath();
						// Removes every occurrence of appnameOnly anywhere in the path, not just a
						// prefix.
						String filePathSanitized = s.replace(appnameOnly,"");

						listDataString.append(filePathSanitized+" "+size.toString()+" "+sType+",");
					}
					else if(file.isDirectory()){
						listDataString.append(exploreDir(file,appnameOnly));
					}

				}catch(Exception e){
					LOG.w("ERROR in exploreDir: ", e.toString());
				}
			}//for
		}catch(Exception e){
			// When listFiles returns null, iterating it throws and control lands here; the error
			// is logged and whatever was collected is returned.
			LOG.w("ERROR in exploreDir: ", e.toString());
		}

		return listDataString.toString();
	}

	/**
	 * Follows the chain from OsObjects factory to Wi-Fi observer to connection info and returns
	 * the MAC it reports, or null if any link is null. It has no exception handling of its own;
	 * getHashedMAC wraps it.
	 */
	public static String getMacAddress() {
		OsObjectsItf os = OsObjects.factory();
		if (os != null) {
			WiFiObserverMethods wo = os.wifiObsrvr();
			if (wo != null) {
				WiFiData wd = wo.getConnectionInfo();
				if (wd != null) {
					return wd.getMacAddress();
				}
			}
		}
		return null;
	}

	/**
	 * Hex SHA-256 of the connection-info MAC; empty string when the MAC is null or empty or when
	 * any step throws.
	 */
	public static String getHashedMAC() {
		try {
			String mac = getMacAddress();
			return TextUtils.isEmpty(mac) ? "" : sha256(mac);
		} catch (Throwable t) {
			
			LOG.w(Log.getStackTraceString(t));
		}
		return "";
	}
	
	/**
	 * Returns the telephony wrapper's device ID unhashed; empty string when the factory or manager
	 * is missing or the call throws.
	 */
	public static String getDeviceId() {
		try {
			OsObjectsItf os = OsObjects.factory();
			if (os != null) {
				TelephonyMngrItf telMgr = os.telephonyMgr();
				if (telMgr != null) {
					return telMgr.getDeviceId();
				}
			}
		} catch (Throwable t) {

			LOG.w(Log.getStackTraceString(t));
		}
		return "";
	}

	/**
	 * Same lookup as getDeviceId, but the ID is hashed, and a null or empty ID gives an empty
	 * string.
	 */
	public static String getHashedIMEI() {
		try {
			OsObjectsItf os = OsObjects.factory();
			if (os != null) {
				TelephonyMngrItf telMgr = os.telephonyMgr();
				if (telMgr != null) {    
					String deviceId = telMgr.getDeviceId();
			    	return TextUtils.isEmpty(deviceId) ? "" : sha256(deviceId);
				}
			}
		} catch (Throwable t) {

			LOG.w(Log.getStackTraceString(t));
		}
		return "";
	}
	
	/**
	 * Unlike the other hashed getters, a null subscriber ID returns null; a missing factory or
	 * manager, or an exception, returns an empty string. getIdentity and createGenericData embed
	 * that null as the text "null".
	 */
	public static String getHashedIMSI() {
		try {
			OsObjectsItf os = OsObjects.factory();
			if (os != null) {
				TelephonyMngrItf telMgr = os.telephonyMgr();
				if (telMgr != null) {    
					String subscriberId = telMgr.getSubscriberId();
					if(subscriberId==null)
						return null;
	
					return sha256(subscriberId);
				}
			}
		} catch (Throwable t) {

			LOG.w(Log.getStackTraceString(t));
		}
		return "";
	}
	
	/**
	 * Reads the ro.serialno property by reflection on android.os.SystemProperties, which isn't
	 * public API; any reflective failure gives null.
	 */
	private static String invokeSerialNum() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // get is static, so the receiver passed to invoke is ignored.
            return (String)get.invoke(c, "ro.serialno");
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Empty string for a null or empty serial or on any throwable; here the error is not logged.
     */
    public static String getHashedSerialNumber() {
    	try {
    		String sn = invokeSerialNum();
    		return TextUtils.isEmpty(sn) ? "" : sha256(sn);
		} catch (Throwable t) {};
		return "";
    }

    /**
     * Joins every line of /proc/cpuinfo with a "/" after each, so lines "a" and "b" give "a/b/". A
     * missing file gives an empty builder, and a read error keeps what was read so far. Closing is
     * a separate try, so it still runs after a read failure.
     */
    public static StringBuilder readCpuInfo() {
        StringBuilder res = new StringBuilder();
        BufferedReader br = null;
        try {
	        File cpuinfo = new File("/proc/cpuinfo");
	        if (cpuinfo.exists()) {
		        br = new BufferedReader(new FileReader(cpuinfo));
		        for (String line=null;(line = br.readLine()) != null;) {
		        	res.append(line + "/");
		        }
	        }
        } catch (Throwable t) {
        	LOG.d("Could not read cpu info: ",Log.getStackTraceString(t));
        }

        try {
        	if (br != null)
        		br.close();
        } catch (Throwable t) {
        	
        	LOG.d("Could not close cpu info file: ", Log.getStackTraceString(t));
        }

        return res;
    }

	/**
	 * Hashes the whole slash-joined cpuinfo text rather than a single field; empty text or any
	 * throwable gives an empty string.
	 */
	public static String getHashedCpuInfo() {
		try {
			String cpuInfo = readCpuInfo().toString();
			return TextUtils.isEmpty(cpuInfo) ? "" : sha256(cpuInfo);
		} catch (Throwable t) {};
		return "";
	}

	/**
	 * Returns the SHA-256 hash of the Android ID, or an empty string on failure.
	 */
	public static String getHashedAndroidID(Context context) {

		try {
			// A null context, or a null ANDROID_ID passed to sha256, throws NullPointerException,
			// which the catch turns into an empty string.
			String s = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
			return sha256(s);
		} catch (Throwable t) {

			LOG.w(Log.getStackTraceString(t));
			return "";
		}
	}

	/**
	 * Hashes the UTF-8 bytes and renders the 32-byte digest as 64 lowercase hex characters. A null
	 * body throws NullPointerException.
	 */
	public static String sha256(String body) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		byte[] bytes = digest.digest(body.getBytes("UTF-8"));
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xff turns a negative byte such as -68 into 188, giving "bc" instead of
			// the sign-extended "ffffffbc".
			String hex = Integer.toHexString(0xff & bytes[i]);
			// Pads values below 0x10, so the byte 0x0a becomes "0a" and every byte takes exactly
			// two characters.
			if (hex.length() == 1) hexString.append('0');
			hexString.append(hex);
			}
		return hexString.toString();
	}

	public static String quote(String string) {
		if (string == null || string.length() == 0) {
			return "\"\"";
		}

		char b;
		char c = 0;
		String hhhh;
		int i;
		int len = string.length();
		StringBuffer sb = new StringBuffer(len + 4);
		String t;

		sb.append('"');
		for (i = 0; i < len; i += 1) {
			// b keeps the previous character, so a '/' is escaped only directly after '<'.
			b = c;
			c = string.charAt(i);
			switch (c) {
			case '\\':
			case '"':
				sb.append('\\');
				sb.append(c);
				break;
			case '/':
				if (b == '<') {
					sb.append('\\');
				}
				sb.append(c);
				break;
			case '\b':
				sb.append("\\b");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\f':
				sb.append("\\f");
				break;
			case '\r':
				sb.append("\\r");
				break;
			default:
				if (c < ' ' || (c >= '\u0080' && c < '\u00a0')
						|| (c >= '\u2000' && c < '\u2100')) {
					// Pads the hex to four digits by prefixing zeros and keeping the last four:
					// U+001F gives "0001f", then "001f"; U+2028 gives "0002028", then "2028".
					t = "000" + Integer.toHexString(c);
					hhhh = t.substring(t.length() - 4);
					sb.append("\\u" + hhhh);
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
		return sb.toString();
	}

	/**
	 * Returns the raw ANDROID_ID, with a null result from Settings passed through; an empty string
	 * only when the lookup throws.
	 */
	public static String getAndroidID(Context context) {
		// Secure System Settings
		try {
			return Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Throwable t) {

			LOG.w(Log.getStackTraceString(t));
		}
    	return "";
    }

	/**
	 * Formats the hardware address of the interface named wlan0 (any case) as uppercase
	 * colon-separated hex. If no such interface exists or enumeration throws, the initial macAddr
	 * value is returned. If wlan0 reports no address, an empty string is returned.
	 */
	public static String getMacAddr() {
		String macAddr = "02:00:00:00:00:00";
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				if (! intf.getName().equalsIgnoreCase("wlan0")) continue;

				byte[] mac = intf.getHardwareAddress();
				if (mac==null) return "";

				StringBuilder buf = new StringBuilder();
				for (byte aMac : mac)
					buf.append(String.format("%02X:", aMac));
				// Drops the colon left after the last byte.
				if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
				macAddr = buf.toString();
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return macAddr;
	}

	/**
	 * Produces the fragment "KEY":"value" with the value escaped by quote. If the lookup throws,
	 * the exception message takes the value's place; a null value becomes "" through quote.
	 */
	public static String getSecureSetting(Context context, String KEY) {
		String theStr = null;
		StringBuffer res = new StringBuffer(400);
		try {
			theStr = Settings.Secure.getString(context.getContentResolver(), KEY);
		} catch (Throwable t) {
			theStr = t.getMessage();
			LOG.w(Log.getStackTraceString(t));
		}
		res.append("\"" + KEY + "\"").append(":").append(Global.quote(theStr));
		return res.toString();
	}

	private static Object getIdentity(Context context) {
		// Key order is fixed: Android_ID, MAC, IMEI, IMSI, DEVICE_SN, CPU_SN. The values go into
		// quotes without escaping, which hex digests and empty strings don't need.
		StringBuffer res = new StringBuffer("\"Identity\":{");
		res.append("\"Android_ID\":").append("\"" + getHashedAndroidID(context) + "\"").append(",")
		.append("\"MAC\":").append("\"" + getHashedMAC() + "\"").append(",")
		.append("\"IMEI\":").append("\"" + getHashedIMEI() + "\"").append(",")
		.append("\"IMSI\":").append("\"" + getHashedIMSI() + "\"").append(",")
		.append("\"DEVICE_SN\":").append("\"" + getHashedSerialNumber() + "\"").append(",")
		.append("\"CPU_SN\":").append("\"" + getHashedCpuInfo() + "\"").append("}");
		return res.toString();
	}

    /**
     * Renders "DeviceModel":{...} with Manufacturer, Device, Model and Product, each escaped by
     * quote. The two try blocks are independent, so a failure in the first still lets the second
     * run, and the closing brace is added outside both.
     */
    public static String getDeviceModel() {
		StringBuffer res = new StringBuffer(400);

		// build fingerprint
		try {
			res.append("\"DeviceModel\":");
			res.append("{");
			res.append("\"Manufacturer\":");
			res.append(Global.quote(Build.MANUFACTURER)).append(",");
		} catch (Throwable t) {

			LOG.w(Log.getStackTraceString(t));
		}

		try {
			res.append("\"Device\":");
			res.append(Global.quote(Build.DEVICE)).append(",");
			res.append("\"Model\":");
			res.append(Global.quote(Build.MODEL)).append(",");
			res.append("\"Product\":");
			res.append(Global.quote(Build.PRODUCT));
		} catch (Exception e) {

			LOG.w(Log.getStackTraceString(e));
		}
		res.append("}");
		return res.toString();
	}

	/**
	 * Builds a one-line summary of system memory (low flag, available bytes, threshold), then the
	 * current process's figures from Debug.MemoryInfo. Returns " -NULL- " when there is no OS
	 * factory, and a fixed message if anything throws.
	 */
	public static String getMemoryState() {
		try {

			if (OsObjects.factory() == null) {
				return " -NULL- ";
			}

			ActivityManagerItf actMgrItf = OsObjects.factory().activityManager();

			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			actMgrItf.getMemoryInfo(memoryInfo);
			
			// One Debug.MemoryInfo comes back per pid passed in; only this process's pid is asked
			// for.
			Debug.MemoryInfo[] mis = actMgrItf.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});

			StringBuilder sb = new StringBuilder();

			sb.append("Mem: low=").append(memoryInfo.lowMemory);
			sb.append(",Avlbl=").append(memoryInfo.availMem);
			sb.append(",Thresh="+memoryInfo.threshold);
			
			sb.append(", Prc: ");

			if (mis!=null && mis.length>0) {
				// collect memory information for this process
				Debug.MemoryInfo mi = mis[0];
				// Total adds all nine private-dirty, PSS and shared-dirty fields across dalvik,
				// native and other; sumPss below adds only the three PSS fields.
				sb.append("Total=")
						.append(mi.dalvikPrivateDirty +
						mi.dalvikPss +
						mi.dalvikSharedDirty +
						mi.nativePrivateDirty +
						mi.nativePss +
						mi.nativeSharedDirty +
						mi.otherPrivateDirty +
						mi.otherPss +
						mi.otherSharedDirty);
				sb.append(",dP=").append(mi.dalvikPrivateDirty);
				sb.append(",dPss=").append(mi.dalvikPss);
				sb.append(",dS=").append(mi.dalvikSharedDirty);

				sb.append(",nP=").append(mi.nativePrivateDirty);
				sb.append(",nPss=").append(mi.nativePss);
				sb.append(",nS=").append(mi.nativeSharedDirty);

				sb.append(",oP=").append(mi.otherPrivateDirty);
				sb.append(",oPss=").append(mi.otherPss);
				sb.append(",oS=").append(mi.otherSharedDirty);

				sb.append(",sumPss=").append(mi.dalvikPss + mi.nativePss + mi.otherPss);
			}

			return sb.toString();
		}
		catch (Exception e) {
			LOG.e("Error getting memory state: ",Log.getStackTraceString(e));
			return "Mem fetch problem";
		}
	}

	/**
	 * Turns exploreDir's comma-terminated listing into indexed entries: "a 5 Bytes,b 20 KB," gives
	 * "0":"a 5 Bytes","1":"b 20 KB". String.split drops the trailing empty element, so the final
	 * comma adds no entry.
	 */
	public static String getInnerFilesDescJson(String path, String appnameOnly) {

        List<String> listData = new ArrayList<>();
        StringBuilder responseStringBlder = null;

        try {
            String ls = exploreDir(new File(path), appnameOnly);

            listData = Arrays.asList(ls.split(","));

            responseStringBlder = new StringBuilder();
            for (int i = 0; i < listData.size(); i++) {
                responseStringBlder.append("\"" + i + "\":");
                responseStringBlder.append(Global.quote(listData.get(i)));
                // A comma separates entries, so none follows the last one.
                if (i != listData.size() - 1)
                    responseStringBlder.append(",");
            }//for

        } catch (Exception e) {
            LOG.w("ERROR in getInnerFilesDesc: ", e.toString());
        }
        return responseStringBlder.toString();
    }

}

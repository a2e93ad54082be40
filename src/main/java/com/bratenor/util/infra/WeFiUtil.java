/*
 * Gathers static helpers: compact caller traces and all-thread dumps, a 64-bit string hash, a
 * mapping from connection detail states to supplicant states, hex and WEP key checks, and app
 * folder paths. Most folder getters derive their path from the context's cache directory, create
 * the folder, and keep the result in a static field, so later calls skip the work and ignore their
 * context. The ftp cache subfolders build on the ftp cache folder, which in turn builds on the
 * home folder.
 */
package com.bratenor.util.infra;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.os.Environment;
import android.os.StatFs;

import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.io.File;
import java.util.Map;
import java.util.Set;

public class WeFiUtil {
	
	private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.UTILS);
	public static final String LINE_SEPARATOR = "\r\n";
	public static final String HOME_FOLDER_NAME = "ZennoVia";
	/**
	 * Lazily filled path caches: null means not yet computed, and nothing here resets them once
	 * they are set.
	 */
	private static File deviceInfoFtpFile = null;
	private static File homeDir = null;
	private static String rootPath = null;
	private static String crossPlatformPath = null;
	private static String prefsDir = null;
	private static final String CAPTIVE_LOGS_FTP_DIR = "CaptiveBrowser";
    private static final String CROSS_LOGS_FTP_DIR = "CrossLogs";
    private static final String WIFI_SETTING_ACTIVITY_FTP_DIR = "WifiSettingActivity";
    private static final String SCANS_FTP_DIR = "Scans";
	private static File weFiFtpCacheDir = null;
	private static File captiveFilesDir = null;
    private static File crossInternalLogsDir = null;
    private static File wifiSettingActivityDir = null;
    
    private static String clickstreamDir = null;
    
    private static final String CROSS_PLATFORM_FOLDER_NAME = "CrossPlatform";
    public static final String CROSS_PLATFORM_SERVER_CONFIG_FILE = "general.ini";

	/**
	 * Takes 9 frames; locationInStack is shifted by the fixed offset in the core overload.
	 */
	public static String getStackTraceStr(int locationInStack){
		 StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		 return getStackTraceStr(9, locationInStack, stackTrace);
	}
	
	public static String getStackTraceStr(int amount, int locationInStack){
		 StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		 return getStackTraceStr(amount, locationInStack, stackTrace);
	}
	
	public static String getStackTraceStr(){
		 StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		 return getStackTraceStr(9, 1, stackTrace);
	}
	
	public static String getStackTraceStr(int amount, int locationInStack, StackTraceElement[] stackTrace){
		locationInStack += 3;//3 is the number of things between this function and where the actuall method invoked 
		StringBuilder traceStr = new StringBuilder();
		int stackLinesAmount = amount + locationInStack;
		if(stackLinesAmount > stackTrace.length){
			 stackLinesAmount = stackTrace.length;
		}				 
		for(int i = locationInStack; i < stackLinesAmount; i++){
			 String className = stackTrace[i].getClassName();
			 // Keeps the text after the last dot; with no dot, lastIndexOf gives -1 and the whole
			 // name stays.
			 className = className.substring(className.lastIndexOf(".") + 1);
			 traceStr.append(className);
			 traceStr.append(".");
			 traceStr.append(stackTrace[i].getMethodName());
			 traceStr.append(":");
			 traceStr.append(stackTrace[i].getLineNumber());
			 traceStr.append("<=");
		}
		return traceStr.toString();
	}
	
	/**
	 * Writes one line per live thread, as name(id): followed by up to 18 frames joined by "->",
	 * under a timestamped header.
	 */
	public static String allThreadsStack() {
		Map<Thread, StackTraceElement[]> threadStack = Thread.getAllStackTraces();
		StringBuilder sb = new StringBuilder("Threads stack at ").append(WeFiTimeType.DAY_MONTH_Y_TIME_MS.localTimeStr()).append("\n");
		for (Thread t : threadStack.keySet()) {
			StackTraceElement[] ste = threadStack.get(t);
			// An error while appending one thread is logged and the loop goes on to the others;
			// the line that was cut short gets no newline.
			try {
				sb.append(t.getName());
				sb.append("(").append(t.getId()).append("): ");
				if (ste != null) {
					for (int i = 0; i < (ste.length < 18 ? ste.length : 18); i++) {
						String className = ste[i].getClassName();
						String methodName = ste[i].getMethodName();
						int lineNumber = ste[i].getLineNumber();
						sb.append(className).append(".").append(methodName).append("(").append(lineNumber).append(")->");
					}
				}
				sb.append("\n");
			}catch(OutOfMemoryError err){
				LOG.w("StringBuilder capacity is full.");
			} catch (Throwable e){
				LOG.w("Exception in allThreadsStack().");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Every in-progress step (authenticating, obtaining an address, connecting) reports COMPLETED,
	 * just like CONNECTED; any unlisted state gives INVALID with a warning. A null argument makes
	 * the switch throw NullPointerException.
	 */
	public static SupplicantState convertFrom(NetworkInfo.DetailedState detailedState){
		switch(detailedState){
		case IDLE:
			return SupplicantState.INACTIVE;
		case SCANNING:
			return SupplicantState.SCANNING;
		case CONNECTED:
		case AUTHENTICATING:
		case OBTAINING_IPADDR:
		case CONNECTING:
			return SupplicantState.COMPLETED;
		case DISCONNECTING:
		case DISCONNECTED:
		case FAILED:
			return SupplicantState.DISCONNECTED;
		case SUSPENDED:
			return SupplicantState.DORMANT;
		default :
			LOG.w("Can't convert from unknown state: ", detailedState, " returning INVALID");
			return SupplicantState.INVALID;
		}
	}

	/**
	 * Sums the squares of the string's characters.
	 * @param str
	 * @return not necessarily different results for different strings.
	 */
	private static int createSimpleHash(String str) {
		// Char times char is int arithmetic, and the sum wraps on overflow; "ab" gives 9409 + 9604
		// = 19013.
		int res = 0;
		for(int i = 0; i < str.length(); i++){
			char c = str.charAt(i);
			res += (str.charAt(i)*c);
		}
		return res;
	}
	
	/**
	 * The high 32 bits hold String.hashCode and the low 32 bits the sum-of-squares hash, so two
	 * strings share an id only if both hashes match. Example: "ab" has hashCode 97*31 + 98 = 3105,
	 * giving (3105 << 32) | 19013. A null string throws NullPointerException.
	 */
	public static Long createUniqueId(String reportStr){
		int bigHash = reportStr.hashCode();
		int simpleHash = createSimpleHash(reportStr);
		return fuse(bigHash, simpleHash);
	}
	
	/**
	 * Masking after widening drops the sign extension, so a negative int fills only its own half;
	 * bigHash -1 gives 0xFFFFFFFF00000000 before the low half is ORed in.
	 */
	private static Long fuse(int bigHash, int simpleHash) {
		//Integer.MAX_VALUE is 2^31-1
		return ((bigHash & 0x00000000ffffffffL) << 32) | ((long)simpleHash & 0x00000000ffffffffL);
	}

	public static File getCaptiveFilesDir(Context context) {
		if(captiveFilesDir != null){
			return captiveFilesDir;
		}
		File weFiFtpCacheDir = getWeFiFtpCacheDir(context);
		captiveFilesDir = new File(weFiFtpCacheDir, CAPTIVE_LOGS_FTP_DIR);
		captiveFilesDir.mkdirs();
		return captiveFilesDir;
	}
	
    /**
     * Returns a path string rather than a File; a single-level mkdir is enough because getHomeDir
     * has already created the parent.
     */
    public static String getClickstreamDir(Context context) {
        if (clickstreamDir != null) {
            return clickstreamDir;
        }

        final File rootFolder = new File(getHomeDir(context), "clickstream");
        rootFolder.mkdir();
        clickstreamDir = rootFolder.getAbsolutePath();
        return clickstreamDir;
    }

	public static File getCrossInternalLogsDir(Context context) {
		if(crossInternalLogsDir != null){
			return crossInternalLogsDir;
		}
		File weFiFtpCacheDir = getWeFiFtpCacheDir(context);
		crossInternalLogsDir = new File(weFiFtpCacheDir, CROSS_LOGS_FTP_DIR);
		crossInternalLogsDir.mkdirs();
		return crossInternalLogsDir;
	}
	
	
	/**
	 * Example: "/data/data/pkg/cache" becomes "/data/data/pkg". String.replace removes every
	 * "/cache" in the path, not only the last.
	 */
	public static String getDataDir(Context context){
		if(rootPath == null){
			File cacheDir = context.getCacheDir();
			String cacheDirPath = cacheDir.getAbsolutePath();
			String cacheString = "/cache";
			rootPath = cacheDirPath.replace(cacheString, "");				
		}
		return rootPath;
	}

	/**
	 * Builds home/deviceInfoToFtp/<deviceId>.csv without creating the folder or the file. The ids
	 * "-1" and "0" give null and are not cached, so a later real id still works; once a file is
	 * cached, any deviceId gets that same file back.
	 */
	public static File getDeviceInfoFtpFile(Context context, String deviceId) {
		if(deviceInfoFtpFile != null){
			return deviceInfoFtpFile;
		}
		if("-1".equals(deviceId) || "0".equals(deviceId)){
			return null;
		}
		final String deviceInfoFileName = deviceId+".csv";
		String homeDir = getHomeDir(context);
		File deviceInfoToFtpFolder = new File(homeDir, "deviceInfoToFtp");
		deviceInfoFtpFile = new File(deviceInfoToFtpFolder, deviceInfoFileName);
		return deviceInfoFtpFile;
	}
	
	private static final String GUI_PREFS_FILE_NAME ="gui_prefs_file";
	public static String getGuiPrefsFileName(){
		return GUI_PREFS_FILE_NAME;
	}

    public static String getHomeDir(Context context) {
        return getHomeDirFile(context).getAbsolutePath();
    }

    /**
     * mkdir makes only the last level, so the app's data folder above it must already exist.
     */
    private static File getHomeDirFile(Context context) {
        if (homeDir != null) {
            return homeDir;
        }
        String cacheDirPath = context.getCacheDir().getAbsolutePath();
        String cacheString = "/cache";
        String zennoViaFolder = "/" + HOME_FOLDER_NAME;
        // Example: "/data/data/pkg/cache" becomes "/data/data/pkg/ZennoVia".
        cacheDirPath = cacheDirPath.replace(cacheString, zennoViaFolder);
        File dir = new File(cacheDirPath);
        homeDir = dir;
        if (!homeDir.exists()) {
            homeDir.mkdir();
        }
        return homeDir;
    }
	
	/**
	 * The result is the home path plus "/app_CrossPlatform", so it sits inside the home folder.
	 */
	public static String getInternalCrossPlatformStorageLocation(Context context){
		if(crossPlatformPath != null){
			return crossPlatformPath;
		}
		String crossPlatformFolderName = "/app_" + CROSS_PLATFORM_FOLDER_NAME;
		crossPlatformPath = getHomeDir(context) + crossPlatformFolderName;
		final File crossPlatformStorageFolder = new File(crossPlatformPath);
		crossPlatformStorageFolder.mkdirs();
		return crossPlatformPath;
	}

    /**
     * Returns whole megabytes free on external storage, or 0 when it is not mounted. Example: a
     * block size of 4096 times 262144 available blocks is 1073741824 bytes, or 1024 MB; any
     * remainder under 1 MB is dropped.
     */
    public static long getMegabytesAvailableOnSd() {
        long megAvailable = 0;
        final boolean extMemPresent = isExternalMemPresent();
        if (extMemPresent) {
            long bytesAvailable = 0;
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = stat.getBlockSizeLong();
            bytesAvailable = blockSize * stat.getAvailableBlocksLong();
            megAvailable = bytesAvailable / (1024 * 1024);
        }
        return megAvailable;
    }

    /**
     * Example: "/data/data/pkg/cache" gives "/data/data/pkg/shared_prefs"; unlike the other
     * getters, this one does not create the folder.
     */
    public static String getPrefsDir(Context context) {
        if (prefsDir != null) {
            return prefsDir;
        }
        String cacheDirPath = context.getCacheDir().getAbsolutePath();
        String cacheString = "/cache";
        String zennoViaFolder = "/shared_prefs";
        cacheDirPath = cacheDirPath.replace(cacheString, zennoViaFolder);
        prefsDir = cacheDirPath;
        return prefsDir;
    }

    /**
     * Not cached: each call rebuilds the path and runs mkdirs, which does nothing if the folder
     * already exists.
     */
    public static File getScansDir(Context context) {
        File weFiFtpCacheDir = getWeFiFtpCacheDir(context);
        File scansDir = new File(weFiFtpCacheDir, SCANS_FTP_DIR);
        scansDir.mkdirs();
        return scansDir;
    }

    /**
     * Uses the same frame window as the core getStackTraceStr, but writes the full frame text as
     * one "at ..." line per frame, with a tab only before the first.
     */
    private static String getStackForCurrentThread(int amount, int locationInStack) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        locationInStack += 3;//3 is the number of things between this function and where the actuall method invoked 
        StringBuilder traceStr = new StringBuilder();
        int stackLinesAmount = amount + locationInStack;
        if (stackLinesAmount > stackTrace.length) {
            stackLinesAmount = stackTrace.length;
        }
        for (int i = locationInStack; i < stackLinesAmount; i++) {
            if (i == locationInStack) {
                traceStr.append("\t");
            }
            traceStr.append("at ");
            traceStr.append(stackTrace[i]);
            traceStr.append("\n");
        }
        return traceStr.toString();
    }

    /**
     * Takes up to 15 frames starting at index 7 (4 plus the fixed 3).
     */
    public static String getStackForCurrentThreadForErrorReport() {
        return getStackForCurrentThread(15, 4);
    }

    /**
     * From index 3, returns the first frame whose class name does not contain className, formatted
     * as Class.method(File line); matching is by substring. Returns an empty string if every frame
     * matches or there are 3 frames or fewer.
     */
    public static String getStackTraceExceptionCallingMethodStr(String className) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        StringBuilder traceStr = new StringBuilder();
        if (stackTrace.length > 3) {
            for (int i = 3; i < stackTrace.length; i++) {
                StackTraceElement ste = stackTrace[i];
                if (!ste.getClassName().contains(className)) {
                    traceStr.append(ste.getClassName()).append(".").append(ste.getMethodName()).append("(").append(ste.getFileName()).append(" ").append(ste.getLineNumber()).append(")");
                    break;
                }
            }
        }
        return traceStr.toString();
    }

    /**
     * Creates a cache folder under home, then its "ftp" subfolder, and caches the latter.
     */
    public static File getWeFiFtpCacheDir(Context context) {
        if (weFiFtpCacheDir != null) {
            return weFiFtpCacheDir;
        }
        String cacheRoot = getHomeDir(context);
        String weFiCache = "WeFiCache";
        File wifiCacheDir = new File(cacheRoot, weFiCache);
        wifiCacheDir.mkdirs();
        File ftpCache = new File(wifiCacheDir, "ftp");
        ftpCache.mkdirs();
        weFiFtpCacheDir = ftpCache;
        return weFiFtpCacheDir;
    }

	public static File getWifiSettingActivityDir(Context context) {
		if(wifiSettingActivityDir != null){
			return wifiSettingActivityDir;
		}
		File weFiFtpCacheDir = getWeFiFtpCacheDir(context);
		wifiSettingActivityDir = new File(weFiFtpCacheDir, WIFI_SETTING_ACTIVITY_FTP_DIR);
		wifiSettingActivityDir.mkdirs();
		return wifiSettingActivityDir;
	}

    /**
     * this method is heavy and should be used rarely - avoid running it during for loops
     */
    public static long hashThreadStackTrace(String threadNamePart) {
        // Hashes a 9-frame trace of the first thread, in the map's iteration order, whose name
        // contains threadNamePart; returns -1 if no name matches.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().contains(threadNamePart)) {
                return createUniqueId(WeFiUtil.getStackTraceStr(9, 1, thread.getStackTrace()));
            }
        }
        return -1;
    }

    /**
     * Returns true only for exactly MEDIA_MOUNTED; a read-only mount or a failed read gives false.
     */
    public static boolean isExternalMemPresent() {
        String state = null;
        try {
            state = Environment.getExternalStorageState();
        } catch (Throwable ignoredThrowable) {
            LOG.w("isExternalMemPresent cant read external storage state");
        }
        if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
	
	
	/**
	 * Methods checks if given string is not null, not empty and only of of chars from '0' to '9' or from 'a' to 'f' or from 'A' to 'F'. 
	 * @param str String to be checked
	 * @return true only if if any of the above conditions are satisfied, otherwise - false.
	 */
	public static boolean isHex(String str) {
		if (str == null || str.equals("")) {
			return false;
		}
		// Any character outside 0-9, A-F and a-f fails at once; "1aF" passes and "1g" does not.
		for (int i = str.length() - 1; i >= 0; i--) {
			char c = str.charAt(i);
			if ((c < '0' || c > '9') && (c < 'A' || c > 'F') && (c < 'a' || c > 'f')) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Lengths of 10, 26 and 58 hex digits are keys of 5, 13 and 29 bytes; any other length fails
	 * before the digit check.
	 */
	public static boolean isHexWepKey(String str) {
		if (str == null || str.equals("")) {
			return false;
		}
		final int L = str.length();
		if (L == 10 || L == 26 || L == 58) {
			return isHex(str);
		}
		return false;
	}
}

/*
 * Records, once per device identity, that a Wi-Fi settings screen was opened.
 * checkForWifiSettingActivity lazily runs initWifiSettingActivityCheck, which builds a file name
 * from manufacturer, model, release, API level and the Ueid, and enables checking only when that
 * file is absent from the app cache directory. When a matching class name arrives, the report
 * string is written to Settings_Info.txt through SaveFileUseCase and to the cache file. The cache
 * file is then copied into the Wi-Fi setting activity directory, and a successful copy turns
 * checking off. The static file name must be set by the init step before either file accessor is
 * used.
 */
package com.bratenor.engine;

import app.dotsindicator.StringFormatter;

import android.text.TextUtils;

import com.bratenor.engine.logic.crossplatform.impl.DeviceAndOsProviderImpl;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.files.SaveFileUseCase;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.prefs.WeFiPrefsDefaults;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.infra.WeFiUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class WifiSettingActivityReporter {

    private static LoggerWrapper             LOG = LoggerWrapper.getLogger(LogSection.Engine);
    private static WifiSettingActivityReporter instance = null;
    /**
     * Set from initWifiSettingActivityCheck on the first check call and stays true until a report
     * has been copied out.
     */
    private boolean                           m_needsToCheckForWifiSettingActivity = false;
    private boolean                           m_initialized = false;
    /**
     * Set only in initWifiSettingActivityCheck; both file accessors read it, so they must not run
     * before that step.
     */
    private static String                    m_wifiSettingInfoFileName;


    
    /**
     * Maps every character other than letters, digits, '_' and '-' to '_', so "Acme X 1.0" becomes
     * "Acme_X_1_0". String.replace swaps every occurrence of that character at once. A null name
     * returns null.
     */
    private static String ReadableFileName(String aFileName) {
        if(aFileName == null) return null;

        /* Replace all non-alphanumeric characters with underscores, excluding hyphens */
        for(int i = 0; i < aFileName.length(); i++) {
             char theChar = aFileName.charAt(i);
             if(!Character.isLetterOrDigit(theChar) && theChar != '_' && theChar != '-')
                 aFileName = aFileName.replace(theChar, '_');
        }
        return aFileName;
    }

    /**
     * Puts "||" only between entries, not before the first one, giving for example
     * "NATIVE_WIFI_ACTIVITY=cls||MANUFACTURER=m".
     */
    private static void appendEntry(StringBuilder aStringBuilder, String aName, String aValue) {
        if(aStringBuilder.length() > 0) aStringBuilder.append("||");
        StringFormatter.appendAll(aStringBuilder, aName, "=", aValue);
    }
    
    private static File ftpWifiSettingInfoFile() {
        return new File(WeFiUtil.getWifiSettingActivityDir(SingleWeFiApp.getInstance().App()), m_wifiSettingInfoFileName);
    }
    
    /**
     * Lazily creates the single instance only while the engine preference for sending Wi-Fi
     * setting activity is on. While it is off and no instance exists yet, callers get null.
     */
    public static WifiSettingActivityReporter getInstance() {
        if (instance == null && WeFiPrefsDefaults.getInstance().engine_getSendWifiSettingActivity() ) {
            instance = new WifiSettingActivityReporter();
        }

        return instance;
    }
    
    /**
     * Returns true only when the per-device cache file does not exist yet, so a device that
     * already produced it is not checked again. Any exception turns checking off by returning
     * false.
     */
    private static boolean initWifiSettingActivityCheck() {
        try {
            m_wifiSettingInfoFileName = wifiSettingInfoFileName();

            File theFile = wifiSettingInfoFile();
            boolean theFileExists = theFile.isFile();
            LOG.d(theFile.getAbsolutePath(), theFileExists ? " found" : " not found");
            return !theFileExists;
            
        } catch(Throwable e) {
            LOG.d("Exception in initWifiSettingActivityCheck: ", e.toString());            
        }

        return false;
    }

    private static File wifiSettingInfoFile() {
        return new File(SingleWeFiApp.getInstance().App().getCacheDir(), m_wifiSettingInfoFileName);
    }

    /**
     * Joins the device fields with '_', sanitizes the whole string, then appends ".txt", so a
     * change in any field yields a new file name.
     */
    private static String wifiSettingInfoFileName() {
        
        DeviceAndOsProviderImpl theDeviceInfo = new DeviceAndOsProviderImpl();
        
        return BaseUtilExt.buildStr(ReadableFileName(BaseUtilExt.buildStr(
                theDeviceInfo.GetManufacturer(), "_",
                theDeviceInfo.GetModel(), "_",
                theDeviceInfo.GetRelease(), "_",
                theDeviceInfo.GetApiLevel(), "_",
                theDeviceInfo.GetUeid()
                )), ".txt");
    }
    
    private static String wifiSettingInfoString(String aWifiSettingString) {
        DeviceAndOsProviderImpl theDeviceInfo = new DeviceAndOsProviderImpl();

        StringBuilder theInfoString = new StringBuilder();
        appendEntry(theInfoString, "NATIVE_WIFI_ACTIVITY", aWifiSettingString);
        appendEntry(theInfoString, "MANUFACTURER",         theDeviceInfo.GetManufacturer());
        appendEntry(theInfoString, "MODEL",                theDeviceInfo.GetModel());
        appendEntry(theInfoString, "RELEASE",              theDeviceInfo.GetRelease());
        appendEntry(theInfoString, "API_LEVEL",            theDeviceInfo.GetApiLevel());

        return theInfoString.toString();
    }

    /**
     * Writes the same report twice: once through SaveFileUseCase as Settings_Info.txt, and once,
     * overwriting, into the cache file that the copy step reads. A failure in the second write is
     * reported, not thrown.
     */
    private void writeWifiSettingInfoToFile(String aWifiSettingString) throws IOException {
        SaveFileUseCase.INSTANCE.invokeWrite(SingleWeFiApp.getInstance().App(), "Settings_Info.txt",
          wifiSettingInfoString(aWifiSettingString));

        File file = wifiSettingInfoFile();
        FileOutputStream theOutputStream = null;
        try {
            LOG.d("writeWifiSettingInfoToFile: Write file ", file.getAbsolutePath());
            theOutputStream = new FileOutputStream(file, false);
            OutputStreamWriter theBufferedStream = new OutputStreamWriter(theOutputStream);
            theBufferedStream.write(wifiSettingInfoString(aWifiSettingString));
            theBufferedStream.flush();
            theBufferedStream.close();
            LOG.d("Created ", file.getAbsolutePath(), ". Size: ", file.length(), " bytes.");    
        } catch (Throwable e) {
            ErrorReportsMngr.errorReport(e, "Failed to create Wi-Fi setting activity info file");
        } finally {
            if(theOutputStream != null) {
                try {
                    theOutputStream.close();
                } catch(Throwable e) {
                    LOG.e(e.toString());
                }    
            }
        }
    }
    /**
     * Runs init once per instance. After that, only non-empty names that BaseUtilExt recognizes as
     * a Wi-Fi settings activity trigger a report.
     */
    public void checkForWifiSettingActivity(String aClassName) throws IOException {
        
        if(!m_initialized) {
            m_needsToCheckForWifiSettingActivity = initWifiSettingActivityCheck();
            m_initialized = true;
        }
        
        if(m_needsToCheckForWifiSettingActivity && !TextUtils.isEmpty(aClassName) && BaseUtilExt.isWifiSettingActivity(aClassName)) {
            writeWifiSettingInfoToFile(aClassName);
            
            String src   = wifiSettingInfoFile().getAbsolutePath();
            String trg   = ftpWifiSettingInfoFile().getAbsolutePath();
            
            // Checking stops only after a successful copy. A failed copy leaves the flag set, so
            // the next matching call in this instance tries again.
            if(BaseUtilExt.copyFile(src, trg)) {
                LOG.d("Copied ", src, " to ", trg);
                m_needsToCheckForWifiSettingActivity = false;
            }
        }
    }
}

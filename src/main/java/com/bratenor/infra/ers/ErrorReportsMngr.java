/*
 * Collects error, developer-forced and fatal crash reports into one process-wide instance and
 * hands each to two sinks: WeFiFirebaseManager custom keys plus a recorded exception, and, once a
 * config is set, a local ErrorReport saved under a per-version folder. Public static entry points
 * reach the instance through unq(), build a "Caught:" label from the stack, and feed into the
 * private reportCrash overloads. Those overloads log the error, deduplicate it by the report's
 * unique id and build a four-section text body. setErrorsConfig must run before any report can be
 * saved; until then reports are only logged and sent to analytics. The instance also listens to
 * engine events and stores the WiFi state.
 */
package com.bratenor.infra.ers;

import android.content.Context;
import android.text.TextUtils;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.ext.util.infra.GlobalExt;
import com.bratenor.fcm.WeFiFirebaseManager;
import com.bratenor.infra.AnalyticsManager;
import com.bratenor.infra.IAnalyticsManager;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.WeFiVersionManager;
import com.bratenor.infra.event.WeFiEventsInitFailedReason;
import com.bratenor.infra.event.WeFiEventsLstnr;
import com.bratenor.infra.event.WeFiEventsLstnrType;
import com.bratenor.infra.os.factories.CellCommands;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.OsObjectsItf;
import com.bratenor.infra.prefs.WeFiPrefsDefaults;
import com.bratenor.sdk.common.IWefiSettingChanger;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.SpeedTestData;
import com.bratenor.sdk.common.ZennoViaCacheDownloadResult;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.ZennoViaSearchResponse;
import com.bratenor.sdk.common.WeFiApProfile;
import com.bratenor.sdk.common.WeFiAppChange;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.sdk.common.WeFiDetailedWiFiConf;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.sdk.common.WeFiSettingsData;
import com.bratenor.sdk.common.WeFiSpotPreference;
import com.bratenor.sdk.common.WeFiStatEventsITF;
import com.bratenor.sdk.common.WeFiUpdateImportance;
import com.bratenor.sdk.common.WeFiWiFiState;
import com.bratenor.sdk.common.WefiReconnectReason;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.Global;
import com.bratenor.util.infra.WeFiUtil;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ErrorReportsMngr implements WeFiEventsLstnr {
    /**
     * Set only by setConfig. While null, reportCrash logs the error and returns without saving
     * anything, and the text sections fall back to "-1" or "Unknown".
     */
    private IErrorReportsConfig m_errRepCnfg;
    /**
     * Created lazily by unq() on first use by any static entry point.
     */
    private static ErrorReportsMngr s_unique;
    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.ErrorsReport);
    private final String m_subject = "crash " + WeFiVersionManager.weFiVer();
    /**
     * Subfolder of the config's errors folder, named after the engine version; new reports are
     * saved here.
     */
    private File m_currVersionFolder;
    /**
     * Reports keyed by ErrorReport unique id, filled from disk by loadReports and by new crashes.
     * A repeat of the same error, even one saved in an earlier run, only raises its unreported
     * count.
     */
    private Map<Long,ErrorReport> m_crashMap = BaseUtilExt.createMap();
    /**
     * Last WiFi state seen by init or onWiFiStateChanged.
     */
    private WeFiWiFiState m_conState = WeFiWiFiState.UNKNOWN;
    /**
     * These three values are set by setProcess, setCnc and setUuid. They are sent as the Process,
     * Cnc and Uuid custom keys with each Firebase report made through reportToCrashlytics, and are
     * empty until set.
     */
    private String m_process = "";
    private String m_cnc = "";
    private String m_uuid = "";

    /**
     * Path for ordinary error reports: sends to Firebase first, then saves with neither the DFE
     * nor the fatal flag. helpfulString and the reportData array are packed into a two-element
     * array so both travel as the varargs list. The stack passed on is every thread's stack from
     * WeFiUtil.allThreadsStack.
     */
    private void reportCrash(boolean bSendNow, Throwable t, String helpfulString, Object... reportData) {
        reportToCrashlytics(t, "CRASH", helpfulString, reportData);
        reportCrash(bSendNow, t, false, false, WeFiUtil.allThreadsStack(), new Object[]{helpfulString, reportData});
    }


    /**
     * Core report step shared by every path. The analytics exception is tracked before the config
     * check, so it is sent even before setErrorsConfig. Each stage has its own catch, so a failure
     * while reporting never reaches the caller.
     */
    private void reportCrash(boolean bSendNow, Throwable th, boolean developerForcedCrash, boolean fatalCrash, String stackTrace, Object... reportData) {

        try{
            IAnalyticsManager instance =  AnalyticsManager.getInstance();
            if(instance != null) {
                instance.trackException(th);
            }
        } catch (Throwable ee) {
            LOG.e(android.util.Log.getStackTraceString(ee));
        }
        // Without a config there is no folder to save into, so the error is only logged.
        if (null == m_errRepCnfg) {
            LOG.e("Error Reporter Not initialized: Error: ",String.valueOf(th),", stack: ",th != null ? th.getStackTrace() : null);
            return;
        }
        try {
            String crashDialogTitle = "WeFi - Error report received";
            String crashStackLog = "******** ERROR STACK (Engine ver: ";
            if (developerForcedCrash) {
                crashDialogTitle = "DFE - Error report received";
                crashStackLog = "******** DFE - ERROR STACK (Engine ver: ";
            }
            // Checked after the DFE branch, so a report flagged both ways gets the FATAL title and
            // banner.
            if (fatalCrash) {
                crashDialogTitle = "FATAL - Error report received";
                crashStackLog = "******** FATAL - ERROR STACK (Engine ver: ";
            }
            SingleWeFiApp.debugToast(false, crashDialogTitle);
            // A null Throwable is replaced here, after analytics has already received the null, so
            // the log and the ErrorReport always have an exception and a stack to work from.
            if (null == th) {
                th = new UnknownError("ErrorReportsManager.reportCrash: received Throwable = null");
            }
            // Logged for every configured report, whether or not saving is enabled. The entry
            // holds the report data, the caller frame found by WeFiUtil and the full exception
            // stack.
            LOG.e(crashStackLog, WeFiVersionManager.weFiVer(),", ", WeFiVersionManager.getPackageName(),") ********\n",
                    BaseUtilExt.buildStr(reportData), "\n",
                    "caught at ", WeFiUtil.getStackTraceExceptionCallingMethodStr(this.getClass().getName()),"\n",
                    android.util.Log.getStackTraceString(th),"\n",
                    "********************** ERROR MSG END **********************");
            // Example: the same exception reported three times in one run saves one file on the
            // first call and raises the unreported count on the next two. Only the first call pays
            // for building the additional info.
            if (m_errRepCnfg.shouldSaveAndSendErrorReports()) {
                ErrorReport report = new ErrorReport(th);
                if (m_crashMap.containsKey(report.getUniqueId())) {
                    m_crashMap.get(report.getUniqueId()).increaseUnreportedCount();
                } else {
                    m_crashMap.put(report.getUniqueId(), report);
                    StringBuilder builder = buildAdditionalInfo(th, developerForcedCrash, fatalCrash, stackTrace, reportData);
                    // bSendNow is true only on the fatal path and is passed through to
                    // ErrorReport.save.
                    report.save(m_currVersionFolder, bSendNow, builder);
                }
                checkState();
            }
        } catch (Throwable t) {
            LOG.e("FATAL CRASH ERROR: " + android.util.Log.getStackTraceString(t));
        }
    }




    private ErrorReportsMngr() {
    }

    /**
     * Builds the saved body in a fixed order: required header, exception and stacks, generic
     * device data, then config extra info. Each helper catches its own errors and returns what it
     * built so far, so one failing section does not drop the others.
     */
    private StringBuilder buildAdditionalInfo(Throwable t, boolean developerForcedCrash, boolean fatalCrash, String stackTrace, Object... reportData) {
        StringBuilder sb = new StringBuilder();
        // stage 1 - required data
        String threadName = Thread.currentThread().getName();
        StringBuilder curr = createErsRequiredData(threadName);
        sb.append(curr);

        // stage 2 - exception and stack data
        curr = createExceptionAndStacksData(t, developerForcedCrash, fatalCrash, stackTrace, reportData);
        sb.append(curr);

        // stage 3 - generic data
        curr = createGenericData();
        sb.append(curr);

        // stage 4 - specific data

        curr = createSpecificData();
        sb.append(curr);
        return sb;
    }

    /**
     * Label for where the error was caught, taken from the current thread's stack by
     * WeFiUtil.getStackTraceStr. Each public entry point calls it directly, so the stack is read
     * from inside that entry point.
     */
    private static String caughtAt() {
        String info = WeFiUtil.getStackTraceStr(2,1,Thread.currentThread().getStackTrace());
        return BaseUtilExt.buildStr("Caught: ",info);
    }

    private void checkState() {
    }

    /**
     * Sends report data to Firebase as custom keys, splitting text longer than 1024 bytes into
     * keys Extra_0, Extra_1 and so on. Example: a 2500-byte message gives reads of 1024, 1024 and
     * 452 bytes. After the second read totalBytes drops to 452, which shrinks the next chunk;
     * after the third it reaches 0, the stream returns -1 and the loop ends with three keys.
     */
    private void chunkLogMessage(String message) throws UnsupportedEncodingException {

        int currentChunkSize = 1024;
        if(message.getBytes().length > 1024 ) {
            byte[] byteArray = new byte[currentChunkSize];
            int index = 0;
            long totalBytes = message.getBytes().length;
            ByteArrayInputStream bis = new ByteArrayInputStream(message.getBytes());
            while(bis.read(byteArray, 0, currentChunkSize) != -1)
            {
                ByteArrayOutputStream ast = new ByteArrayOutputStream();
                ast.write(byteArray, 0, currentChunkSize);
                String currChunk = ast.toString("UTF-8");
                WeFiFirebaseManager.setCustomKey(String.format(Locale.getDefault(), "Extra_%d", index), currChunk);

                // calculating the next size of array.
                totalBytes = totalBytes - currentChunkSize;
                if(totalBytes <= currentChunkSize) {
                    currentChunkSize = (int) totalBytes;
                }
                index++;
            }

        } else {
            // Messages of 1024 bytes or fewer go under a single "Extra" key.
            WeFiFirebaseManager.setCustomKey("Extra", message);
        }
    }

    /**
     * Header section with the engine version, the cross version ("-1" when no config is set), the
     * local time and the thread name, separated by CRLF.
     */
    private StringBuilder createErsRequiredData(String threadName) {
        final String NEW_LINE = "\r\n";
        StringBuilder sb = new StringBuilder();
        try {
            String crossVersion;
            IErrorReportsConfig cnfg = m_errRepCnfg;
            if (cnfg != null) {
                crossVersion = cnfg.getCrossVersion();
            }else {
                crossVersion = "-1";
            }

            String weFiVer = WeFiVersionManager.weFiVer();
            sb.append("WeFi ver: ");
            sb.append(weFiVer);
            sb.append(NEW_LINE);

            sb.append("Cross ver: ");
            sb.append(crossVersion);
            sb.append(NEW_LINE);

            sb.append("Time: ");
            sb.append(WeFiTimeType.DAY_MONTH_Y_TIME_MS.localTimeStr());
            sb.append(NEW_LINE);

            sb.append("Thread: ");
            sb.append(threadName);
            sb.append(NEW_LINE);
        } catch (Throwable t) {
            LOG.e(android.util.Log.getStackTraceString(t));
        }
        return sb;
    }

    /**
     * Exception section: the Throwable's toString, its stack with DFE/FATAL markers, and the
     * report data flattened by BaseUtilExt.buildStr. It also holds the seconds value from
     * getLastCrashFailedSentTime and the stack string passed by the caller, which is all threads'
     * stacks or, on the fatal path, the caught-at label.
     */
    private StringBuilder createExceptionAndStacksData(Throwable t, boolean developerForcedCrash, boolean fatalCrash, String stackTrace, Object... reportData) {
        final String NEW_LINE = "\r\n";
        StringBuilder sb = new StringBuilder();
        try {
            String info = BaseUtilExt.buildStr(reportData);

            sb.append("Msg: ");
            sb.append(t);
            sb.append(NEW_LINE);

            sb.append("Stack: ");
            if (developerForcedCrash) {
                sb.append(" -[DFE]- ");
            }

            if (fatalCrash) {
                sb.append(" -[FATAL]- ");
            }

            String stack = android.util.Log.getStackTraceString(t);
            // Fallback chain for when the Throwable yields no stack text: first the current
            // thread's stack from WeFiUtil, then a placeholder frame line, so the Stack field is
            // never empty.
            if (TextUtils.isEmpty(stack)) {
                stack = WeFiUtil.getStackForCurrentThreadForErrorReport();
                LOG.d("Log.getStackTraceString returns null or empty - WeFiUtilExt.getStackForCurrentThreadForErrorReport=",stack);
                if (TextUtils.isEmpty(stack)) {
                    LOG.d("Log.getStackTraceString returns null and WeFiUtilExt.getStackForCurrentThreadForErrorReport returns null - set unknown stack trace");
                    stack = "\tat Unknown Stack Trace\n";
                }
            }
            sb.append(stack);
            sb.append(NEW_LINE);

            sb.append("Helpful String: ");
            sb.append(info);
            sb.append(NEW_LINE);
            sb.append("\n[\n");

            sb.append("last unseccessfull crash seconds:");
            sb.append(getLastCrashFailedSentTime());
            sb.append("\n");

            sb.append(stackTrace);
            sb.append("\n");
        } catch (Throwable t2) {
            LOG.e(android.util.Log.getStackTraceString(t2));
        }
        return sb;
    }

    /**
     * Device and app section, assembled by GlobalExt.createGenericData. Server URLs default to
     * "UNKNOWN" and the three WiFi setting flags to null when no setting changer is available. Any
     * Exception here yields an empty section rather than failing the report.
     */
    private StringBuilder createGenericData() {
        try {

            Context context = SingleWeFiApp.getInstance().App();
            // The SIM serial goes into the report only as a hash.
            String hashedSimSerial = getHashedSimSerial();
            String productName = WeFiPrefsDefaults.getInstance().engine_getProductName();
            String environment = WeFiPrefsDefaults.getInstance().engine_getEnvironmentName();
            String weFiVersionName = WeFiVersionManager.getAppVersionName();
            String weFiVersionCode = Integer.toString(WeFiVersionManager.versionCode());
            String packageName = WeFiVersionManager.getPackageName();

            String crashUrl = "UNKNOWN";
            String connUrl = "UNKNOWN";
            String cloudUrl = "UNKNOWN";
            IWefiSettingChanger  changer = SingleWeFiApp.settingChanger();
            if(changer != null) {
                crashUrl = changer.getCrashServerUrl();
                connUrl = changer.getConnectivityServerUrl();
                cloudUrl = changer.getSocialServerUrl();
            }

            Boolean approveOpenNetworks = null;
            Boolean automaticWiFiOn = null;
            Boolean spocSetting = null;
            IWefiSettingChanger changer1 = SingleWeFiApp.settingChanger();
            if (changer1 != null) {
                approveOpenNetworks = changer1.getWfApproveOpenNetworksEnabled();
                automaticWiFiOn = changer1.getWfAutomaticWiFiOnEnabled();
                spocSetting = changer1.getWfSPOCSettingEnabled();
            }

            return GlobalExt.createGenericData(context, hashedSimSerial, productName, environment, weFiVersionName, weFiVersionCode,
                    packageName, crashUrl, connUrl, cloudUrl,approveOpenNetworks ,automaticWiFiOn,spocSetting);
        } catch (Exception e) {
            return new StringBuilder();
        }
    }

    /**
     * Last section: the config's extraInfo text, or "Unknown" when no config is set.
     */
    private StringBuilder createSpecificData() {
        final String NEW_LINE = "\r\n";
        StringBuilder sb = new StringBuilder();
        try {
            String extraInfo;
            IErrorReportsConfig cnfg = m_errRepCnfg;
            if (cnfg != null) {
                extraInfo = cnfg.extraInfo().toString();
            }else {
                extraInfo = "Unknown";
            }
            sb.append("Extra info:\n");
            sb.append(extraInfo);
            sb.append(NEW_LINE);
        } catch (Throwable t) {
            LOG.e(android.util.Log.getStackTraceString(t));
        }
        return sb;
    }

    /**
     * Same flow as the ordinary path, but tagged "DFE" for Firebase and flagged
     * developerForcedCrash. The flag changes the log banner and adds the DFE marker to the stack
     * section. These reports are never sent immediately.
     */
    private void developerForcedCrash(Throwable t, String helpfulString, Object... reportData) {
        reportToCrashlytics(t, "DFE", helpfulString, reportData);
        reportCrash(false, t, true, false, WeFiUtil.allThreadsStack(), new Object[]{helpfulString, reportData});
    }

    /**
     * Public entry for errors raised deliberately by developer checks; the caught-at label becomes
     * the helpful string.
     */
    public static void developerForcedError(Throwable t, Object... reportData) {
        unq().developerForcedCrash(t, caughtAt(), reportData);
    }

    /**
     * Public entry for caught non-fatal errors; the report is saved but not sent immediately.
     */
    public static void errorReport(Throwable t, Object... reportData) {
        ErrorReportsMngr erm = unq();
        erm.reportCrash(false, t, caughtAt(), reportData);
    }

    /**
     * Returns the singleton as an engine event listener of type CRASH_MNGR.
     */
    public static WeFiEventsLstnr eventsLstnr() {
        return unq();
    }

    /**
     * Fatal path. With restartApplication, app settings are reset first, then the report is saved
     * with bSendNow true, and then the process is killed. Unlike the other paths, it sets no
     * Firebase custom keys and passes the caught-at label in place of the all-threads stack.
     */
    public static void fatalCrashReport(boolean restartApplication, Throwable t, Object... reportData) {
        try {
            if (restartApplication) {
                SingleWeFiApp.getInstance().resetAppSettings(false, SingleWeFiApp.EResetMode.CROSS_PLATFORM);
            }
            ErrorReportsMngr erm = unq();
            erm.reportCrash(true, t, false, true,caughtAt(), reportData);
            // killProcess on this process's own pid ends it; a failure is only logged, together
            // with the original error.
            if (restartApplication) {
                try {
                    int pid = android.os.Process.myPid();
                    android.os.Process.killProcess(pid);
                } catch (Throwable t3) {
                    LOG.e("WeFi", "failed to kill process");
                    LOG.e("fatalCrashReport called for error: (killProcess=" + restartApplication + ") " + android.util.Log.getStackTraceString(t));
                }
            }
        } catch (Throwable t2) {
            // If the reset or the report throws, the original error is still written to the log.
            LOG.e("FATAL CRASH ERROR: " + android.util.Log.getStackTraceString(t2));
            LOG.e("fatalCrashReport called for error: (killProcess=" + restartApplication + ") " + android.util.Log.getStackTraceString(t));
        }
    }

    private IErrorReportsConfig getConfig() {
        return m_errRepCnfg;
    }

    public static IErrorReportsConfig getErrorConfig() {
        ErrorReportsMngr erm = unq();
        return erm.getConfig();
    }

    /**
     * Returns "" when the OS factory, its cell commands or the serial is unavailable or empty. Any
     * error is printed and also gives "".
     */
    private String getHashedSimSerial() {
        String hashedSimSerial = "";

        try {
            OsObjectsItf osObj = OsObjects.factory();
            String serialNumber = "";

            if(osObj != null){
                CellCommands cmd = osObj.cellCmds();

                if(cmd != null){
                    serialNumber = cmd.getSimSerialNumber();
                }
            }

            if (false == TextUtils.isEmpty(serialNumber)) {
                hashedSimSerial = Global.sha256(serialNumber);
            }
        }catch(Throwable t){
            t.printStackTrace();
        }

        return hashedSimSerial;
    }

    /**
     * Turns the config's last failed crash-send value in ms into a 0–59 seconds field; for
     * example, 125000 ms gives 125 s and then "5". Returns "-1" when no config is set or the value
     * is 0.
     */
    private String getLastCrashFailedSentTime() {
        String seconds = "-1";
        IErrorReportsConfig cnfg = m_errRepCnfg;
        if (cnfg != null) {
            long msElapsed = cnfg.getLastUnSeccessfullCrashTry();
            if (msElapsed != 0) {
                int sec = (int) (msElapsed / 1000 % 60);
                seconds = Integer.toString(sec);
            }
        }
        return seconds;
    }

    /**
     * Reads every saved report under each version subfolder of the errors folder into m_crashMap,
     * so errors already on disk are deduplicated against new ones. Plain files at the top level
     * are skipped. A report that fails to load is logged and skipped, and a null from
     * ErrorReport.load is ignored.
     */
    private void loadReports() {
        File errFolder = m_errRepCnfg.errorsFolder();
        if (errFolder == null || !errFolder.exists()) {
            LOG.i("Crash folder does not exist");
            return;
        }

        File[] versions = errFolder.listFiles();
        for (File currVer : versions) {
            if (!currVer.isDirectory()) {
                continue;
            }

            File[] crashes = currVer.listFiles();
            for (File currCrash : crashes) {
                try {
                    ErrorReport report = ErrorReport.load(currCrash);
                    if (null != report) {
                        m_crashMap.put(report.getUniqueId(), report);
                    }
                } catch (Exception e) {
                    LOG.e(android.util.Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * Sets the identity keys, the caught-at label, the flattened report data and the crash type as
     * Firebase custom keys, all before recordException is called. Errors while chunking the data
     * are printed and do not stop the exception from being recorded.
     */
    private void reportToCrashlytics(Throwable t, String crashType, String helpfulString, Object... reportData) {
        WeFiFirebaseManager.setCustomKey("Cnc", m_cnc);
        WeFiFirebaseManager.setCustomKey("Uuid", m_uuid);
        WeFiFirebaseManager.setCustomKey("Process", m_process);
        WeFiFirebaseManager.setCustomKey("CaughtAt", helpfulString);
        try {
            chunkLogMessage(BaseUtilExt.buildStr(reportData));
        } catch (Throwable tt) {
            tt.printStackTrace();
        }
        WeFiFirebaseManager.setCustomKey("Type", crashType);
        WeFiFirebaseManager.recordException(t);
    }

    public static boolean sendAllReports() {
        return false;
    }

    /**
     * Stored on the singleton and read by reportToCrashlytics on the next report.
     */
    public static void setCnc(String cnc) {
        ErrorReportsMngr erm = unq();
        erm.m_cnc = cnc;
    }

    /**
     * Stores the config, logs its server URL and prepares the version folder. The argument must
     * not be null, because its URL is read at once.
     */
    private void setConfig(IErrorReportsConfig errorsReporterConfig) {
        m_errRepCnfg = errorsReporterConfig;
        LOG.i("Crash url=",errorsReporterConfig.getErrorReportsServerUrl());
        setErrorsFolderFullPath();
    }

    public static void setErrorsConfig(IErrorReportsConfig errorsReporterConfig) {
        unq().setConfig(errorsReporterConfig);
    }

    /**
     * Creates <errors folder>/<engine version> and loads the saved reports. A failure goes through
     * errorReport, which reaches reportCrash with the config already stored.
     */
    private void setErrorsFolderFullPath() {
        try {
            m_currVersionFolder = new File(m_errRepCnfg.errorsFolder(),WeFiVersionManager.weFiVer());
            m_currVersionFolder.mkdirs();
            loadReports();
        } catch (Throwable t) {
            errorReport(t);
        }
    }

    public static void setProcess( String process) {
        ErrorReportsMngr erm = unq();
        erm.m_process = process;
    }

    public static void setUuid( String uuid ) {
        ErrorReportsMngr erm = unq();
        erm.m_uuid = uuid;
    }

    /**
     * Creates the instance on the first call from any static entry point; later calls return the
     * same one.
     */
    private static ErrorReportsMngr unq() {

        if (null == s_unique) {
            s_unique = new ErrorReportsMngr();
        }

        return s_unique;
    }

    @Override
    public void onPreferncesListUpdate(List<WeFiSpotPreference> list) {

    }

    @Override
    public void onRealmListUpdate(List<WeFiOpnRealmInfo> list) {

    }

    @Override
    public void onWiMaxtateChanged(WeFiExtendedState weFiExtendedState) {

    }

    @Override
    public void onDegradedService(WeFiExtendedState weFiExtendedState) {

    }

    @Override
    public void onCellSidChangedEvent(WeFiExtendedState weFiExtendedState) {

    }

    @Override
    public void onGetProfilesList(List<WeFiDetailedWiFiConf> list) {

    }

    @Override
    public void onGetFileList(List<String> list) {

    }

    @Override
    public void onNewLocationFoundEvent(WeFiExtendedState weFiExtendedState) {

    }

    @Override
    public void onRequestError(WeFiRequests weFiRequests, ZennoViaResults zennoViaResults) {

    }

    @Override
    public void onBehaviourRequestSent(String behaviourReqJsonStr, boolean sendBehaviorFtp) {

    }

    /**
     * Identifies this listener as the crash manager.
     */
    @Override
    public WeFiEventsLstnrType getType() {
        return WeFiEventsLstnrType.CRASH_MNGR;
    }

    /**
     * Records the initial WiFi state. Errors, including a null data argument, are logged and
     * swallowed.
     */
    @Override
    public void init(WeFiExtendedState data) {
        try {
            m_conState = data.getWiFiState();
            checkState();
        } catch (Throwable t) {
            LOG.e(android.util.Log.getStackTraceString(t));
        }
    }

    @Override
    public void initFailed(WeFiEventsInitFailedReason reason, String message) {

    }

    @Override
    public void onAirplaneModeChanged(WeFiExtendedState weFiExtendedState) {

    }

    @Override
    public void onAppChangeAction(WeFiAppChange data, String packageName, String className) {
    }

    @Override
    public void onAppTrafficMeasurement(WeFiExtendedState data) {

    }

    @Override
    public void onBatteryStateChanged(WeFiExtendedState weFiExtendedState) {

    }

    @Override
    public void onCellDataActivityChanged(WeFiExtendedState weFiExtendedState) {

    }

    @Override
    public void onCellDataStateChanged(WeFiExtendedState weFiExtendedState) {

    }

    @Override
    public void onCellIdChangedEvent(WeFiExtendedState weFiExtendedState) {

    }

    @Override
    public void onCellLacChangedEvent(WeFiExtendedState weFiExtendedState) {

    }

    @Override
    public void onCellPhoneTypeChanged(WeFiExtendedState weFiExtendedState) {

    }

    @Override
    public void onCellServiceStateChanged(WeFiExtendedState weFiExtendedState) {

    }

    @Override
    public void onCellSignalStrengthChanged(WeFiExtendedState weFiExtendedState) {

    }

    @Override
    public void onCellTypeChanged(WeFiExtendedState data) {

    }

    @Override
    public void onConnectionModeChanged(WeFiExtendedState data) {

    }

    @Override
    public void onDataAvailableChanged(WeFiExtendedState data) {

    }

    @Override
    public void onFirstRunAfterCrash(WeFiExtendedState data) {

    }

    @Override
    public void onForeignConnectionAttemptDetected(WeFiExtendedState state, String ssid, String bssid) {

    }

    @Override
    public void onInternetResult(WeFiExtendedState data) {

    }

    @Override
    public void onMeasurement(WeFiExtendedState data, WeFiDataConnectionType type) {

    }

    @Override
    public void onNewConnectionSelected(WeFiExtendedState aData, WefiReconnectReason aReason) {

    }

    @Override
    public void onOpaNotificationChanged(WeFiExtendedState weFiExtendedState) {

    }

    @Override
    public void onProfilesChanged(WeFiExtendedState aData, WeFiApProfile[] aProfiles) {

    }

    @Override
    public void onQuit(WeFiExtendedState data) {

    }

    @Override
    public void onScanReceived(WeFiExtendedState data) {

    }

    /**
     * Only calls checkState; errors are logged.
     */
    @Override
    public void onScreenStateChanged(WeFiExtendedState data) {
        try {
            checkState();
        } catch (Throwable t) {
            LOG.e(android.util.Log.getStackTraceString(t));
        }
    }

    @Override
    public void onServerConnectResult(WeFiExtendedState weFiExtendedState, boolean b) {

    }

    @Override
    public void onServerStateChanged(WeFiExtendedState data) {

    }

    @Override
    public void onSettingsChange(WeFiExtendedState data, SettingsProperties whatChanged, WeFiSettingsData change) {

    }

    @Override
    public void onSoftwareUpdateReady(String message, WeFiUpdateImportance importance, long size, String link, String fileName, int hwExclusionFlags) {

    }

    @Override
    public void onSpeedTestDownloadFinished(SpeedTestData data) {

    }

    @Override
    public void onSpeedTestFinished(SpeedTestData data) {

    }

    @Override
    public void onSpeedTestPingFinished(SpeedTestData data) {

    }

    @Override
    public void onSpeedTestUploadFinished(SpeedTestData data) {

    }

    @Override
    public void onStatisticEventSent(WeFiStatEventsITF statEvent, WeFiExtendedState data) {

    }

    @Override
    public void onUGMUpdateFinished(WeFiExtendedState aData) {

    }

    @Override
    public void onUxtFileUploaded(String path) {

    }

    /**
     * Keeps m_conState current on each WiFi state change. Errors, including a null data argument,
     * are logged.
     */
    @Override
    public void onWiFiStateChanged(WeFiExtendedState data) {
        try {
            m_conState = data.getWiFiState();
            checkState();
        } catch (Throwable t) {
            LOG.e(android.util.Log.getStackTraceString(t));
        }
    }

    @Override
    public void onSearchResponse(List<ZennoViaSearchResponse> list, boolean more) {

    }

    @Override
    public void onCommCacheDowloadStart() {
    }

    @Override
    public void CommCache_OnDowloadComplete(String serviceName, String id, String errorCode) {

    }

    @Override
    public void onCommCacheAllDowloadComplete(ZennoViaCacheDownloadResult result) {

    }

    @Override
    public void onGetWeFiTechState(String state) {

    }

    @Override
    public void onGetSessions(String sessionsStr) {

    }
}

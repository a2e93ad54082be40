/*
 * Acts as the abstract, process-wide core of the SDK: one subclass instance, stored statically,
 * exposes the app context, connectivity and file helpers, and tracks activities through the
 * lifecycle callbacks. The static init(Context, SingleWeFiApp) must run first, since App(),
 * getInstance() and most instance methods read the stored singleton and the fields init(Context)
 * fills. Consent is kept both as ints in the "wefi" preferences and as marker files, and the
 * preference is checked first. startEngineService builds the engine intent, which stop and restart
 * reuse, and schedules periodic beacon work. Mode and setting changes travel as broadcasts to
 * receivers that init registers.
 */
package com.bratenor.infra;

import behaviordao.BehaviourSavingDao;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteConstraintException;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.cdma.CdmaCellLocation;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;

import beacondao.BeaconDao;

import behaviorrepo.BehaviourSavingRepository;

import behaviorsettings.BehaviourSavingSettings;

import com.bratenor.base.BaseLogger;
import com.bratenor.datapolling.permissions.PermissionType;
import com.bratenor.engine.util.jobs.WeFiPeriodicWatcher;
import com.bratenor.engine.workers.BeaconWorker;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.ext.util.infra.WeFiUtilExt;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.ers.IErrorReportsConfig;
import com.bratenor.infra.http.HttpDelegate;
import com.bratenor.infra.log.ZippedFileLogger;
import com.bratenor.infra.os.factories.WiFiCommands;
import com.bratenor.infra.permissions.WeFiPermissionMgr;
import com.bratenor.infra.prefs.WeFiPrefsDefaults;
import com.bratenor.sdk.common.CurrentClientMode;
import com.bratenor.sdk.common.IWefiSettingChanger;
import com.bratenor.sdk.common.ProvisionClientMode;
import com.bratenor.sdk.common.WeFiEngineAppInfo;
import com.bratenor.sdk.common.WeFiLocation;
import com.bratenor.sdk.common.WeFiPackageInfoUtil;
import com.bratenor.sdk.common.WeFiToastLevel;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.Global;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.WeFiUtil;
import com.bratenor.util.infra.log.FlowLogger;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.Logger;
import com.bratenor.util.infra.log.LoggerWrapper;

import datamodule.DataModuleImpl;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import welbefen.database.enums.BehaviourSavingMode;

import app.dotsindicator.StringFormatter;

import renewal.RenewalAction;

import androidx.work.Constraints;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkRequest;

import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;

public abstract class SingleWeFiApp implements Application.ActivityLifecycleCallbacks {

    /**
     * Broadcast action and extra keys for monitor-mode changes; setMonitorMode and
     * setDevelopmentMonitorMode send them and ChangeMonitorModeBroadCastReceiver reads them.
     */
    public static final String SET_MONITOR_MODE_ACTION = "set_monitor_mode_action";
    public static final String MONITOR_MODE_ACTION_TYPE = "set_monitor_mode_action_type";
    public static final String NEW_MONITOR_MODE_EXTRA = "monitor_mode_extra";
    /**
     * Broadcast action and extra keys for cross-process setting requests;
     * SettingSetBroadCastReceiver reads the setting id and SETTINGS_PARAM_1 as a boolean.
     */
    public static final String CROSS_PROCESS_SETTINGS = "cross_process_settings";
    public static final String SETTINGS_SETTING_ID = "settings_setting_id";
    public static final String SETTINGS_PARAM_1 = "settings_param_1";
    public static final String SETTINGS_PARAM_2 = "settings_param_2";
    public static final String SETTINGS_PARAM_3 = "settings_param_3";
    public static final String SETTINGS_SETTING_BEHAVIORDATASAVEMODE = "settings_setting_behaviordatasavemode";

    /**
     * Shared preferences file that holds both consent statuses as ints.
     */
    private static final String PREF_NAME = "wefi";
    private static final String EULA_STATUS_PREFERENCE = "eula_status";
    private static final String PRIVACY_POLICY_STATUS_PREFERENCE = "privacy_policy_status";

    /**
     * Boolean extra on the engine service intent; startEngineService sets it true when the EULA
     * was accepted or is not required.
     */
    public static final String EXTRA_ACCEPT_EULA_KEY = "eulaAccepted";
    /**
     * Action of the broadcast that startActivity(intent, true) sends before launching.
     */
    public static final String FINISH_STOPPED_ACTIVITIES_ACTION_NAME = "finishStoppedActivities";

    
    private final Object m_syncObj = new Object();
    /**
     * Set by startEngineService and reused by stopEngineService and restartEngineService; while it
     * is null, stop and restart do nothing.
     */
    public static Intent s_startEngineIntent = null;
    public static LoggerWrapper LOG;
    /**
     * The singleton, assigned at the start of init(Context) and returned by getInstance and
     * getInstanceOrNull.
     */
    private static SingleWeFiApp s_unique;
    private SidManager m_sidMngr;
    public Context m_context;
    public WiFiCommands m_wifiCmds;
    public WeFiCmds m_cmds;
    private WeFiGlobalSetter m_globalSetter;
    private static final String TAG = "SingleWeFiApp";
    private static HttpDelegate httpDelegate;
    /**
     * Class name of the tracked activity, kept by the lifecycle callbacks; empty when none is
     * tracked.
     */
    private String currentActivity = "";
    private ConnectivityManager m_CM;
    private String foregroundApplication;
    /**
     * Filled by checkDeletedCacheFiles; null until that method first runs.
     */
    private ArrayList<String> m_deletedMustAlwaysExistsFiles;
    private ArrayList<String> m_deletedExistsAfterInstallFiles;

    /**
     * settingChanger() hands this out only once isReady() is true.
     */
    public static IWefiSettingChanger m_settingChanger;
    /**
     * Package the engine service intent targets; kept so restartEngineService can rebuild the
     * intent.
     */
    public static String s_pkgName;

    /**
     * Values of MONITOR_MODE_ACTION_TYPE that choose which mode the receiver updates.
     */
    private static final int ACTION_TYPE_MONITOR_MODE = 1;
    private static final int ACTION_TYPE_DEVELOPMENT_MONITOR_MODE = 2;

    /**
     * Consent status values stored in preferences; NOT_SET is also the fallback when the key is
     * missing or reading fails.
     */
    private static final int REJECTED = -1;
    private static final int NOT_SET = 0;
    private static final int APPROVED = 1;
    /**
     * Marker file names under the home dir: an approval file and a rejection file for each of
     * privacy policy and EULA.
     */
    private static final String PRIVACY_POLICY_FILE_NAME = "P1";
    private static final String EULA_FILE_NAME = "E1";
    private static final String PRIVACY_POLICY_REJECTED_FILE_NAME = "PClose";
    private static final String EULA_REJECTED_FILE_NAME = "EClose";
    /**
     * Names looked for by checkDeletedCacheFiles as substrings of the data dir listing; a name
     * absent from every entry is reported as deleted.
     */
    private static final String[] searchMustAlwaysExistsFiles = {};
    private static final String[] searchExistsAfterInstallFiles = {"general.ini"};

    /**
     * @return cmds instance.
     */
    public WeFiCmds cmds() {
        // Throws instead of returning null, so callers fail at once when no command object has
        // been set.
        if (m_cmds != null)
            return m_cmds;
        else
            throw new UnsupportedOperationException("WeFiCmds is null");
    }

    public abstract String getAppTag();

    public interface WiFiCatchInterceptor {
        boolean shouldIgnore(String url);
    }

    public interface GoodResponseObserver {
         void onGoodResponse(String url, HttpsURLConnection c);
    }


    public enum EResetMode {NONE, CROSS_PLATFORM, ALL}

    /**
     * This method copies file given the source file's full path and the destination file's full path
     */
    public void copyFile(String src, String dst) {
        // A failure is only logged; the caller gets no result and goes on.
        if (!BaseUtilExt.copyFile(src, dst))
            LOG.e("SingleWeFiApp.copyFile failed");
    }

    /**
     * This function receives the name of the new file in the preferences dir which the preference file will be copied to.
     * If the new file does not exist yet, this method copies the old shared preferences file to it.
     */
    public void copyOldPreferenceToNewFile(String newFilePath) {
        try {
            String path = WeFiUtil.getPrefsDir(App());

            File dir = new File(path);

            File[] files = dir.listFiles();

            File oldFile = null, newFile;

            newFile = new File(dir, newFilePath);
            LOG.d("copyOldPreferenceToNewFile: exploring ", dir.getPath(), ", objects=", (files ==null ? "null": String.valueOf(files.length)));
            // Takes the first listed file whose name contains "_preferences"; File.listFiles gives
            // no order, so with several matches which one is copied is not fixed.
            if (files != null) {
                for (File f : files) {
                    if (f.getName().contains("_preferences")) {
                        oldFile = f;
                        break;
                    }
                }
            }
            boolean isNewFileExists = newFile.exists();
            LOG.i("copyOldPreferenceToNewFile: oldPrefFile=", oldFile, ", newPrefFile=",newFile,",isNewFileExists=",isNewFileExists);
            // Copies only when a source was found and the target is absent, so an existing new
            // file is never overwritten and repeated calls do nothing.
            if (oldFile != null && !isNewFileExists) {
                String oldFilePath = oldFile.getAbsolutePath();
                String newFilePathPath = newFile.getAbsolutePath();
                FlowLogger.i("copyOldPreferenceToNewFile - oldFilePath=", oldFilePath,", newFilePath= ",newFilePathPath);
                copyFile(oldFilePath, newFilePathPath);
            }

        } catch (Throwable tr) {
            LOG.e("failed to copy old preferences file due to exception", Log.getStackTraceString(tr));
        }
    }

    /**
     * Walks dir depth-first and returns one text entry per regular file: its path relative to the
     * data dir, its size and its local modification time. Results from subdirectories are appended
     * in place, so the list is flat. An unreadable directory gives an empty list instead of an
     * exception.
     */
    public List<String> exploreDirArr(File dir) {
        List<String> list = new LinkedList<>();
        try {
            File[] files = dir.listFiles();
            FlowLogger.i("exploreDir: exploring ", dir.getPath(), ", objects=", (files ==null ? "null": String.valueOf(files.length)));
            if (files != null) {
                WeFiTimeType timeType = WeFiTimeType.DAY_MONTH_Y_TIME_MS;
                for (File file : files) {
                    try {
                        if (file.isFile()) {
                            long length = file.length();
                            String units = "Bytes";
                            // Files over 10000 bytes are shown in whole kilobytes by integer
                            // division: 20480 bytes gives "20 KB", while exactly 10000 bytes stays
                            // "10000 Bytes".
                            if (file.length() > 10000) {
                                length = file.length() / 1024;
                                units = "KB";
                            }
                            // The data dir prefix is removed, so "<data dir>/files/general.ini" is
                            // listed as "/files/general.ini"; getDeletedFiles later matches names
                            // against these strings.
                            list.add(String.format("%s\n %s %s, (%s)\n", file.getPath().replace(getDataDir(), ""), length, units, timeType.localTimeFromUtcMillis(file.lastModified())));
                        } else if (file.isDirectory()) {
                            list.addAll(exploreDirArr(file));
                        }
                    }catch (Exception ex){
                        FlowLogger.e("ERROR in exploreDir: ", ex.toString());
                    }

                }
            }
        }catch (Exception ex){
            FlowLogger.e("ERROR in exploreDir: ", ex.toString());
        }
        return list;
    }

    public abstract IAnalyticsPrefs getAnalyticsPrefs();

    /**
     * @return ErrorReportsConfig instance
     */
    public abstract IErrorReportsConfig getErrorReportsConfig();

    /**
     * @return current activity name
     */
    public String getCurrentActivity() {
        return currentActivity;
    }


    /**
     * Starts the engine service and then schedules the beacon work; an exception at any step stops
     * the steps after it and is only logged.
     */
    public static void startEngineService(boolean eulaAccepted, Context context, String packageName) {
        s_pkgName = packageName;
        try {
            Log.d(TAG, "startEngineService called " + WeFiUtil.getStackTraceStr());
            WeFiPeriodicWatcher.enqueuePeriodicWork(context);
            String serviceNameFromPrefs = WeFiPrefsDefaults.getInstance().engine_getMultipleServiceActionName();
            // Removes every non-word character before appending the suffix, so a stored name
            // "my.app-svc" gives "myappsvc_EngineService".
            serviceNameFromPrefs = serviceNameFromPrefs.replaceAll("\\W", "");
            String serviceActionName = serviceNameFromPrefs + "_EngineService";

            WeFiEngineAppInfo masterEngineApp = MultipleServicesHelper.getInstance().getMasterEngineAppInfo(context);
            boolean masterInfoExists = false;
            // An installed master engine app that names its own service action takes precedence
            // over the name built from preferences.
            if (masterEngineApp != null) {
                String masterServiceName = masterEngineApp.getServiceActionName();
                masterInfoExists = WeFiPackageInfoUtil.isPackageInstalled(context, masterEngineApp.getPackageName());
                if (masterInfoExists && masterServiceName != null && masterServiceName.length() > 0) {
                    serviceActionName = masterServiceName;
                }
            }
            boolean isEulaRequired = WeFiPrefsDefaults.getInstance().ui_getIsEulaRequired();

            staticLog().i("startEngineService-" + "forceEulaAccept=" + eulaAccepted + ",isEulaRequired=" + isEulaRequired + ",serviceActionName=" + serviceActionName + ",isMasterPackageExists=" + masterInfoExists + ",masterInfo=" + masterEngineApp);
            // Encoding to Base64 and decoding with the same flag returns the same characters, so
            // the intent action is serviceActionName.
            String encodedServiceActionName = Base64.encodeToString(serviceActionName.getBytes(), 0);
            String targetPackage = s_pkgName;
            // Without a package from the caller, the service is targeted at the calling app's own
            // package.
            if (targetPackage == null)
                targetPackage = context.getApplicationContext().getPackageName();

            s_startEngineIntent = new Intent(new String(Base64.decode(encodedServiceActionName, 0))).setPackage(targetPackage);
            // True when the EULA was accepted explicitly or is not required at all.
            s_startEngineIntent.putExtra(EXTRA_ACCEPT_EULA_KEY, eulaAccepted || !isEulaRequired);
            context.startService(s_startEngineIntent);

            try {
                // Level 4 equals android.util.Log.INFO. WorkManager initialize throws when
                // WorkManager is already initialized, so a repeated call lands in the catch and
                // the existing instance is used.
                androidx.work.Configuration requestConfig = new androidx.work.Configuration.Builder()
                        .setMinimumLoggingLevel(4)
                        .build();
                WorkManagerImpl.initialize(context, requestConfig);

            } catch (Throwable e) {
                e.printStackTrace();
            }
            // 15 minutes is WorkManager's minimum interval for periodic work.
            WorkRequest.Builder beaconBuilder = new PeriodicWorkRequest.Builder(BeaconWorker.class, 15, TimeUnit.MINUTES);
            Constraints.Builder constraintsBuilder = new Constraints.Builder();
            // NetworkType.CONNECTED allows the beacon work to run only while a working network
            // connection is available.
            constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
            Constraints constraints = constraintsBuilder.build();
            beaconBuilder.setConstraints(constraints);
            PeriodicWorkRequest beaconWork = (PeriodicWorkRequest) beaconBuilder.build();

            WorkManagerImpl requestManager = WorkManagerImpl.getInstance(context);
            // Two distinct enum constants never compare equal, so the policy used is REPLACE.
            ExistingWorkPolicy existingWorkPolicy = (ExistingPeriodicWorkPolicy.REPLACE == ExistingPeriodicWorkPolicy.KEEP) ? ExistingWorkPolicy.KEEP : ExistingWorkPolicy.REPLACE;
            // Enqueues under the unique name "beacon", so each call replaces the beacon work
            // scheduled before instead of adding another.
            new WorkContinuationImpl(requestManager, "beacon",
                    existingWorkPolicy, Collections.singletonList(beaconWork), null
            ).enqueue();

        } catch (Throwable thr) {
            staticLog().e("not running startEngineService since there is exception:", thr);
        }
    }

    /**
     * Reads the stored behaviour-saving settings; when no row exists, a default row is built and
     * inserted first, so later calls read the stored row and its mode.
     */
    public BehaviourSavingMode getBehaviorDataSaveMode() {

        BeaconDao behaviorSavingSettingsDao = DataModuleImpl.getInstance().getModule().getDao();
        BehaviourSavingSettings behaviorSavingSettings = behaviorSavingSettingsDao.getSettings();

        if (behaviorSavingSettings == null) {

            behaviorSavingSettings = new BehaviourSavingSettings(0, null, 3);
            BehaviourSavingDao behaviourSavingDao = DataModuleImpl.getInstance().getModule().getDao();
            behaviourSavingDao.insert(behaviorSavingSettings);
        }
        return behaviorSavingSettings.mode;
    }


    /**
     * Changes only the mode of the repository's current settings object and stores it. Insert is
     * tried first; when it fails on a constraint, meaning the row already exists, the same object
     * is written with an update.
     */
    public void setBehaviorDataSaveMode(BehaviourSavingMode ispEnabled) {

        BehaviourSavingRepository behaviourSavingRepository = BehaviourSavingRepository.INSTANCE;
        BehaviourSavingSettings behaviorSavingSettings = behaviourSavingRepository.getBehaviourSavingSettings();

        behaviorSavingSettings.mode = ispEnabled;

        try {
            behaviourSavingRepository.insert(behaviorSavingSettings);
        } catch (SQLiteConstraintException sqlEx) {
                ((RenewalAction) behaviourSavingRepository).getDao().update(behaviorSavingSettings);
        }

    }

    /**
     * Shortens s for display: null gives "<null string>", empty stays empty, and more than 15
     * characters are cut to 15 plus "...", so "abcdefghijklmnopqrst" becomes "abcdefghijklmno...".
     */
    private String BeginningOfString(String s) {
        int maxStrLen = 15;
        String more = "";

        if (s == null)
            return "<null string>";

        int slen = s.length();

        if (slen == 0)
            return "";

        if (slen > maxStrLen) {
            more = "...";
            slen = maxStrLen;
        }

        String ret = StringFormatter.start("").
                append(s.substring(0, slen)).
                append(more).
                toString();

        return ret;
    }


    @Override
    public void onActivityPreStopped(Activity activity) {

    }

    /**
     * Stopped also records the activity, so the name may refer to one that is no longer visible;
     * destroyed clears it when it still names that activity.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        currentActivity = activity.getComponentName().getClassName();
        foregroundApplication = activity.getPackageName();
    }

    @Override
    public void onActivityPreSaveInstanceState(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityPostSaveInstanceState(Activity activity, Bundle savedInstanceState) {

    }



    /**
     * @return the unique instance, or null before it is initialized.
     */
    public static SingleWeFiApp getInstanceOrNull() {
        return s_unique;
    }

    /**
     * Records approval in the preference before creating the marker file, so a failing file step
     * still leaves the preference set. With deleteRejectedEulaFile the rejection marker is
     * deleted, or marked for deletion at JVM exit when delete returns false, which includes when
     * the file does not exist.
     */
    public static void createEulaFile(Context context, boolean deleteRejectedEulaFile) {
        try {
            FlowLogger.i("createEulaFile");
            setEulaStatusInPreferences(context, APPROVED);
            File eulaFile = getFile(context, EULA_FILE_NAME);
            // createNewFile leaves an existing file as it is.
            eulaFile.createNewFile();
            if (deleteRejectedEulaFile) {
                File rejectEulaFile = getFile(context, EULA_REJECTED_FILE_NAME);
                boolean res = rejectEulaFile.delete();
                if (!res)
                    rejectEulaFile.deleteOnExit();
            }
        } catch (Throwable t) {
            Log.e("WeFiInit", "error create Eula File", t);
        }
    }

    /**
     * Mirrors createEulaFile for rejection: it stores REJECTED, creates the rejection marker and
     * can remove the approval marker; errors are swallowed without logging.
     */
    public static void createEulaRejectedFile(Context context, boolean deleteEulaFile) {
        try {
            setEulaStatusInPreferences(context, REJECTED);
            File rejectEula = getFile(context, EULA_REJECTED_FILE_NAME);
            rejectEula.createNewFile();
            if (deleteEulaFile) {
                File eula = getFile(context, EULA_FILE_NAME);
                boolean res = eula.delete();
                if (!res)
                    eula.deleteOnExit();
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Same steps as createEulaFile, applied to the privacy policy preference and marker files.
     */
    public static void createPrivacyPolicyFile(Context context, boolean deleteRejectedPpFile) {
        try {
            FlowLogger.i("createPPFile");
            setPrivacyPolicyInPreferences(context, APPROVED);
            File privacyPolicyFile = getFile(context, PRIVACY_POLICY_FILE_NAME);
            privacyPolicyFile.createNewFile();
            if (deleteRejectedPpFile) {
                File rejectPP = getFile(context, PRIVACY_POLICY_REJECTED_FILE_NAME);
                boolean res = rejectPP.delete();
                if (!res)
                    rejectPP.deleteOnExit();
            }
        } catch (Throwable t) {
            Log.e("WeFiInit", "error create PP File", t);
        }
    }

    /**
     * Same steps as createEulaRejectedFile, applied to the privacy policy preference and marker
     * files.
     */
    public static void createPrivacyPolicyRejectedFile(Context context, boolean deletePpFile) {
        try {
            setPrivacyPolicyInPreferences(context, REJECTED);
            File rejectPrivacyPolicy = getFile(context, PRIVACY_POLICY_REJECTED_FILE_NAME);
            rejectPrivacyPolicy.createNewFile();
            if (deletePpFile) {
                File privacyPolicy = getFile(context, PRIVACY_POLICY_FILE_NAME);
                boolean res = privacyPolicy.delete();
                if (!res)
                    privacyPolicy.deleteOnExit();
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Thin wrappers that only choose the toast level.
     */
    public static void customerInfoToast(boolean isLongDuration, Object... messages) {
        displayToast(WeFiToastLevel.CUSTOMER_INFO, isLongDuration, messages);
    }

    public static void debugToast(boolean isLongDuration, Object... messages) {
        displayToast(WeFiToastLevel.DEBUG, isLongDuration, messages);
    }

    /**
     * Shows a toast only when a setting changer is ready and its configured toast level value is
     * at least the requested level's value; when LOG is null, that level check is skipped. Any
     * exception, including getInstance throwing before init, is caught and logged.
     */
    private static void displayToast(WeFiToastLevel level, boolean isLongDuration, Object... messages) {
        try {
            if (getInstance() == null || settingChanger() == null) return;

            String message = BaseUtilExt.buildStr(messages);

            if (LOG != null && settingChanger().getToastsLevel().getValue() < level.getValue())
                return;

            if (getInstance() != null && LOG != null) {
                if (level.equals(WeFiToastLevel.DEBUG))
                    LOG.i("Debug Toast: ", message);
                if (level.equals(WeFiToastLevel.CUSTOMER_INFO))
                    LOG.i("Customer Info Toast: ", message);
            }

            // toast() posts the display to the main thread.
            toast(message, isLongDuration);
        } catch (Throwable tr) {
            staticLog().e("not running startEngineService since there is exception", Log.getStackTraceString(tr));
        }
    }

    /**
     * Joins descriptions into one line, replacing each newline with a space and ending every item
     * with a comma, the last one included; null or empty input gives "".
     */
    private String filesListAsStr(List<String> filesArr) {
        StringBuilder sb = new StringBuilder();
        if(filesArr!=null && filesArr.size()>0){
            for (String file: filesArr) {
                sb.append(file.replaceAll("\n"," "));
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Returns the searched names that appear in no description. Matching is by substring, so
     * "general.ini" counts as present in "/files/general.ini\n 12 Bytes, ..." and also in any
     * longer name that contains it.
     */
    private ArrayList<String> getDeletedFiles(String[] searchedFiles, List<String> innerArr){
        ArrayList<String> deletedFiles = new ArrayList<>();
        for (String fileName : searchedFiles) {
            FlowLogger.i("getDeletedCacheFiles: search for file:" ,fileName);
            boolean foundFile = false;
            for (String innerFile:innerArr) {
                if(innerFile.contains(fileName)){
                    foundFile = true;
                    break;
                }
            }
            if(!foundFile) {
                FlowLogger.i("getDeletedCacheFiles:",fileName," file not found");
                deletedFiles.add(fileName);
            }
        }
        return deletedFiles;
    }
    /**
     * Returns the stored status, or NOT_SET when the key is absent or reading fails.
     */
    public static int getEulaStatusFromPreferences(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            int eulaStatus = prefs.getInt(EULA_STATUS_PREFERENCE, NOT_SET);
            return eulaStatus;
        } catch (Exception e) {
            return NOT_SET;
        }
    }

    /**
     * Only builds the path under the home dir; nothing is created on disk.
     */
    private static File getFile(Context context, String pp) {
        File f = new File(WeFiUtil.getHomeDir(context), pp);
        return f;

    }

    /**
     * Created on the first call and reused after that.
     */
    public static HttpDelegate getHttpDelegate() {
        if (httpDelegate == null)
            httpDelegate = new HttpDelegate();

        return httpDelegate;
    }

    /**
     * @return the unique instance.
     */
    public static SingleWeFiApp getInstance() {
        // Throws rather than returning null; code that can run before init uses getInstanceOrNull.
        if (s_unique != null)
            return (s_unique);
        else
            throw new UnsupportedOperationException("SingleWeFiApp is not initialized");
    }

    /**
     * Returns the stored privacy policy status, or NOT_SET when the key is absent or reading
     * fails.
     */
    public static int getPrivacyPolicyStatusFromPreferences(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            int ppStatus = prefs.getInt(PRIVACY_POLICY_STATUS_PREFERENCE, NOT_SET);
            return ppStatus;
        } catch (Exception e) {
            return NOT_SET;

        }
    }

    /**
     * Initializes the given instance once and registers the monitor mode and cross process settings receivers.
     *
     * @param context    Reference to app context
     * @param appWeFiSdk instance to initialize
     */
    public static void init(Context context, SingleWeFiApp appWeFiSdk) {
        // Only the first call has an effect; later calls, even with another instance, are ignored.
        // init(Context) sets s_unique as its first step, and the registration below relies on that
        // through App().
        if (s_unique == null) {
            appWeFiSdk.init(context);
            IntentFilter monitorModeFilter = new IntentFilter();
            monitorModeFilter.addAction(SingleWeFiApp.SET_MONITOR_MODE_ACTION);
            // RECEIVER_NOT_EXPORTED keeps this receiver from getting broadcasts sent by other
            // apps; the mode setters of this class send to it.
            s_unique.App().getApplicationContext().registerReceiver(new ChangeMonitorModeBroadCastReceiver(), monitorModeFilter, Context.RECEIVER_NOT_EXPORTED);

            IntentFilter settingsFilter = new IntentFilter();
            settingsFilter.addAction(CROSS_PROCESS_SETTINGS);
            s_unique.App().getApplicationContext().registerReceiver(new SettingSetBroadCastReceiver(), settingsFilter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * The preference wins. Only when it is not APPROVED is the marker file checked, and a found
     * file is copied into the preference so later calls stop at the first check. Errors are
     * reported and give false.
     */
    public static boolean isEulaAlreadyApproved(Context context) {
        try {
            int eulaAppovedFromPreferences = getEulaStatusFromPreferences(context);
            if (eulaAppovedFromPreferences == APPROVED)
                return true;

            File f = getFile(context, EULA_FILE_NAME);
            boolean eulaExist = f.exists();
            FlowLogger.i("isEulaAlreadyApproved: eulaExist=", eulaExist);
            if (eulaExist) {
                try {
                    setEulaStatusInPreferences(context, APPROVED);
                } catch (Throwable t) {
                    ErrorReportsMngr.errorReport(t);
                }
                return true;
            } else
                return false;
        }
        catch (Throwable t) {
            ErrorReportsMngr.errorReport(t);
        }

        return false;
    }

    /**
     * Same order for rejection: preference first, then the marker file, which is copied into the
     * preference when found; file errors give false without a report.
     */
    public static boolean isEulaRejected(Context context) {
        final int eulaRejectedFromPreferences = getEulaStatusFromPreferences(context);
        if (eulaRejectedFromPreferences == REJECTED)
            return true;

        try {
            File f = getFile(context, EULA_REJECTED_FILE_NAME);
            final boolean eulaRejectedExist = f.exists();
            if (eulaRejectedExist) {
                setEulaStatusInPreferences(context, REJECTED);
                return true;
            }else
                return false;
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * A null network gives false; otherwise the result is whether the network's capabilities
     * include the captive-portal flag.
     */
    private boolean isNetCaptive(Network network) {
        boolean res = false;
        if (network != null) {
            NetworkCapabilities nc = m_CM.getNetworkCapabilities(network);
            res = nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL);
        }
        LOG.d("isNetCaptive retrurning ", res, " for ", network);
        return res;
    }

    /**
     * Same order as isEulaAlreadyApproved, applied to the privacy policy preference and approval
     * marker.
     */
    public static boolean isPrivacyPolicyAlreadyApproved(Context context) {
        try {
            int isPrivacyApprovedFromPreferences = getPrivacyPolicyStatusFromPreferences(context);
            if (isPrivacyApprovedFromPreferences == APPROVED)
                return true;

            File f = getFile(context, PRIVACY_POLICY_FILE_NAME);
            boolean ppFileExist = f.exists();
            FlowLogger.i("isPrivacyPolicyAlreadyApproved: ppFileExist=", ppFileExist);
            if (ppFileExist) {
                try {
                    setPrivacyPolicyInPreferences(context, APPROVED);
                } catch (Throwable t) {
                    ErrorReportsMngr.errorReport(t);
                }
                return true;
            } else
                return false;
        }
        catch (Throwable t) {
            ErrorReportsMngr.errorReport(t);
        }

        return false;

    }

    /**
     * Same order as isEulaRejected, applied to the privacy policy preference and rejection marker.
     */
    public static boolean isPrivacyPolicyRejected(Context context) {
        final int isPrivacyRejectedFromPreferences = getPrivacyPolicyStatusFromPreferences(context);
        if (isPrivacyRejectedFromPreferences == REJECTED)
            return true;

        boolean ppRejectedExist = false;
        try {
            File f = getFile(context, PRIVACY_POLICY_REJECTED_FILE_NAME);

            ppRejectedExist = f.exists();
            if (ppRejectedExist) {
                setPrivacyPolicyInPreferences(context, REJECTED);
                return true;
            }else
                return false;

        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * Works only after a start has stored the intent. The restart passes eulaAccepted false, so
     * the EULA extra then depends only on whether the EULA is required.
     */
    public static void restartEngineService(Context context){
        if(s_startEngineIntent!=null) {
            stopEngineService(context);
            startEngineService(false,context,s_pkgName);
        }
    }

    /**
     * apply() writes to disk asynchronously, but the new value is visible to the getters at once.
     */
    public static void setEulaStatusInPreferences(Context context, int eulaStatus) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putInt(EULA_STATUS_PREFERENCE, eulaStatus);
            ed.apply();
        } catch (Exception e) {
            return;
        }
    }

    public static void setPrivacyPolicyInPreferences(Context context, int privacyPolicyStatus) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putInt(PRIVACY_POLICY_STATUS_PREFERENCE, privacyPolicyStatus);
            ed.apply();
        } catch (Exception e) {
            return;

        }
    }

    /**
     * Returns null both when no changer is set and when it is not ready yet.
     */
    public static IWefiSettingChanger settingChanger() {
        if (m_settingChanger != null && m_settingChanger.isReady())
            return m_settingChanger;

        return null;
    }

    /**
     * Creates the folder on each call when it is missing; mkdirs leaves an existing folder as it
     * is.
     */
    private File sidsFolder() { // sids folder under the home dir
        String dir = getHomeDir() + "/app_sids";
        File folder = new File(dir);
        folder.mkdirs();
        return folder;
    }

    /**
     * Creates the logger lazily for static paths that can run before init has set LOG.
     */
    private static LoggerWrapper staticLog() {
        if (LOG == null)
            LOG = LoggerWrapper.getLogger(LogSection.WeFiApplication);
        return LOG;
    }

    public static void stopEngineService(Context context){
        if(s_startEngineIntent!=null) {
            context.stopService(s_startEngineIntent);
        }
    }

    /**
     * Toasts must be shown on a thread with a looper, so the work is posted to the main looper and
     * may run after this method returns; the context comes from the singleton, so init must have
     * run.
     */
    public static void toast(String s, boolean longMsg) {
        new Handler(Looper.getMainLooper()).post(new WeFiRunnable(null, "AcmeToast") {
            @Override
            public void onRun() {
                Toast.makeText(SingleWeFiApp.getInstanceOrNull().App(), s, longMsg ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * @return Reference to Context.
     */
    public Context App() {
        // Reads the singleton's context rather than this object's field, so every instance returns
        // the same context.
        return s_unique.m_context;
    }

    /**
     * @return Connectivity manager.
     */
    public ConnectivityManager ConnMgr() {
        return m_CM;
    }

    /**
     * @return WiFiCommands instance.
     */
    public WiFiCommands WiFiCmds() {
        return m_wifiCmds;
    }

    /**
     * Binds all of the process's later network traffic to the Wi-Fi network when one is found;
     * with no Wi-Fi network or on an error, the binding stays as it was and the failure is logged.
     */
    public void bindCurrProcessToWiFiNet() {
        try {
            Network net = getWiFiNetwork();
            if (net != null) {
                ConnMgr().bindProcessToNetwork(net);
                LOG.i("bindCurrProcessToWiFiNet: Binded to WiFi Network");
                return;
            }

        } catch (Throwable tr) {
            LOG.ex(tr);
        }
        LOG.i("bindCurrProcessToWiFiNet: Binding to WiFi Network failed");

    }

    /**
     * Lists every file under the data dir and records which expected names are missing; the two
     * lists stay readable through their getters until the next call. Since
     * searchMustAlwaysExistsFiles is empty, its result list always comes out empty.
     */
    public void checkDeletedCacheFiles() {
        m_deletedMustAlwaysExistsFiles = new ArrayList<>();
        m_deletedExistsAfterInstallFiles = new ArrayList<>();
        List<String> innerArr = getInnerFilesDescAsArr();
        FlowLogger.i("getDeletedCacheFiles: InnerFiles=" ,  filesListAsStr(innerArr));
        m_deletedMustAlwaysExistsFiles = getDeletedFiles(searchMustAlwaysExistsFiles, innerArr);
        m_deletedExistsAfterInstallFiles = getDeletedFiles(searchExistsAfterInstallFiles,innerArr);
        FlowLogger.i("getDeletedCacheFiles: deletedMustAlwaysExistsFiles:" , BaseUtilExt.buildStr(m_deletedMustAlwaysExistsFiles));
        FlowLogger.i("getDeletedCacheFiles: deletedExistsAfterInstallFiles:" , BaseUtilExt.buildStr(m_deletedExistsAfterInstallFiles));
    }

    /**
     * @return Data dir for the app
     */
    public String getDataDir() {
        return WeFiUtil.getDataDir(App());
    }

    /**
     * Null until checkDeletedCacheFiles has run.
     */
    public ArrayList<String> getDeletedExistsAfterInstallFiles() {
        return m_deletedExistsAfterInstallFiles;
    }

    public ArrayList<String> getDeletedMustAlwaysExistsFiles() {
        return m_deletedMustAlwaysExistsFiles;
    }


    public ProvisionClientMode getDevelopmentMonitorMode() {
        return CurrentClientMode.INSTANCE.getDevelopmentMonitorMode();
    }

    /**
     * @return Current application that is in the foreground
     */
    public String getForegroundApplication() {
        return foregroundApplication;
    }


    /**
     * @return Home dir for the app
     */
    public String getHomeDir() {
        return WeFiUtil.getHomeDir(App());
    }

    /**
     * Falls back to an empty list on error; exploreDirArr already catches its own errors.
     */
    public List<String> getInnerFilesDescAsArr() {
        List<String> res = null;
        try {
            File rootFolder = new File(getDataDir());
            res = exploreDirArr(rootFolder);
        }catch (Exception ex){
            FlowLogger.e("ERROR in getInnerFilesDescAsArr: ", ex);
            res = new LinkedList<>();
        }
             return res;
    }

    /**
     * @return File in the local scans dir, named by location, model, date and time.
     */
    
    public File getScanFile(WeFiLocation currentLocation) {
        File scansDir = WeFiUtil.getScansDir(App());
        String model = Build.MODEL;
        String date = WeFiTimeType.DATE_CONNECTED.localTimeStr();
        String time = WeFiTimeType.TIME_CONNECTED.localTimeStr();
        String lat = "NON";
        String longtitude = "NON";
        if (currentLocation != null) {
            DecimalFormat df = new DecimalFormat("0.00000");
            lat = df.format(currentLocation.getLatitude()).replace(".", "-");
            longtitude = df.format(currentLocation.getLongitude()).replace(".", "-");
        }
        String fileName = BaseUtilExt.buildStr(lat, "_", longtitude, "_", model, "_", date, "_", time, ".txt");
        return new File(scansDir, fileName);
    }

    /**
     * @return Local SIDs set.
     */
    
    public HashSet<Integer> getSidSetBy(String mccStr, CdmaCellLocation cdmaLoc, String mnc) {
        // The SidManager is created on first use and reused after that.
        if (m_sidMngr == null)
            m_sidMngr = new SidManager(sidsFolder());

        return m_sidMngr.getSidSetBy(mccStr, cdmaLoc, mnc);
    }

    /**
     * @return the Network instance that represents WiFi net.
     */
    
    public Network getWiFiNetwork() {
        Network ret = null;
        try {
            // Returns the first network whose type name contains "wifi" or "wlan", ignoring case,
            // and not "p2p". With no match, or when any call throws, the result is null, since a
            // match ends the loop at once.
            Network networks[] = m_CM.getAllNetworks();
            for (Network net : networks) {
                NetworkInfo info = m_CM.getNetworkInfo(net);
                if ((info.getTypeName().toLowerCase(Locale.US).contains("wifi") ||
                        info.getTypeName().toLowerCase().contains("wlan")) && !info.getTypeName().toLowerCase().contains("p2p")) {
                    ret = net;
                    break;
                }
            }
        } catch (Throwable thr) {
            thr.printStackTrace();
        }
        return ret;
    }

    /**
     * Initialize the internal instances and values. Must be called first before any other method call.
     */
    public void init(Context context) {
        try {
            // s_unique is set first so that App(), used below and by the static init, already
            // works.
            s_unique = this;
            m_context = context;
            Logger.setPackageName(context.getPackageName());
            WeFiPermissionMgr.init(context);
            WeFiPrefsDefaults.setContext(context);
            datamodule.DataModuleProvider.setContext(context); // the SDK's Room database
            WeFiVersionManager.setVersion(m_context);
            // A zipped file logger is created only when a subclass overrides useZippedFileLogger
            // to return true; otherwise null is passed on.
            Logger ext = useZippedFileLogger() ? new Logger(new ZippedFileLogger(getAppTag(), 400, 3000000, context.getCacheDir())) : null;
            LoggerWrapper.setAppTag(getAppTag(), ext);
            FlowLogger.i("############################ ", this.getClass().getName(), " instance created ############################");
            WeFiPermissionMgr.setLogger();
            BaseLogger.setLogger(LoggerWrapper.getLogger(LogSection.SDK));

            LOG = LoggerWrapper.getLogger(LogSection.WeFiApplication);
            Global.setGlobalSetter(m_globalSetter = new WeFiGlobalSetter());
            FlowLogger.i("WeFiApplication: Acme version=", WeFiVersionManager.weFiVer());
            ErrorReportsMngr.setErrorsConfig(getErrorReportsConfig());
            AnalyticsManager.setParams(getAnalyticsPrefs(),m_context, WeFiVersionManager.weFiVer());
            // The connectivity manager is fetched last; if an earlier step throws, the catch logs
            // it and m_CM stays null.
            m_CM = (ConnectivityManager) App().getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Throwable t) {
            FlowLogger.e("Acme init failed. ", Log.getStackTraceString(t));
        }
    }

    /**
     * Below API 21 this always reports false without querying WifiManager.
     */
    public boolean isDeviceSupports5G()
    {
        boolean is5GBandSupported = false;
        if((Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) ) {
            is5GBandSupported = ((WifiManager) App().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).is5GHzBandSupported();
        }
        Log.d(TAG, "isDeviceSupports5G = " + is5GBandSupported);
        return is5GBandSupported;
    }

    public boolean isInAirplaneMode() {
        // Any non-zero setting value means airplane mode is on; a missing setting reads as 0,
        // which means off.
        return Settings.Global.getInt(m_context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public boolean isWiFiNetCaptive() {
        // False when no Wi-Fi network is found.
        Network net = getWiFiNetwork();
        return isNetCaptive(net);

    }

    /**
     * The client mode is the monitor mode under its other name.
     */
    public ProvisionClientMode clientMode() {
        return monitorMode();
    }

    public void setClientMode(ProvisionClientMode mode) {
        setMonitorMode(mode);
    }

    /**
     * Returns location for files shared by native and crossplatform applications: the external
     * cross platform storage folder if it is to be used and writing to it is permitted, otherwise
     * the internal one.
     */
    public String getCurrentCrossPlatformStorageLocation() {
        // Uses the external dir only when the setting asks for it and WRITE_EXTERNAL_STORAGE is
        // enabled. The dir is created when missing, and its path is returned even when creation
        // fails.
        boolean useExternal = settingChanger().getCpUseExternalStorage();
        String externalCrossPlatformDir = useExternal && PermissionType.WRITE_EXTERNAL_STORAGE.enabled()
                ? WeFiUtilExt.getExternalCrossPlatformStorageLocation() : null;
        if (externalCrossPlatformDir != null) {
            File f = new File(externalCrossPlatformDir);
            if (!f.exists() && !f.mkdirs()) {
                LOG.e("Directory " + externalCrossPlatformDir + " couldn't be created");
            }
            return externalCrossPlatformDir;
        }
        return WeFiUtil.getInternalCrossPlatformStorageLocation(App());
    }

    /**
     * @return The current monitor mode.
     */
    public ProvisionClientMode monitorMode() {
        return CurrentClientMode.INSTANCE.monitorMode();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Created, started, resumed and stopped all store the activity and package; paused clears
        // only the activity name.
        currentActivity = activity.getComponentName().getClassName();
        foregroundApplication = activity.getPackageName();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the name only when it still belongs to the destroyed activity, so a newer
        // activity's name is kept; the package is overwritten in either case.
        if (currentActivity.equals(activity.getComponentName().getClassName())) currentActivity = "";
        foregroundApplication = activity.getPackageName();
    }

    /**
     * After a pause the name stays empty until the next started, resumed or stopped callback sets
     * it again.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        currentActivity = "";
    }

    @Override
    public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityPostDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPostPaused(Activity activity) {

    }

    @Override
    public void onActivityPostResumed(Activity activity) {

    }

    @Override
    public void onActivityPostStarted(Activity activity) {

    }

    @Override
    public void onActivityPostStopped(Activity activity) {

    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityPreDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPrePaused(Activity activity) {

    }

    @Override
    public void onActivityPreResumed(Activity activity) {

    }

    @Override
    public void onActivityPreStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity.getComponentName().getClassName();
        foregroundApplication = activity.getPackageName();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity.getComponentName().getClassName();
        foregroundApplication = activity.getPackageName();
    }

    
    public abstract void resetAppSettings(boolean eraseAllData, EResetMode resetS);

    public void sendOpenWeFiCaptiveIntent() {
        try {
            // Does nothing when the tracked activity name contains "WeFiCaptiveBrowser"; otherwise
            // it opens the captive browser activity by action, passing the Wi-Fi network, which
            // may be null, under the extra "android.net.extra.NETWORK".
            if (currentActivity.contains("WeFiCaptiveBrowser")) {
                LOG.d(" sendOpenWeFiCaptiveIntent - activity already open");
                return;
            }
            LOG.d(" sendOpenWeFiCaptiveIntent started");
            Intent intent = new Intent("com.bratenor.ui.base.cptv.WeFiCaptiveBrowserActivity");
            Network captiveNet = getWiFiNetwork();
            intent.putExtra("android.net.extra.NETWORK", captiveNet);
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

            startActivity(intent);
        } catch (Throwable tr) {
            LOG.ex(tr);
        }
    }

    public abstract void setFcnToken(String token);

    /**
     * Does not change the mode itself. It broadcasts a development-mode request that
     * ChangeMonitorModeBroadCastReceiver applies later on the main thread, so reading the mode
     * right after this call may still give the old value.
     */
    public void setDevelopmentMonitorMode(ProvisionClientMode developmentMonitorMode) {
        Log.d(TAG, StringFormatter.start("receivedMonitorMode = ").append(CurrentClientMode.INSTANCE.monitorMode()).append(" developmentMonitorMode = ").append(CurrentClientMode.INSTANCE.getDevelopmentMonitorMode()).toString());
        Intent intent = new Intent();
        intent.setAction(SET_MONITOR_MODE_ACTION);
        intent.putExtra(MONITOR_MODE_ACTION_TYPE, ACTION_TYPE_DEVELOPMENT_MONITOR_MODE);
        intent.putExtra(NEW_MONITOR_MODE_EXTRA, developmentMonitorMode.value());
        getInstance().App().getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Takes the same broadcast path as the development setter, with the monitor-mode action type.
     */
    public void setMonitorMode(ProvisionClientMode monitorMode) {

        Log.d(TAG, StringFormatter.start("Switch mode from ").append(CurrentClientMode.INSTANCE.monitorMode() == ProvisionClientMode.MONITOR_MODE ? "MONITOR" : "ACTIVE").append(" to ").append(monitorMode == ProvisionClientMode.MONITOR_MODE ? "MONITOR" : "ACTIVE").append("  ").append(WeFiUtil.getStackTraceStr(0)).toString());
        LOG.ds(TAG, "setMonitorMode - change mode to " + monitorMode + " from " + CurrentClientMode.INSTANCE.monitorMode());
        Intent intent = new Intent();
        intent.setAction(SET_MONITOR_MODE_ACTION);
        intent.putExtra(MONITOR_MODE_ACTION_TYPE, ACTION_TYPE_MONITOR_MODE);
        intent.putExtra(NEW_MONITOR_MODE_EXTRA, monitorMode.value());
        getInstance().App().getApplicationContext().sendBroadcast(intent);
    }

    public void startActivity(Intent intent) {
        startActivity(intent, false);
    }

    /**
     * With the flag set, the finishStoppedActivities broadcast goes out before the launch;
     * broadcasts are delivered asynchronously, so their receivers may run after startActivity.
     */
    public void startActivity(Intent intent, boolean shouldFinishStoppedActivities) {
        if(shouldFinishStoppedActivities){
            Intent finishStoppedActivitiesIntent = new Intent(FINISH_STOPPED_ACTIVITIES_ACTION_NAME);
            App().getApplicationContext().sendBroadcast(finishStoppedActivitiesIntent);
        }
        App().startActivity(intent);
    }


    public Object syncObj() {
        // Returns a lock object created once per instance for callers to synchronise on.
        return m_syncObj;
    }


    /**
     * Subclasses return true to have init install a ZippedFileLogger that writes under the cache
     * dir.
     */
    public boolean useZippedFileLogger() {
        return false;
    }

    /**
     * Applies a mode change sent by setMonitorMode or setDevelopmentMonitorMode to the shared
     * CurrentClientMode.
     */
    public static class ChangeMonitorModeBroadCastReceiver extends BroadcastReceiver {

        private ChangeMonitorModeBroadCastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing action type reads as NOT_SET, which takes the else branch and changes the
            // development mode; a missing mode value reads as 1.
            final int actionType = intent.getIntExtra(MONITOR_MODE_ACTION_TYPE, NOT_SET);
            final int monitorModeValue = intent.getIntExtra(NEW_MONITOR_MODE_EXTRA, 1);

            final ProvisionClientMode clientMode = ProvisionClientMode.fromInt(monitorModeValue);

            LOG.d("SingleWeFiApp onReceive - change mode to " + clientMode + " from " + CurrentClientMode.INSTANCE.monitorMode());


            if (actionType == ACTION_TYPE_MONITOR_MODE) {
                CurrentClientMode.INSTANCE.setMonitorMode(clientMode);
            } else {
                CurrentClientMode.INSTANCE.setDevelopmentMonitorMode(clientMode);
            }
        }
    }

    /**
     * Handles cross-process setting requests; only the behaviour-data-save setting id is acted on,
     * and other ids are ignored.
     */
    public static class SettingSetBroadCastReceiver extends BroadcastReceiver {

        private SettingSetBroadCastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String settingName = intent.getStringExtra(SETTINGS_SETTING_ID);
            boolean val = intent.getBooleanExtra(SETTINGS_PARAM_1, false);
            Log.d("SettingSetBroadCastReceiver", StringFormatter.startWith("Setings change request for ", settingName, " newValue = ").append(val).toString());

            // Uses m_settingChanger directly, without the readiness check that settingChanger()
            // applies.
            if (settingName.equals(SETTINGS_SETTING_BEHAVIORDATASAVEMODE))
                m_settingChanger.setBehaviorDataSaveMode(val);
        }
    }

}

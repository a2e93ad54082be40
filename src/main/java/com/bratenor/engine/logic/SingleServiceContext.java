package com.bratenor.engine.logic;

import com.bratenor.infra.os.factories.OsObjects;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;

import com.bratenor.engine.EngineEventsLstnr;
import com.bratenor.engine.events.EventsHandler;
import com.bratenor.infra.IAnalyticsPrefs;
import com.bratenor.infra.MultipleServicesHelper;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.ers.IErrorReportsConfig;
import com.bratenor.infra.event.WeFiEventsInitFailedReason;
import com.bratenor.infra.prefs.WeFiPrefsDefaults;
import com.bratenor.sdk.common.IWefiSettingChanger;
import com.bratenor.sdk.common.ProvisionClientMode;
import com.bratenor.sdk.common.WeFiEngineAppInfo;
import com.bratenor.sdk.common.WeFiPackageInfoUtil;
import com.bratenor.sdk.common.ZennoViaCallingAppInfo;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.log.FlowLogger;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK application object of the engine's process (EngineService, its receivers and workers).
 * It adds to SingleWeFiApp the engine's own state: the run-allowed gate, the list of other apps
 * that carry the engine, the listeners of engine events and the settings facade.
 */
public class SingleServiceContext extends SingleWeFiApp {

    private static final String APP_INFO_PREFS = "engine_app_infos";
    private static IServiceInitListener s_serviceInitListener;

    /** Started from a watchdog or worker rather than from the service itself. */
    private final boolean m_fromWatcher;
    private final EngineErrorReportsConfig m_errorReportsConfig = new EngineErrorReportsConfig();
    private final Map<String, WeFiEngineAppInfo> m_appInfLst = new HashMap<>();
    private final List<ZennoViaCallingAppInfo> m_packages = new CopyOnWriteArrayList<>();
    private EngineEventsLstnr m_engineEvntsLstnr;
    private volatile boolean m_infoAvailable = false;
    private volatile long m_lastStopServerTalkTime = 0;
    private WeFiEventsInitFailedReason m_initFailReason = WeFiEventsInitFailedReason.NO_FAIL_REASON;

    public SingleServiceContext() {
        this(false);
    }

    public SingleServiceContext(boolean fromWatcher) {
        m_fromWatcher = fromWatcher;
    }

    public static SingleServiceContext getInstance() {
        return (SingleServiceContext) SingleWeFiApp.getInstance();
    }

    public static IWefiSettingChanger settingChanger() {
        return SingleWeFiApp.settingChanger();
    }

    public static void setServiceInitListener(IServiceInitListener listener) {
        s_serviceInitListener = listener;
    }

    public static IServiceInitListener getServiceInitListener() {
        return s_serviceInitListener;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        OsObjects.init(new OsServiceFactory());
        EnginePrefs.getInstance().loadPrefs(context);
        if (m_settingChanger == null) {
            m_settingChanger = new SettingChanger();
        }
        loadAppInfLst();
    }

    @Override
    public String getAppTag() {
        return m_fromWatcher ? "WeFiWD" : "WeFiSrv";
    }

    @Override
    public IAnalyticsPrefs getAnalyticsPrefs() {
        return EnginePrefs.getInstance();
    }

    @Override
    public IErrorReportsConfig getErrorReportsConfig() {
        return m_errorReportsConfig;
    }

    @Override
    public void setFcnToken(String token) {
        EnginePrefs.getInstance().setFcnToken(token);
    }

    /**
     * CROSS_PLATFORM and ALL drop the cross-platform storage; ALL also clears the engine prefs and
     * the list of other engine apps. With quit set, the engine quits afterwards.
     */
    @Override
    public void resetAppSettings(boolean quit, EResetMode resetMode) {
        FlowLogger.i("resetAppSettings: mode=", resetMode, ", quit=", quit);
        eraseCache();
        if (resetMode == EResetMode.CROSS_PLATFORM || resetMode == EResetMode.ALL) {
            deleteRecursive(new File(getCurrentCrossPlatformStorageLocation()));
        }
        if (resetMode == EResetMode.ALL) {
            App().getSharedPreferences("engine_prefs", Context.MODE_PRIVATE).edit().clear().apply();
            synchronized (m_appInfLst) {
                m_appInfLst.clear();
            }
            appInfoPrefs().edit().clear().apply();
        }
        if (quit) {
            cmds().quitWeFi();
        }
    }

    /**
     * The engine may run only when the EULA is accepted (where the product requires one), the
     * server has not put it to sleep, no other engine app is the connection manager and no other
     * installed engine app is the master. The reason of a refusal is kept for getInitFailReason.
     */
    public boolean checkWeFiRunAllowed() {
        WeFiEventsInitFailedReason reason = WeFiEventsInitFailedReason.NO_FAIL_REASON;
        WeFiEngineAppInfo master = MultipleServicesHelper.getInstance().getMasterEngineAppInfo(App());
        if (WeFiPrefsDefaults.getInstance().ui_getIsEulaRequired() && !SingleWeFiApp.isEulaAlreadyApproved(App())) {
            reason = WeFiEventsInitFailedReason.NOT_ACCEPTED_EULA;
        } else if (EnginePrefs.getInstance().isStayInDormant()) {
            reason = WeFiEventsInitFailedReason.STAY_IN_DORMANT_MODE;
        } else if (getOtherManagerInstalled()) {
            reason = WeFiEventsInitFailedReason.WEFI_ALREADY_INSTALLED;
        } else if (master != null && !App().getPackageName().equals(master.getPackageName())
                && WeFiPackageInfoUtil.isPackageInstalled(App(), master.getPackageName())) {
            reason = WeFiEventsInitFailedReason.NOT_MASTER_WEFI_APP;
        }
        m_initFailReason = reason;
        return reason == WeFiEventsInitFailedReason.NO_FAIL_REASON;
    }

    public WeFiEventsInitFailedReason getInitFailReason() {
        return m_initFailReason;
    }

    public String getInitFailDescription(WeFiEventsInitFailedReason reason) {
        if (reason == null) {
            return "";
        }
        switch (reason) {
            case NO_FAIL_REASON:
                return "";
            case NOT_ACCEPTED_EULA:
                return "EULA not accepted";
            case NOT_ALLOWED_BY_CARRIER:
                return "Not allowed by carrier";
            case WEFI_ALREADY_INSTALLED:
                return "Another engine is already installed";
            case INVALID_KEY:
                return "Invalid key";
            case KEY_EXPIRED:
                return "Key expired";
            case KEY_LEVEL_TOO_LOW:
                return "Key level too low";
            case NOT_MASTER_WEFI_APP:
                return "Not the master engine app";
            case BINDING_FAILED:
                return "Binding failed";
            case STAY_IN_DORMANT_MODE:
                return "Dormant mode";
            default:
                return reason.name();
        }
    }

    /** Cleared when the info may be stale; the time of that is kept for the connection switcher. */
    public void setInfoAvailable(boolean available) {
        m_infoAvailable = available;
        if (!available) {
            m_lastStopServerTalkTime = WeFiTimeType.currentTimeMillis();
        }
    }

    public boolean isInfoAvailable() {
        return m_infoAvailable;
    }

    public long getLastStopServerTalkTime() {
        return m_lastStopServerTalkTime;
    }

    /** Applies the client mode last asked for through the API, else the stored one. */
    public void setNextClientModeInCM() {
        ProvisionClientMode mode = EnginePrefs.getInstance().getLastClientModeRequestedByApi();
        if (mode == null || mode == ProvisionClientMode.DONT_CARE) {
            mode = EnginePrefs.getInstance().clientMode();
        }
        setMonitorMode(mode);
    }

    /**
     * The engine's one events handler: SDK clients add their handlers to it, and the engine hands
     * it its events.
     */
    public synchronized EngineEventsLstnr engineEvntsLstnr() {
        if (m_engineEvntsLstnr == null) {
            m_engineEvntsLstnr = new EventsHandler();
        }
        return m_engineEvntsLstnr;
    }

    public void addPackage(ZennoViaCallingAppInfo callingApp) {
        if (callingApp != null && !m_packages.contains(callingApp)) {
            m_packages.add(callingApp);
        }
    }

    public void addAppInfo(WeFiEngineAppInfo appInfo) {
        if (appInfo == null) {
            return;
        }
        synchronized (m_appInfLst) {
            m_appInfLst.put(appInfo.getPackageName(), appInfo);
        }
    }

    public Map<String, WeFiEngineAppInfo> getAppInfLst() {
        synchronized (m_appInfLst) {
            return new HashMap<>(m_appInfLst);
        }
    }

    public void saveAppInfLst() {
        Gson gson = new Gson();
        SharedPreferences.Editor editor = appInfoPrefs().edit().clear();
        synchronized (m_appInfLst) {
            for (Map.Entry<String, WeFiEngineAppInfo> entry : m_appInfLst.entrySet()) {
                editor.putString(entry.getKey(), gson.toJson(entry.getValue()));
            }
        }
        editor.apply();
    }

    private void loadAppInfLst() {
        Gson gson = new Gson();
        Map<String, ?> stored = appInfoPrefs().getAll();
        synchronized (m_appInfLst) {
            for (Map.Entry<String, ?> entry : stored.entrySet()) {
                try {
                    m_appInfLst.put(entry.getKey(), gson.fromJson((String) entry.getValue(), WeFiEngineAppInfo.class));
                } catch (RuntimeException e) {
                    FlowLogger.e("loadAppInfLst: ", e.toString());
                }
            }
        }
    }

    private SharedPreferences appInfoPrefs() {
        return App().getSharedPreferences(APP_INFO_PREFS, Context.MODE_PRIVATE);
    }

    /** True when another listed app with the same server id measures. */
    public boolean checkAppInfoListForMeasurer(String serverId) {
        String myPackage = App().getPackageName();
        for (WeFiEngineAppInfo info : getAppInfLst().values()) {
            if (!myPackage.equals(info.getPackageName()) && info.isMeasurer() && info.compServerID(serverId)) {
                return true;
            }
        }
        return false;
    }

    /** True when another listed app has UXT on. */
    public boolean checkAppInfoListForUxt() {
        String myPackage = App().getPackageName();
        for (WeFiEngineAppInfo info : getAppInfLst().values()) {
            if (!myPackage.equals(info.getPackageName()) && info.isUxtEnable()) {
                return true;
            }
        }
        return false;
    }

    /** True when another listed app is the connection manager. */
    public boolean getOtherManagerInstalled() {
        String myPackage = App().getPackageName();
        for (WeFiEngineAppInfo info : getAppInfLst().values()) {
            if (!myPackage.equals(info.getPackageName()) && info.isConnectionManager()) {
                return true;
            }
        }
        return false;
    }

    /** No carrier connection manager package is listed among the engine apps here. */
    public boolean getSprintCmInstalled() {
        return false;
    }

    /** Starts the list anew with this app alone and tells the other apps. */
    public void resetAppInfoAndSend(String reason, boolean resetServerSession) {
        synchronized (m_appInfLst) {
            m_appInfLst.clear();
        }
        addAppInfo(MultipleInstancesHelper.getCurrentEngineAppInfo(App()));
        saveAppInfLst();
        if (resetServerSession) {
            setInfoAvailable(false);
        }
        MultipleInstancesHelper.sendInitServiceIntent(App(), reason, null);
    }

    /** Drops the server id, so that the next server talk registers the device again. */
    public void forceRegisterOnNextServerTalk() {
        EnginePrefs.getInstance().setWfServerId("");
        setInfoAvailable(false);
    }

    public String getAppListAsString() {
        StringBuilder sb = new StringBuilder();
        for (WeFiEngineAppInfo info : getAppInfLst().values()) {
            sb.append(info).append("\r\n");
        }
        for (ZennoViaCallingAppInfo pkg : m_packages) {
            sb.append(pkg).append("\r\n");
        }
        return sb.toString();
    }

    public String getInnerFilesDesc() {
        StringBuilder sb = new StringBuilder();
        for (String line : getInnerFilesDescAsArr()) {
            sb.append(line);
        }
        return sb.toString();
    }

    public String getCurrentCrossPlatformStorageLocation() {
        File dir = new File(getHomeDir(), "cross");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The enabled location providers, comma separated. */
    public String locationProviders() {
        LocationManager lm = (LocationManager) App().getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return "";
        }
        List<String> providers = new ArrayList<>(lm.getProviders(true));
        return String.join(",", providers);
    }

    /** Empties the app's cache folder. */
    public void eraseCache() {
        File[] files = App().getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                deleteRecursive(file);
            }
        }
    }

    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }
}

/*
 * Keeps the UXT parameter object held by the behavior manager in step with the configuration
 * subtree at /wefi/runtime/uxt. Create first makes sure that node exists. It then registers the
 * instance as a listener on the subtree, loads each stored value into the params object, and hands
 * the installed-apps and app-sessions counters to the behavior manager together with this instance
 * as their sink. After that, each value created or changed under the subtree is routed by the last
 * segment of its key to one field. Only some keys go on to notify the manager. The counter setters
 * write back into the same subtree.
 */
package com.bratenor.core.impl;

import app.uxt.UxtHelpers;
import com.bratenor.behave.BehaviorMgrInternalItf;
import com.bratenor.behave.TReportedNetworksType;
import com.bratenor.core.CoreFactory;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.xcpt.WfException;

import app.config.ConfigChangeListener;
import app.config.ConfigNode;
import app.config.ConfigValue;
import app.config.ConfigValueBase;
import app.config.WfConfig;
import app.config.WifiSettings;

import app.uxt.AppsCounterSink;
import app.uxt.UxtConfig;
import app.uxt.UxtConfigBase;

/**
 * Acts both as the config listener for the UXT subtree and as the sink through which the behavior
 * manager persists its counters.
 */
public class WfUxtConfigParams implements ConfigChangeListener, AppsCounterSink {
    private static final String module = "UXT";

    /**
     * Owner of the UXT params object; every load and update reads and writes through it, and the
     * counter defaults are passed to it.
     */
    private BehaviorMgrInternalItf mBehaviorMgr;

    private WfUxtConfigParams(BehaviorMgrInternalItf mgr) {
        mBehaviorMgr = mgr;
    }

    /**
     * Casts the raw value to ConfigValue, so a value of another type throws ClassCastException;
     * the caller's Throwable handler logs it and the field stays unchanged.
     */
    private static int GetInt32(String path, ConfigValueBase value) throws WfException {
        int val = ((ConfigValue) value).getInteger();

        if (WfLog.mLevel >= 4) {
            WfLog.Debug(module, "Param change: " + RelativeName(path) + "=" + val);
        }
        return val;
    }

    /**
     * A null string becomes a WfException instead of being stored, so UpdateParam keeps the old
     * field value and skips the change callback.
     */
    private static String GetString(String path, ConfigValueBase value) throws WfException {
        String val = ((ConfigValue) value).getString();

        if (val == null)
            throw new WfException("UpdateParam: WfConfigValueItf.GetString() returns null for " + path);

        if (WfLog.mLevel >= 4) {
            WfLog.Debug(module, "Param change: " + RelativeName(path) + "=" + val);
        }
        return val;
    }

    /**
     * Returns the text after the last slash; for example "/wefi/runtime/uxt/port" gives "port",
     * and a key with no slash comes back whole.
     */
    private static String RelativeName(String path) {
        int i = path.lastIndexOf('/');
        if (i >= 0)
            return path.substring(i + 1);
        else
            return path;
    }

    /**
     * Root of the UXT subtree, shared by the listener registration, every read in Construct and
     * every counter write.
     */
    private static String UxtConfigPath() {
        return "/wefi/runtime/uxt";
    }

    /**
     * Looks up the UXT node with the second argument set to true before the listener is attached.
     * Any failure, including a failed cast, is only logged at warn level, and construction
     * continues.
     */
    private static void VerifyUxtRootKey(ConfigNode node) {
        String path = UxtConfigPath();
        try {
            WfConfig config = (WfConfig) node;
            config.getNodeByPath(path, true);
        } catch (Throwable err) {
            if (WfLog.mLevel >= 2)
                WfLog.Warn(module, "Failed to create key at " + path + ". Updates for UXT params would be ignored. error=" + err.toString());
        }
    }

    /**
     * The manager is stored in the constructor before Construct runs, because Construct and every
     * later listener callback use mBehaviorMgr.
     */
    public static WfUxtConfigParams Create(BehaviorMgrInternalItf mgr) {
        WfUxtConfigParams inst = new WfUxtConfigParams(mgr);
        inst.Construct();
        return inst;
    }

    private void Construct() {
        // The later casts need this node to be a WfConfig; otherwise Construct throws out of
        // Create.
        ConfigNode config = CoreFactory.GetConfig();
        String track = UxtConfigPath();
        VerifyUxtRootKey(config);

        // Only a RuntimeException from addListener is caught. The instance still loads its initial
        // values but then gets no later updates.
        try {
            ((WfConfig) config).addListener(track, this);
        } catch (RuntimeException err2) {
            if (WfLog.mLevel >= 2)
                WfLog.Warn(module, "Failed to register a WfConfig observer for UXT params: " + err2.toString());
        }

        //initialization
        WfConfig conf = (WfConfig) config;
        WifiSettings settings = conf.settings;
        // The interval and counter maximum come from WifiSettings. The last-sent time and the two
        // counters are read from the UXT subtree with 0 as the first argument.
        long intervalParamMs = settings.GetInstalledAppsInterval();
        long lastSentMs = conf.getInt64(0, track, "installed_apps_sent_ms");
        int counterMax = settings.GetInstalledAppsCounterMax();
        int counterLast = conf.getInt32(0, track, "installed_apps_counter");
        long appsSessCounterLast = conf.getInt64(0, track, "apps_sessions_counter");
        // This instance is passed as the AppsCounterSink, so the manager's later counter writes
        // come back through the setters at the end of this class.
        mBehaviorMgr.SetUxtChangeableConfParams(intervalParamMs, lastSentMs, counterMax, counterLast, appsSessCounterLast, this);

        //initialization: the rest of the UXT config params
        UxtConfig uxtParams = (UxtConfig) mBehaviorMgr.GetUxtParamsObject();

        // This and the following reads pass the params object's current value as the first
        // argument, with booleans as 1 or 0, and store the result back. A flag becomes true only
        // for exactly 1, so a stored 2 reads as false.
        int enabledByServer = conf.getInt32((uxtParams.enabled ? 1 : 0), track, "enabled");
        uxtParams.enabled = (enabledByServer == 1);

        int enabledLocally = conf.getInt32((uxtParams.enabledLocally ? 1 : 0), track, "enabled_locally");
        uxtParams.enabledLocally = (enabledLocally == 1);

        int maxSizeBytes = conf.getInt32(uxtParams.maxSizeBytes, track, "max_size_bytes");
        uxtParams.maxSizeBytes = maxSizeBytes;

        int maxAgeHours = conf.getInt32(uxtParams.maxAgeHours, track, "max_age_hours");
        uxtParams.maxAgeHours = maxAgeHours;

        boolean useCell = conf.getInt32((uxtParams.useCell ? 1 : 0), track, "use_cell") == 1;
        uxtParams.useCell = useCell;

        boolean uxtNotifFileSent = conf.getInt32((uxtParams.uxtNotifFileSent ? 1 : 0), track, "uxt_notif_file_sent") == 1;
        uxtParams.uxtNotifFileSent = uxtNotifFileSent;

        TReportedNetworksType networksListType;
        // The current enum is converted to its int form and passed as the first argument; the int
        // that is read is then mapped back to an enum.
        int networksListTypeVal = conf.getInt32(uxtParams.reportedNetworksType.FromEnumToInt(), track, "reportedNetworksType");
        try {
            networksListType = TReportedNetworksType.FromIntToEnum(networksListTypeVal);
        } catch (WfException e) {
            // Use default value if value fetched from profile can't be converted to enum
            networksListType = TReportedNetworksType.RNT_CELL_OPN_OPEN_CANDIDATE_HAS_PROFILE;
        }
        uxtParams.reportedNetworksType = networksListType;

        boolean appSessions = conf.getInt32((uxtParams.appSessions ? 1 : 0), track, "appSessions") == 1;
        uxtParams.appSessions = appSessions;

        boolean preciseLocationsList = conf.getInt32((uxtParams.preciseLocationsList ? 1 : 0), track, "precise_locations_list") == 1;
        uxtParams.preciseLocationsList = preciseLocationsList;

        int preciseLocationMinAccuracy = conf.getInt32(uxtParams.preciseLocationMinAccuracy, track, "precise_location_min_accuracy");
        uxtParams.preciseLocationMinAccuracy = preciseLocationMinAccuracy;

        int interval = conf.getInt32(uxtParams.interval, track, "interval");
        uxtParams.interval = interval;

        // Host and path take WfStringUtils.NullString() as the third argument. The null-aware
        // comparison sets changed only when the value read differs from the stored one, and two
        // nulls count as equal.
        String host = conf.getString(track, "host_v6", WfStringUtils.NullString());
        if (WfLog.mLevel >= 4) {
            WfLog.Debug(module, "WfUxtConfigParams host: " + host);
        }
        if (!(uxtParams.host == null ? host == null : uxtParams.host.equals(host)))
            uxtParams.changed = true;
        uxtParams.host = host;

        // Unlike the other numeric fields, port is read with 0 as the first argument instead of
        // the current port; any result that differs from the stored port sets changed.
        int port = conf.getInt32(0, track, "port");
        if (uxtParams.port != port)
            uxtParams.changed = true;
        uxtParams.port = port;

        String path = conf.getString(track, "path", WfStringUtils.NullString());
        if (!(uxtParams.path == null ? path == null : uxtParams.path.equals(path)))
            uxtParams.changed = true;
        uxtParams.path = path;

        // The external path takes an empty string as the third argument and never sets changed.
        String externalPath = conf.getString(track, "uxt_external_path", "");
        uxtParams.externalPath = externalPath;

        int partialDataCollection = conf.getInt32((uxtParams.partialDataCollection ? 1: 0), track, "partial_data_collection");
        uxtParams.partialDataCollection = (partialDataCollection == 1);
        // The flag is also copied into the static UxtHelpers.partialCollection, outside the params
        // object.
        UxtHelpers.partialCollection = (partialDataCollection == 1);

        if (WfLog.mLevel >= 4) {
            WfLog.Debug(module, "UXT started with:" + " host=" + host + ",port=" + port + ",path=" + path +
                ",enabledByServer=" + enabledByServer + ",enabledLocally=" + enabledLocally + ",maxSize=" + maxSizeBytes + ",maxAgeHours=" + maxAgeHours + ",interval=" + interval + ",externalPath=" + externalPath +
                ",partialDataColl=" + partialDataCollection);
        }
    }

    /**
     * Dispatches on the last segment of the key. Branches that return early only update the params
     * object. enabled_locally and entropy fall through to OnUxtConfigParamsChange_CALLSBACK. A
     * read error or an unknown key is logged at warn level and skips the callback.
     */
    private void UpdateParam_CALLSBACK(String key, ConfigValueBase value) {
        String name = RelativeName(key);

        UxtConfigBase iparams = mBehaviorMgr.GetUxtParamsObject();

        try {
            if (name.equals("enabled")) {
                boolean enabled = GetInt32(key, value) == 1;
                ((UxtConfig) iparams).enabled = enabled;
                return; //skip callback as a no-op
            } else if (name.equals("enabled_locally")) {
                boolean enabledLocally = GetInt32(key, value) == 1;
                ((UxtConfig) iparams).enabledLocally = enabledLocally;
            } else if (name.equals("max_size_bytes")) {
                int maxSizeBytes = GetInt32(key, value);
                ((UxtConfig) iparams).maxSizeBytes = maxSizeBytes;
                return; //skip callback as a no-op
            } else if (name.equals("max_age_hours")) {
                int maxAgeHours = GetInt32(key, value);
                ((UxtConfig) iparams).maxAgeHours = maxAgeHours;
                return; //skip callback as a no-op
            } else if (name.equals("use_cell")) {
                boolean useCell = GetInt32(key, value) == 1;
                ((UxtConfig) iparams).useCell = useCell;
                return; //skip callback as a no-op
            } else if (name.equals("interval")) {
                int interval = GetInt32(key, value);
                ((UxtConfig) iparams).interval = interval;
                return; //skip callback as a no-op
            } else if (name.equals("host_v6")) {
                // A null host throws in GetString, so the stored host and the changed flag stay as
                // they were.
                String host = GetString(key, value);

                if (WfLog.mLevel >= 4) {
                    WfLog.Debug(module, "GetHost WfConfStr.host: " + host + " value:" +  value);
                }

                UxtConfig uxtParams = (UxtConfig) iparams;
                // Same null-aware comparison as in Construct; changed is only ever set here, never
                // cleared.
                boolean changed = !(uxtParams.host == null ? host == null : uxtParams.host.equals(host));

                if (changed)
                    uxtParams.changed = true;
                uxtParams.host = host;
                return;
            } else if (name.equals("port")) {
                int port = GetInt32(key, value);
                UxtConfig uxtParams = (UxtConfig) iparams;
                if (uxtParams.port != port)
                    uxtParams.changed = true;
                uxtParams.port = port;
                return;
            } else if (name.equals("reportedNetworksType")) {
                int reportedNetworksTypeVal = GetInt32(key, value);
                // An int with no enum mapping throws WfException here, unlike in Construct, so the
                // field keeps its old value and only a warning is logged.
                TReportedNetworksType reportedNetworksType = TReportedNetworksType.FromIntToEnum(reportedNetworksTypeVal);
                ((UxtConfig) iparams).reportedNetworksType = reportedNetworksType;
                return;
            } else if (name.equals("path")) {
                String path = GetString(key, value);
                UxtConfig uxtParams = (UxtConfig) iparams;
                boolean changed = !(uxtParams.path == null ? path == null : uxtParams.path.equals(path));

                if (changed)
                    uxtParams.changed = true;
                uxtParams.path = path;
                return;
            } else if (name.equals("appSessions")) {
                // Besides storing the flag, the new state is passed directly to
                // OnAppSessionsStateChanged instead of going through the generic change callback.
                boolean enabled = GetInt32(key, value) == 1;
                ((UxtConfig) iparams).appSessions = enabled;
                if (mBehaviorMgr != null)
                    mBehaviorMgr.OnAppSessionsStateChanged(enabled);
                return;
            } else if (name.equals("precise_locations_list")) {
                boolean preciseLocationsList = GetInt32(key, value) == 1;
                ((UxtConfig) iparams).preciseLocationsList = preciseLocationsList;
                return;
            } else if (name.equals("precise_location_min_accuracy")) {
                int preciseLocationMinAccuracy = GetInt32(key, value);
                ((UxtConfig) iparams).preciseLocationMinAccuracy = preciseLocationMinAccuracy;
                return;
            } else if (name.equals("entropy")) {
                // nothing to store; only the change callback below runs
            } else if (name.equals("uxt_external_path")) {
                String externalPath = GetString(key, value);
                ((UxtConfig) iparams).externalPath = externalPath;
                return;
            } else if (name.equals("uxt_notif_file_sent")) {
                boolean uxtNotifFileSent = GetInt32(key, value) == 1;
                ((UxtConfig) iparams).uxtNotifFileSent = uxtNotifFileSent;
                return; //skip callback as a no-op
            } else if (name.equals("partial_data_collection")) {
                boolean partialDataCollection = GetInt32(key, value) == 1;
                ((UxtConfig) iparams).partialDataCollection = partialDataCollection;
                // Keeps the static UxtHelpers copy equal to the params field, as Construct does.
                UxtHelpers.partialCollection = partialDataCollection;
                return;
            } else if (name.equals("installed_apps_sent_ms") ||
                name.equals("installed_apps_counter") ||
                name.equals("apps_sessions_counter")) {
                // These three counters are written through this class's own AppsCounterSink
                // setters, so their change events are accepted here without touching the params
                // object.
                return; //skip callback as a no-op
            } else {
                if (WfLog.mLevel >= 2) {
                    WfLog.Warn(module, "UpdateParam: invalid config key " + name);
                }
                return;
            }

        } catch (Throwable err) {
            // Catching Throwable covers ClassCastException from the casts as well as WfException
            // from GetInt32, GetString and the enum mapping.
            if (WfLog.mLevel >= 2) {
                WfLog.Warn(module, "UpdateParam: Could not get value of " + name + ". Error was: " + err.toString());
            }
            return;
        }

        try {
            // Any Throwable from the manager's callback becomes a crash report instead of
            // propagating back into the config notifier.
            mBehaviorMgr.OnUxtConfigParamsChange_CALLSBACK();
        }
        catch (Throwable ignored) {
            WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION,"Failed to update UXT params changes", ignored, "");
        }
    }

    @Override
    public void WfConfig_OnValueChanged(
        String key,
        ConfigValueBase oldValue,
        ConfigValueBase newValue) {
        // Changed and created values are handled the same way; the old value is not used.
        UpdateParam_CALLSBACK(key, newValue);
    }

    @Override
    public void WfConfig_OnValueCreated(
        String key,
        ConfigValueBase value) {
        UpdateParam_CALLSBACK(key, value);
    }

    @Override
    public void WfConfig_OnValueRemoved(
        String key,
        ConfigValueBase value) {
        // A removed key leaves its last value in the params object.
        if (WfLog.mLevel >= 4) {
            WfLog.Debug(module, "WfConfig_OnValueRemoved ignored");
        }
    }

    /* BEGIN Implmenting AppsCounterSink */
    @Override
    public void SetLastInstalledAppsSent(long ms) throws WfException {
        // Persists the time under the UXT subtree, where Construct reads it back on the next
        // start; UpdateParam ignores this key when it changes.
        ConfigNode config = CoreFactory.GetConfig();
        String root = UxtConfigPath();
        WfConfig c = (WfConfig) config;
        c.setInt64(ms, root, "installed_apps_sent_ms");
    }

    @Override
    public void SetLastInstalledAppsCounter(int counterValue) throws WfException {
        // Stored as a 32-bit value, matching the getInt32 read in Construct.
        ConfigNode config = CoreFactory.GetConfig();
        String root = UxtConfigPath();
        WfConfig c = (WfConfig) config;
        c.setInt32(counterValue, root, "installed_apps_counter");
    }

    @Override
    public void SetLastAppsSessionsCounter(long counterValue) throws WfException {
        // Stored as a 64-bit value, matching the getInt64 read in Construct.
        ConfigNode config = CoreFactory.GetConfig();
        String root = UxtConfigPath();
        WfConfig c = (WfConfig) config;
        c.setInt64(counterValue, root, "apps_sessions_counter");
    }
    /* END Implmenting AppsCounterSink */
}

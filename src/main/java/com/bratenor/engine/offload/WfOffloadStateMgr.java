/*
 * Keeps one shared offload state (user identity, engine domain and group, Wi-Fi connection,
 * internet result, traffic, location, screen and audit session) and reports changes to a single
 * registered observer. Updates come from the public notify methods, from config listeners on the
 * cnc and groups keys, from the audit connection callback and from an hourly, self-rescheduling
 * identity check. Nearly all of them are moved onto the OFFLOAD pool executor before they touch
 * the state. register attaches the listeners, refreshes identity and groups, then installs the
 * observer and calls onRegistered. Every observer callback receives a clone of the state, never
 * the live object.
 */
package com.bratenor.engine.offload;

import android.text.TextUtils;

import com.bratenor.behave.WfAuditConnObserverItf;
import com.bratenor.core.CoreFactory;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.WeFiVersionManager;
import com.bratenor.infra.offload.IOffloadStateObserver;
import com.bratenor.infra.offload.TApType;
import com.bratenor.infra.offload.TCaptiveBypassOwner;
import com.bratenor.infra.offload.TProfileCreator;
import com.bratenor.infra.offload.TWifiConnEstablisher;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.sdk.common.ILocation;
import com.bratenor.sdk.common.TrafficMeasurement;
import com.bratenor.sdk.common.WeFiConnectionModeType;
import com.bratenor.types.TAffinity;
import com.bratenor.types.WfVersion;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.core.TWeFiOpnBypassStatus;
import com.bratenor.types.hes.TCaptiveLoginType;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.hes.TProfileStatus;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.WeFiScheduledFuture;
import com.bratenor.util.infra.WeFiThreadPool;
import com.bratenor.util.infra.WeFiTimerTask;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.lang.xcpt.WfException;

import app.config.ConfigChangeListener;
import app.config.ConfigNode;
import app.config.ConfigValue;
import app.config.ConfigValueBase;
import app.config.WfConfig;

import java.util.StringTokenizer;

public class WfOffloadStateMgr implements WfAuditConnObserverItf, ConfigChangeListener {
    private final static LoggerWrapper THIS_LOG = LoggerWrapper.getLogger(LogSection.OFFLOAD_STT);
    /**
     * Eager singleton; the constructor is private, so getInstance is the only way to obtain it.
     */
    private static final WfOffloadStateMgr INSTANCE = new WfOffloadStateMgr();

    /**
     * Null until the OnRegistered task in register runs. Every notify path checks it and only logs
     * when it is absent, so events before registration change the state but are not reported one
     * by one.
     */
    private IOffloadStateObserver mObserver;
    /**
     * The one state object; it is changed only through its setters and is never replaced.
     */
    private WfOffloadState mState;
    private String mObserverName;
    /**
     * The pending hourly re-run of handleUserIdentify; each run cancels and replaces it, so a new
     * call replaces the previous timer rather than adding a second one.
     */
    private WeFiScheduledFuture mScheduledFuture;

    private WfOffloadStateMgr() {
        mState = new WfOffloadState();
    }

    /**
     * Gives a newly installed observer a clone of everything gathered so far; register's task
     * calls it last, after identity and groups are loaded.
     */
    private void callOnRegistered() {
        if (mObserver != null) {
            WfOffloadState snapshot = mState.clone();
            mObserver.onRegistered(snapshot);
            THIS_LOG.d(mObserverName, ".onRegistered called");
        }
    }

    /**
     * Any encryption mode other than ENC_NONE gives ENCRYPTED. An unencrypted AP is OPEN unless it
     * is captive; then its login type picks ACCEPT_TERMS, CREDENTIALS, or the unknown-login type
     * for any other value.
     */
    private TApType createApType(AccessPointItf accessPointItf) {
        TApType res = TApType.ENCRYPTED;
        if (accessPointItf.GetEncMode() == TEncMode.ENC_NONE) {
            if (accessPointItf.IsCaptive()) {
                TCaptiveLoginType loginType = accessPointItf.GetLoginType();
                switch (loginType) {
                    case CLT_ACCEPT_TERMS:
                        res = TApType.CAPTIVE_ACCEPT_TERMS;
                        break;
                    case CLT_CREDENTIALS:
                        res = TApType.CAPTIVE_CREDENTIALS;
                        break;
                    default:
                        res = TApType.CAPTIVE_UNKOWN_LOGIN_TYPE;
                }
            } else {
                res = TApType.OPEN;
            }
        }
        return res;
    }

    /**
     * OBS_USER maps to USER and the two WeFi statuses map to WEFI; every other status stays NA. A
     * null status throws NullPointerException at the switch.
     */
    private TCaptiveBypassOwner createCaptiveBypassOwner(TWeFiOpnBypassStatus src) {
        TCaptiveBypassOwner res = TCaptiveBypassOwner.NA;
        switch (src) {
            case OBS_USER:
                res = TCaptiveBypassOwner.USER;
                break;
            case OBS_WEFI:   // login was done by WeFi
            case OBS_WEFI_REPORTED:
                res = TCaptiveBypassOwner.WEFI;
                break;
        }
        return res;
    }

    private long getEngineVersion(WfEngineData prevEngineData) {
        // Parses the running version string with WfVersion and returns its numeric form.
        WfVersion wfVersion = WfVersion.Create(WeFiVersionManager.weFiVer());
        return wfVersion.GetVersion();
    }

    public static WfOffloadStateMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Only the second ';'-separated part is read, and only its first two ':' fields. For example
     * "x;12:34:y" gives domain 12 and group 34. "x;12:34" fails the three-field check and
     * "x;a:34:y" fails parsing; both leave 0 and 0 with ok false.
     */
    private void handleGroups(String groups) {
        // Expected: two parts separated by ';', the second one "domain:group:..." with at least 3 fields
        int domain = 0;
        int group = 0;
        boolean ok = false;
        if (!TextUtils.isEmpty(groups)) {
            StringTokenizer tokenizer = new StringTokenizer(groups, ";");
            if (tokenizer.countTokens() == 2) {
                tokenizer.nextToken();
                String publicString = tokenizer.nextToken();
                StringTokenizer sTok = new StringTokenizer(publicString, ":");
                if (sTok.countTokens() >= 3) {
                    String domainString = sTok.nextToken();
                    String groupString = sTok.nextToken();
                    try {
                        domain = Integer.valueOf(domainString);
                        group = Integer.valueOf(groupString);
                        ok = true;
                    } catch (NumberFormatException e) {
                        // Resetting both keeps a domain that parsed from being paired with a group
                        // that did not.
                        domain = 0;
                        group = 0;
                    }
                }
            }
        }
        if (!ok) {
            THIS_LOG.d("handleGroups: but groups value is not legal, groups=", groups);
        }
        if (ok || mState.getEngineData() == null) { // got a legal value, or no engine data yet
            // An illegal value still seeds engine data with domain 0 and group 0 the first time.
            // After that, illegal values are skipped and the last legal pair is kept.
            notifyDomainAndGroup(EnginePrefs.getInstance().getDomainId(), domain, group);
        }
    }

    /**
     * Reads the hashed identifiers, publishes a new WfUserIdentify when they differ from the
     * stored one, then schedules itself again. register runs it first, so it then repeats every
     * HANDLE_USER_IDENTIFY_SCHEDULER milliseconds.
     */
    private void handleUserIdentify() {
        THIS_LOG.d("HandleUserIdentify called");
        if (mScheduledFuture != null)  { // Cancel scheduled future if there is any
            mScheduledFuture.cancel(true);
            mScheduledFuture = null;
        }
        WfUserIdentify prevUserIdentify = mState.getUserIdentify();
        String mdn = OsObjects.factory().getMobileDirectoryNumberSha256();
        // When the OS gives no MDN hash, the value under SIM_CONF_PATH is used instead; a config
        // failure is only logged and leaves the empty value in place.
        if (TextUtils.isEmpty(mdn)) {
            try {
                mdn = WfConfig.getInstance().getString(SIM_CONF_PATH, "mdn", mdn);
            }
            catch (Exception e) {
                THIS_LOG.e(e);
            }
        }
        String mdnDigits = OsObjects.factory().getMdnDigitsOnlySha256();
        if (TextUtils.isEmpty(mdnDigits)) {
            try {
                mdnDigits = WfConfig.getInstance().getString(SIM_CONF_PATH, "mdnDigits", mdnDigits);
            }
            catch (Exception e) {
                THIS_LOG.e(e);
            }
        }

        String imei = OsObjects.factory().getImeiSha256();
        String simSerial = OsObjects.factory().getSimSerialNumberSha256();
        String simSerialNoPadding = OsObjects.factory().getSimSerialWithoutSuffixSha256();
        // check if anything was changed
        boolean changed;
        if (prevUserIdentify != null ) {
            // Only mdn, imei and the SIM serial decide a change. A differing mdnDigits or unpadded
            // serial alone does not publish a new identity, though both are refreshed whenever one
            // is published.
            changed = !(TextUtils.equals(prevUserIdentify.getMdn(), mdn) &&
                        TextUtils.equals(prevUserIdentify.getImei(), imei) &&
                        TextUtils.equals(prevUserIdentify.getSimSerialNumber(), simSerial));
        }
        else {
            changed = true;
        }

        if (changed) {
            // The cnc is carried over from the previous identity. Only when there is none, or its
            // cnc is 0, is the confidential cnc from EnginePrefs used.
            long cnc = 0;
            if (prevUserIdentify != null) {
                cnc = prevUserIdentify.getCnc();
            }
            if (cnc == 0) {
                EnginePrefs enginePrefs = EnginePrefs.getInstance();
                cnc = enginePrefs.getWfConfidentialCnc();
            }
            WfUserIdentify wfUserIdentify = new WfUserIdentify(cnc, mdn, mdnDigits, imei, simSerial, simSerialNoPadding);
            notifyUserIdentifyChanged(wfUserIdentify);
        }
        // register for future execution
        mScheduledFuture = WeFiThreadPool.scheduleOneTimeTask(new WeFiTimerTask("HandleUserId Scheduler") {
            @Override
            public void onTimerRun() {
                // The timer only hands the work to the OFFLOAD pool, so the next check runs on the
                // same executor as the other state updates.
                new WeFiRunnable(PoolExecutor.OFFLOAD, "HandleUserId") {
                    @Override
                    public void onRun() {
                        handleUserIdentify();
                    }
                }.submitOnThreadPool();
            }
        }, HANDLE_USER_IDENTIFY_SCHEDULER);
    }

    /**
     * Records the audit session id without notifying the observer; the observer sees it only in
     * the next snapshot sent for some other event.
     */
    private void notifyAuditSessionId(final long wifiAuditSessId) {
        new WeFiRunnable(PoolExecutor.OFFLOAD, "notifyAuditSessionId") {
            @Override
            public void onRun() {
                getState(WfOffloadStateMgr.this).setAuditSessionId(wifiAuditSessId);
            }
        }.submitOnThreadPool();
    }

    private void notifyDomainAndGroup(final String domainId, final int domain, final int group) {
        // Runs inline when already on a thread named after the OFFLOAD executor, and submits
        // otherwise. This lets handleGroups, which config callbacks invoke on their own thread,
        // still update the state on that executor.
        final String currentThreadName = Thread.currentThread().getName();
        if ( TextUtils.equals(PoolExecutor.OFFLOAD.name(), currentThreadName) ) {
            notifyDomainAndGroupTask(domainId, domain, group);
        }
        else {
            new WeFiRunnable(PoolExecutor.OFFLOAD, "notifyDomainAndGroup") {
                @Override
                public void onRun() {
                    notifyDomainAndGroupTask(domainId, domain, group);
                }
            }.submitOnThreadPool();
        }

    }

    /**
     * Rebuilds engine data only when there is none or the domain or group differs; a new domainId
     * with the same pair is not stored. For example, stored 12/34 and incoming 12/34 only logs
     * "Nothing changed".
     */
    private void notifyDomainAndGroupTask(String domainId, int domain, int group) {
        // check if something was changed
        WfEngineData prevEngineData = mState.getEngineData();
        if (prevEngineData == null || domain != prevEngineData.getDomain() || group != prevEngineData.getGroup() ) {
            long engineVersion = getEngineVersion(prevEngineData);
            WfEngineData engineData = new WfEngineData(engineVersion, domainId, domain, group);
            mState.setEngineData(engineData);
            if (mObserver != null) {
                WfOffloadState snapshot = mState.clone();
                mObserver.onDomainOrGroupChanged(snapshot);
            }
            else {
                THIS_LOG.d("notifyDomainAndGroup: mObserverName is null");
            }
        }
        else {
            THIS_LOG.d("notifyDomainAndGroup: Nothing changed");
        }
    }

    private void notifyUserIdentifyChanged(final WfUserIdentify userIdentify) {
        // Uses the same thread-name dispatch as notifyDomainAndGroup.
        final String currentThreadName = Thread.currentThread().getName();
        if ( TextUtils.equals(PoolExecutor.OFFLOAD.name(), currentThreadName) ) {
            notifyUserIdentifyChangedTask(userIdentify);
        }
        else {
            new WeFiRunnable(PoolExecutor.OFFLOAD, "notifyUserIdentifyChanged") {
                @Override
                public void onRun() {
                    notifyUserIdentifyChangedTask(userIdentify);
                }
            }.submitOnThreadPool();
        }
    }

    /**
     * Replaces the identity without comparing it, so callers must decide beforehand whether it
     * changed.
     */
    private void notifyUserIdentifyChangedTask(WfUserIdentify userIdentify) {
        mState.setUserIdentify(userIdentify);
        if (mObserver != null) {
            WfOffloadState snapshot = mState.clone();
            mObserver.onUserIdentifyChanged(snapshot);
        }
        else {
            THIS_LOG.d("notifyUserIdentifyChanged: mObserverName is null");
        }
    }



    private void onConfigValueChange(String key, final ConfigValueBase newValue) {
        // The keys are rebuilt on each call to match the paths register subscribes to; any other
        // key is ignored.
        String keyCnc = BaseUtilExt.buildStr("/wefi/confidential", "/", "cnc");
        String keyGroups = BaseUtilExt.buildStr("/wefi/runtime", "/", "groups");
        try {
            if (key.equals(keyCnc)) {
                // A cnc of 0 is never applied, so clearing the config value leaves the last cnc in
                // the identity.
                final long cnc = ((ConfigValue) newValue).getLong();
                WfUserIdentify prevUserIdentify = mState.getUserIdentify();
                if (prevUserIdentify == null) {
                    if (cnc != 0) {
                        // No identity yet: apply the cnc on the OFFLOAD executor, where identity is built.
                        new WeFiRunnable(PoolExecutor.OFFLOAD, "onCncValueChange") {
                            @Override
                            public void onRun() {
                                // Re-reads the identity inside the task because handleUserIdentify
                                // may have stored one since the check above. Cloning it keeps the
                                // hashed fields and replaces only the cnc.
                                WfUserIdentify current = mState.getUserIdentify();
                                WfUserIdentify wfUserIdentify = current != null ? current.clone()
                                        : new WfUserIdentify(cnc, null, null, null, null, null);
                                wfUserIdentify.setCnc(cnc);
                                notifyUserIdentifyChangedTask(wfUserIdentify);
                            }
                        }.submitOnThreadPool();
                    }
                } else
                if (cnc != 0 && cnc != prevUserIdentify.getCnc()) {
                    // Cloning before setCnc leaves the stored identity untouched until the OFFLOAD
                    // task stores the new object.
                    WfUserIdentify wfUserIdentify = prevUserIdentify.clone();
                    wfUserIdentify.setCnc(cnc);
                    notifyUserIdentifyChanged(wfUserIdentify);
                }
            } else if (key.equals(keyGroups)) {
                // The groups string is parsed on the callback's thread; only the resulting
                // notification moves to the OFFLOAD executor.
                String groups = ((ConfigValue) newValue).getString();
                handleGroups(groups);
            }
        }
        catch (WfException e) {
            // Only a WfException from reading the value is caught here; it is logged and the state
            // stays unchanged.
            THIS_LOG.w("onConfigValueChange: Could not get value of ", key, ". Error was: ", e);
        }
    }

    /**
     * The static accessors below expose private members to the anonymous runnables, which pass
     * WfOffloadStateMgr.this.
     */
    public static LoggerWrapper getLog() {
        return THIS_LOG;
    }

    public static WfOffloadState getState(WfOffloadStateMgr mgr) {
        return mgr.mState;
    }

    public static void handleGroupsFor(WfOffloadStateMgr mgr, String groups) {
        mgr.handleGroups(groups);
    }

    public static void handleUserIdentifyFor(WfOffloadStateMgr mgr) {
        mgr.handleUserIdentify();
    }

    public static void invokeOnRegistered(WfOffloadStateMgr mgr) {
        mgr.callOnRegistered();
    }

    public static void notifyDomainAndGroupTaskFor(WfOffloadStateMgr mgr, String domainId, int domain, int group) {
        mgr.notifyDomainAndGroupTask(domainId, domain, group);
    }

    public static void notifyUserIdentifyChangedTaskFor(WfOffloadStateMgr mgr, WfUserIdentify userIdentify) {
        mgr.notifyUserIdentifyChangedTask(userIdentify);
    }

    public static IOffloadStateObserver getObserver(WfOffloadStateMgr mgr) {
        return mgr.mObserver;
    }

    public static void setObserver(WfOffloadStateMgr mgr, IOffloadStateObserver obs) {
        mgr.mObserver = obs;
    }

    public static void setObserverName(WfOffloadStateMgr mgr, String name) {
        mgr.mObserverName = name;
    }

    public static TCaptiveBypassOwner createCaptiveBypassOwnerFor(WfOffloadStateMgr mgr, TWeFiOpnBypassStatus status) {
        return mgr.createCaptiveBypassOwner(status);
    }

    public static TApType createApTypeFor(WfOffloadStateMgr mgr, AccessPointItf ap) {
        return mgr.createApType(ap);
    }

    @Override
    public void AuditConn_OnParentConnIdCreated(TConnType connType, long wifiAuditSessId) {
        // Only Wi-Fi connections carry an audit session id into the state; other connection types
        // are ignored.
        if (connType == TConnType.CNT_WIFI) {
            notifyAuditSessionId(wifiAuditSessId);
        }
    }

    @Override
    public void WfConfig_OnValueChanged(String key, ConfigValueBase oldValue, ConfigValueBase newValue) {
        onConfigValueChange(key, newValue);
    }

    @Override
    public void WfConfig_OnValueCreated(String key, ConfigValueBase newValue) {
        onConfigValueChange(key, newValue);
    }

    @Override
    public void WfConfig_OnValueRemoved(String key, ConfigValueBase newValue) {
    }

    public void notifyApAffinityChanged(final TAffinity apAffinity) {
        new WeFiRunnable(PoolExecutor.OFFLOAD, "notifyApAffinityChanged") {
            @Override
            public void onRun() {
                // Stores the affinity and reports it through onApCategoryChanged.
                getState(WfOffloadStateMgr.this).setApAffinity(apAffinity);
                if (getObserver(WfOffloadStateMgr.this) != null) {
                    WfOffloadState snapshot = getState(WfOffloadStateMgr.this).clone();
                    getObserver(WfOffloadStateMgr.this).onApCategoryChanged(snapshot);
                }
                else {
                    getLog().d("notifyApAffinityChanged: mObserverName is null");
                }
            }
        }.submitOnThreadPool();
    }

    public void notifyInternetTestResults(final AccessPointItf activeAP)  {
        // A null AP is ignored. The SSID, BSSID, internet flag, AP type and bypass owner are read
        // inside the task, so they reflect the AP object when the task runs, not at the call.
        if( activeAP != null) {
            new WeFiRunnable(PoolExecutor.OFFLOAD, "notifyInternetTestResults") {
                @Override
                public void onRun() {
                    String ssid = activeAP.GetSsid().toString();
                    String bssid = activeAP.GetBssid().toString();
                    boolean hasInternet = activeAP.HasInternet();
                    TApType apType = createApTypeFor(WfOffloadStateMgr.this, activeAP);
                    TCaptiveBypassOwner captiveBypassOwner = createCaptiveBypassOwnerFor(WfOffloadStateMgr.this, activeAP.GetWeFiOpnBypassStatus());
                    getState(WfOffloadStateMgr.this).setInternetState( ssid, bssid, hasInternet,
                            apType, captiveBypassOwner);
                    if (getObserver(WfOffloadStateMgr.this) != null) {
                        WfOffloadState snapshot = getState(WfOffloadStateMgr.this).clone();
                        getObserver(WfOffloadStateMgr.this).onInternetStateChanged(snapshot);
                    }
                    else {
                        getLog().d("notifyInternetTestResults: mObserverName is null");
                    }
                }
            }.submitOnThreadPool();
        }
    }

    public void notifyIsScreenOn(final boolean isOn) {
        new WeFiRunnable(PoolExecutor.OFFLOAD, "notifyIsScreenOn") {
            @Override
            public void onRun() {
                getState(WfOffloadStateMgr.this).setIsScreenOn(isOn);
            }
        }.submitOnThreadPool();
    }

    public void notifyLocation(final ILocation location) {
        new WeFiRunnable(PoolExecutor.OFFLOAD, "notifyLocation") {
            @Override
            public void onRun() {
                getState(WfOffloadStateMgr.this).setLocation(location);
            }
        }.submitOnThreadPool();
    }

    public void notifyTraffic(final TrafficMeasurement trafficMeasurement) {
        new WeFiRunnable(PoolExecutor.OFFLOAD, "notifyTraffic") {
            @Override
            public void onRun() {
                TrafficMeasurement prevTrafficMeasurement = getState(WfOffloadStateMgr.this).getTrafficMeasurement();
                // A null measurement, or one equal to the stored one, is only logged, so onTraffic
                // fires only when the value actually changes.
                if ( trafficMeasurement != null && !trafficMeasurement.equals(prevTrafficMeasurement)) {
                    getState(WfOffloadStateMgr.this).setTrafficMeasurement(trafficMeasurement);
                    if (getObserver(WfOffloadStateMgr.this) != null) {
                        WfOffloadState snapshot = getState(WfOffloadStateMgr.this).clone();
                        getObserver(WfOffloadStateMgr.this).onTraffic(snapshot);
                    }
                    else {
                        getLog().d("notifyTraffic: mObserverName is null");
                    }
                }
                else {
                    getLog().d("notifyTraffic: But current Traffic equals to previous");
                }
            }
        }.submitOnThreadPool();
    }

    public void notifyWifiConnected(final AccessPointItf activeAP, final WeFiConnectionModeType connModeType) {
        if (activeAP != null) {
            new WeFiRunnable(PoolExecutor.OFFLOAD, "notifyWifiConnected") {
                @Override
                public void onRun() {
                    String ssid = activeAP.GetSsid().toString();
                    String bssid = activeAP.GetBssid().toString();
                    boolean hasInternet = activeAP.HasInternet();
                    // The connection counts as WeFi-established only in the two automatic modes;
                    // any other mode, including null, gives NOT_WEFI.
                    TWifiConnEstablisher wifiConnEstablisher =
                            (connModeType == WeFiConnectionModeType.AUTO_ON_SCRN_OFF || connModeType == WeFiConnectionModeType.AUTO_ON_SCRN_ON)
                                    ? TWifiConnEstablisher.WEFI : TWifiConnEstablisher.NOT_WEFI;
                    // Any profile status other than PFS_HAS_PROFILE_CREATED_BY_WEFI is attributed
                    // to the user.
                    TProfileCreator profileCreator = (activeAP.GetProfileStatus() == TProfileStatus.PFS_HAS_PROFILE_CREATED_BY_WEFI)
                            ? TProfileCreator.WEFI : TProfileCreator.USER;
                    TApType apType = createApTypeFor(WfOffloadStateMgr.this, activeAP);
                    TAffinity apAffinity = activeAP.GetAffinity();
                    TCaptiveBypassOwner captiveBypassOwner = createCaptiveBypassOwnerFor(WfOffloadStateMgr.this, activeAP.GetWeFiOpnBypassStatus());
                    // The screen flag is the one last stored by notifyIsScreenOn, not a value from
                    // the caller.
                    getState(WfOffloadStateMgr.this).setWifiConnected(ssid, bssid, hasInternet, wifiConnEstablisher,
                            profileCreator, apType, apAffinity, captiveBypassOwner,
                            getState(WfOffloadStateMgr.this).isScreenOn());
                    if (getObserver(WfOffloadStateMgr.this) != null) {
                        WfOffloadState snapshot = getState(WfOffloadStateMgr.this).clone();
                        getObserver(WfOffloadStateMgr.this).onWifiConnected(snapshot);
                    }
                    else {
                        getLog().d("notifyWifiConnected: mObserverName is null");
                    }
                }
            }.submitOnThreadPool();
        }
    }

    public void notifyWifiDisconnected() {
        new WeFiRunnable(PoolExecutor.OFFLOAD, "notifyWifiDisconnected") {
            @Override
            public void onRun() {
                // A stored access point marks the connected state; without one, the event is
                // treated as a repeated disconnect and is not reported.
                if (getState(WfOffloadStateMgr.this).getAccessPoint() != null) {
                    getState(WfOffloadStateMgr.this).setWifiDisconnected();
                    if (getObserver(WfOffloadStateMgr.this) != null) {
                        WfOffloadState snapshot = getState(WfOffloadStateMgr.this).clone();
                        getObserver(WfOffloadStateMgr.this).onWifiDisconnected(snapshot);
                    }
                    else {
                        getLog().d("notifyWifiDisconnected: mObserverName is null");
                    }
                }
                else {
                    getLog().d("notifyWifiDisconnected: Wi-Fi was already disconnected");
                }
            }
        }.submitOnThreadPool();
    }

    public void register(final IOffloadStateObserver observer) {
        // The config listeners are attached on the calling thread, but the observer is installed
        // only inside the OFFLOAD task, after identity and groups are refreshed. So it gets no
        // change callbacks for that initial data and receives it all in onRegistered instead.
        final ConfigNode config = CoreFactory.GetConfig();
        final String keyCnc = BaseUtilExt.buildStr("/wefi/confidential", "/", "cnc");
        final String keyGroups = BaseUtilExt.buildStr("/wefi/runtime", "/", "groups");

        try {
            ((WfConfig)config).addListener(keyCnc, this);
            ((WfConfig)config).addListener(keyGroups, this);
        }
        catch (RuntimeException e) {
            // A listener failure is logged and registration goes on; the observer is still
            // installed, but cnc and groups changes will not reach it.
            THIS_LOG.e("Failed to add WfConfig observer, cncPath=", keyCnc, ", groupsPath=", keyGroups, ", error=", e);
        }
        // Update all data in notification thread
        new WeFiRunnable(PoolExecutor.OFFLOAD, "OnRegistered") {
            @Override
            public void onRun() {
                handleUserIdentify();

                // A missing groups value yields null, which handleGroups treats as illegal; it
                // seeds domain 0 and group 0 if no engine data exists yet.
                String groups = ((WfConfig)config).getString("/wefi/runtime", "groups", null);
                handleGroups(groups);

                WfOffloadStateMgr.this.mObserver = observer;
                // The observer name is used only in log messages.
                mObserverName = mObserver.getClass().getSimpleName();
                callOnRegistered();
            }
        }.submitOnThreadPool();
    }
    // /wefi/preferences/sim --> mdn
    private final String SIM_CONF_PATH = "/wefi/preferences/sim";

    // Interval in milliseconds to re-check that the hashed values (mdn, imei, sim serial) are still correct
    private static final long HANDLE_USER_IDENTIFY_SCHEDULER = 3600000L;   // 1 hour
}

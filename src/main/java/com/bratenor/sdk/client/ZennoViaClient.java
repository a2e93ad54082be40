package com.bratenor.sdk.client;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import com.bratenor.engine.profiles.ProfileFetchJob;
import com.bratenor.engine.simcommands.SimCommandsWorkManager;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.os.factories.WiFiCoreMethods;
import com.bratenor.infra.os.factories.WiFiImplBuilder;
import com.bratenor.infra.wifi.WiFiData;
import com.bratenor.sdk.common.BatteryOptimizationStatus;
import com.bratenor.sdk.common.CommCacheState;
import com.bratenor.sdk.common.ProvisionClientMode;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.SpeedTestData;
import com.bratenor.sdk.common.UgmDialogType;
import com.bratenor.sdk.common.ZennoViaApCategories;
import com.bratenor.sdk.common.ZennoViaApTag;
import com.bratenor.sdk.common.ZennoViaCacheDownloadResult;
import com.bratenor.sdk.common.ZennoViaCallingAppInfo;
import com.bratenor.sdk.common.ZennoViaInternetStatus;
import com.bratenor.sdk.common.ZennoViaNetworkInfo;
import com.bratenor.sdk.common.ZennoViaOperationModeResponse;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.ZennoViaSearchFilter;
import com.bratenor.sdk.common.ZennoViaSearchResponse;
import com.bratenor.sdk.common.ZennoViaUgmCategory;
import com.bratenor.sdk.common.ZennoViaWifiInfoRequest;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiConnectEndReason;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiInternalCmds;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiPasswordSetResult;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.sdk.common.WeFiSdkServiceVersion;
import com.bratenor.sdk.common.WeFiSdkStateChangedEvents;
import com.bratenor.sdk.common.WeFiSearchEndReason;
import com.bratenor.sdk.common.WeFiSettingsData;
import com.bratenor.sdk.common.WeFiSpotPreference;
import com.bratenor.sdk.common.WeFiWifiConfiguration;

import java.io.OutputStreamWriter;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Main class to be used by client The client can invoke different API's via
 * this class.
 *
 *
 */

@SuppressWarnings("StatementWithEmptyBody")
public final class ZennoViaClient extends WeFiBaseClient implements WeFiBraveRoClient {
    /**
     * Computed once at class load and passed to InitCallable on every init; it is the bitwise OR
     * of the callback flags this client registers for.
     */
    private static Long ClientLevelCallbackFlags = initFlags();
    private final int PERMISSIONS_REQUEST = 10;
    private boolean m_cacheUpdateRequested;
    private IZennoViaClientObserver m_clientObsrvr;
    private boolean m_checkInternetRequested;
    private InitCallable m_initClbl = null;
    private UnbindWeFiServiceCallable m_unbindClbl = null;
    private UnregisterCallable m_unregClbl = null;
    private ForceServerTalkRequestCallable m_forceServerTalkReqClbl = null;
    private SetOperationModeCallable m_setOperationModeClbl = null;
    private RetrieveNetworkInfoCallable m_retrieveNetworkInfoClbl = null;
    private PrioritizeNetworksCallable m_prioritizeNetworksClbl = null;
    private UgmVenueWebUpdateCallable m_ugmWebUpdate = null;
    private SetAdIdCallable m_setAdId = null;
    private SetDcLevelCallable m_setDcLevel = null;
    private SetCollectEncryptedCallable m_isCollect = null;
    private SetSubscriberType m_setSubType = null;
    private SetDeviceTag m_setDeviceTag = null;
    private boolean m_pauseState = false;
    private WiFiCoreMethods m_wefiWifiMgr = null;

    /**
     * @see ZennoViaClient#init (Context, String, IZennoViaClientObserver,
     * ZennoViaCallingAppInfo)
     */

    /**
     * Constructor: creates the client together with its settings changer.
     */

    public ZennoViaClient() {
        super();
        m_clientSettingChanger = new ClientSettingChanger(this);
    }

    /**
     * Each WeFiCallbackBitFlags value contributes its own bits to the mask; adding or removing a
     * term here changes the set of callbacks requested at init.
     */
    private static Long initFlags() {
        return WeFiCallbackBitFlags.onInitReplyExtended.getValue()
                | WeFiCallbackBitFlags.onServiceDisconnected.getValue()
                | WeFiCallbackBitFlags.onPrioritizeNetworksResponse.getValue()
                | WeFiCallbackBitFlags.onZennoViaSearchResponse.getValue()
                | WeFiCallbackBitFlags.onCommCacheStateChanged.getValue()
                | WeFiCallbackBitFlags.onGetZennoViaSetting.getValue()
                | WeFiCallbackBitFlags.onExtendedStateChanged.getValue()
                | WeFiCallbackBitFlags.onInternetSearchEndedExtended.getValue()
                | WeFiCallbackBitFlags.onOperationModeResponse.getValue();
    }

    /**
     * Opens the system settings screen asking to ignore battery optimizations
     * for this application, if they are not ignored yet.
     *
     * @param activity - Main activity of application
     */
    @SuppressLint("BatteryLife")
    private void requestIgnoreBatteryOptimizations(Activity activity) {
        String packageName;
        Intent intent = new Intent();
        packageName = activity.getPackageName();
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (pm == null) return;
        if (!pm.isIgnoringBatteryOptimizations(packageName)) {
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + packageName));
            activity.startActivity(intent);
        }
    }

    // True while binding or initialization is still in progress
    private boolean isInitiated() {
        // Only setIsCollectEncrypted calls this; setAdId, setDcLevel, setSubscriberType, setTag
        // and stop repeat the same three-state test inline, so a new in-progress state has to be
        // added to each copy.
        return ((getInitState() == ZennoViaResults.BIND_IN_PROGRESS
                || getInitState() == ZennoViaResults.INIT_IN_PROGRESS_ON_CLIENT || getInitState() == ZennoViaResults.INIT_IN_PROGRESS_ON_SERVICE));
    }

    /**
     * True only when the calling process's pid is listed and its process name contains
     * ":wefiService"; false in every other case, including when the pid is not found.
     */
    public static boolean isWefiProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (android.os.Process.myPid() == process.pid && process.processName.contains(":wefiService")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Not for public use
     *
     * @param i cmd
     */
    private void executeInternalCmd(WeFiInternalCmds i) {
        // A new internalCmdsCallable is built for each command; nothing is reused between calls.
        executeRemoteRequest(new internalCmdsCallable(this, i));
    }

    /**
     * Not for public use
     *
     * @param realmId  The unique identifier of the operator network
     * @param userName The username to save
     * @param password The password to save
     * @param autoLogin True if the credentials should be used automatically for login, False if just save credentials
     */
    private void saveCredentials(String realmId, String userName,
                                 String password, boolean autoLogin) {
        executeRemoteRequest(new SaveCredentialsCallable(this, realmId, userName, password, autoLogin));

    }

    /**
     * The in-memory flag is set before the file write, so it keeps the new value even when writing
     * fails. MODE_PRIVATE overwrites config.txt with just "true" or "false", and write errors are
     * only logged.
     */
    private void setPauseState(boolean paused, Context context) {
        m_pauseState = paused;
        Log.e("setPauseState() ", "<<< " + paused);
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context
                    .openFileOutput("config.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(Boolean.toString(m_pauseState));
            outputStreamWriter.close();

            Log.e("setPauseState() ", "<<< ok");
        } catch (Exception e) {
            Log.e("setPauseState() ", "Exception: " + e.toString());
        }
    }

    /**
     * These OnSpeedTest* overrides do nothing; speed-test results reach the observer through the
     * notifyOnOnSpeedTest* methods below.
     */
    @Override
    public void OnSpeedTestDownloadDone(SpeedTestData speedTestData) {
    }

    @Override
    public void OnSpeedTestUploadDone(SpeedTestData speedTestData) {
    }

    @Override
    public void OnSpeedTestPingDone(SpeedTestData speedTestData) {
    }

    @Override
    public void OnSpeedTestDone(SpeedTestData speedTestData) {
    }

    /**
     * Use this method to un-register the service.
     */
    public void Unregister() {
        // The callable is created once and reset on each later call so it is bound to this client
        // again before it is queued. prioritizeNetworks, retrieveNetworkInformation,
        // setOperationMode, tagConnectedNetwork and triggerCacheUpdate reuse their callables the
        // same way.
        if (m_unregClbl == null)
            m_unregClbl = new UnregisterCallable(this);
        else
            m_unregClbl.reset(this);

        executeRemoteRequest(m_unregClbl);
    }

    /**
     * Use this method to add a beacon.
     *
     * @param beaconId   The beacon's unique identifier
     * @param beaconData The beacon's additional data
     */
    public void addBeacon(String beaconId, String beaconData) {
        executeRemoteRequest(new AddBeaconCallable(this, beaconId, beaconData));
    }

    /**
     * Use this method to add WifiOperatorRealm to the list owned by service, in
     * case they are not available in the list
     *
     * @param wifiOp - Includes the realmName , userName and password. <br>
     *               Use {@link WeFiOpnRealmInfo} to set username, password and relm_id.
     */
    public void addManagedAccount(WeFiOpnRealmInfo wifiOp) {
        // wifiOp must not be null; its fields are read directly to build the save request.
        saveCredentials(wifiOp.getRealmId(), wifiOp.getUserName(), wifiOp.getPassword(), wifiOp.autoLogin());
    }

    /**
     * Sets whether any open network may be approved for connection.
     *
     * @param newSett - True to approve any open network, false otherwise
     */
    public void approveAnyOpenNetwork(boolean newSett) throws WeFiNotInitializedException {
        // Every settings getter and setter throws WeFiNotInitializedException when no settings
        // changer is present, instead of returning a default.
        if (m_clientSettingChanger == null) {
            throw new WeFiNotInitializedException();
        }

        m_clientSettingChanger.setWfApproveOpenNetworksEnabled(newSett);
    }

    /**
     * Does nothing.
     */
    @Deprecated
    public void askForPermissionsIfNotGranted(Activity act,
                                              boolean fineLocatin, boolean phoneState, boolean wifiMode, boolean background) {
    }

    /**
     * Initiates check internet command. The results will be received in the
     * internetSearchEndedExtended method
     */
    public void checkInternet() {
        // Until init has obtained the WiFi manager the connectivity pre-check is skipped and the
        // test request is sent anyway. With a manager present, a missing or disconnected
        // connection is reported as WIFI_NOT_CONNECTED and nothing is sent.
        if (m_wefiWifiMgr != null) {
            // verify if WiFi connected
            WiFiData wifiMgr = m_wefiWifiMgr.getConnectionInfo();

            if (wifiMgr == null || !wifiMgr.isConnected()) {
                m_clientObsrvr.OnRequestError(WeFiRequests.CHECK_INTERNET, ZennoViaResults.WIFI_NOT_CONNECTED);
                return;
            }
        }

        // The flag is set before the request is sent so that notifyOnInternetSearchEndedExtended
        // forwards only a result this client asked for; unrequested search results are dropped
        // there.
        m_checkInternetRequested = true;
        executeRemoteRequest(new internalCmdsCallable(this, WeFiInternalCmds.DO_INTERNET_TEST));
    }

    /**
     * Cleans the offline cache.
     */
    public void cleanOfflineCache() {
        executeInternalCmd(WeFiInternalCmds.CLEAN_OFFLINE_CACHE);
    }

    /**
     * Use this method to retrieve the number of networks in the vicinity that
     * fit the filters set.
     *
     * @param filter a set of network attributes that is used to filter out the
     *               responses. Can be null or empty (no filter)
     */
    public void countNetworksInVicinity(ZennoViaSearchFilter filter) {
        // Same callable as searchNetworksInVicinity; the true flag requests a count instead of the
        // full search that passes false.
        executeRemoteRequest(new SearchNetworksInVicinityCallable(this, filter, true));
    }

    /**
     * Use this method to get the current battery optimization state
     *
     * @return the battery optimization state
     */
    public boolean getBatteryOptimizationStatus() throws WeFiNotInitializedException {
        // DISABLE yields false and DONT_CARE falls back to the automatic WiFi-on setting; any
        // other value, including ENABLE, yields true.
        if (m_clientSettingChanger == null) {
            throw new WeFiNotInitializedException();
        }

        BatteryOptimizationStatus lastOptmRequested = m_clientSettingChanger
                .getLastBatteryOptRequestedByApi();

        if (lastOptmRequested == BatteryOptimizationStatus.DISABLE) {
            return false;
        }
        if (lastOptmRequested == BatteryOptimizationStatus.DONT_CARE) {
            return m_clientSettingChanger.getWfAutomaticWiFiOnEnabled();
        }

        return true;
    }

    /**
     * Retrieve the current network affinity and its category.
     *
     * @return The network affinity and category. Returns NULL if user is not attached
     * to any network.
     */
    public ZennoViaApTag getCurrentTag() {
        // Returns null when there is no state, no active AP, or an AP with both APA_NONE affinity
        // and NONE category. If only one of the two is set, a tag is still returned.
        if (m_currState != null) {
            WeFiAPInfo activeAP = m_currState.getActiveAP();
            if (activeAP != null) {
                WeFiApAffinity affinity = activeAP.getAffinity();
                ZennoViaApCategories category = activeAP.getCategory();

                if (affinity == WeFiApAffinity.APA_NONE
                        && category == ZennoViaApCategories.NONE) {
                    return null;
                }

                ZennoViaApTag res = new ZennoViaApTag();
                res.setSsid(activeAP.getSSID());
                res.setAffinity(activeAP.getAffinity());
                res.setCategory(activeAP.getCategory());
                return res;
            }
        }
        return null;
    }

    /**
     * Use this method to get status about is connected Wifi notification setting.
     *
     * @return The notification status
     */
    public boolean getNotifyOnConnectionToWiFi() throws WeFiNotInitializedException {
        // A stored 10 means off and any other value counts as on; the matching setter writes 11
        // for on and 10 for off.
        if (m_clientSettingChanger == null) {
            throw new WeFiNotInitializedException();
        }
        int connectedNotif = m_clientSettingChanger.getWfShowConnectedWiFiNotif();
        return connectedNotif != 10;
    }

    /**
     * Use this method to get status about Open network notification setting.
     *
     * @return The notification status
     */
    public boolean getNotifyOnKnownChains() throws WeFiNotInitializedException {
        if (m_clientSettingChanger == null) {
            throw new WeFiNotInitializedException();
        }

        // This reads the "Opn" notification setting, which is a different setting from the "Open"
        // one read by getNotifyOnOpenNetworks.
        int openNotif = m_clientSettingChanger.getWfShowOpnNetworkNotif();
        return openNotif != 10;
    }

    /**
     * Use this method to get status about Captive network notification setting.
     *
     * @return The notification status
     */
    public boolean getNotifyOnNetworksRequiringSignIn() throws WeFiNotInitializedException {
        if (m_clientSettingChanger == null) {
            throw new WeFiNotInitializedException();
        }

        int captiveNotif = m_clientSettingChanger.getWfShowCaptiveNetworkNotif();
        return captiveNotif != 10;
    }

    /**
     * Use this method to get status about Open network notification setting.
     *
     * @return The notification status
     */
    public boolean getNotifyOnOpenNetworks() throws WeFiNotInitializedException {
        if (m_clientSettingChanger == null) {
            throw new WeFiNotInitializedException();
        }

        int openNotif = m_clientSettingChanger.getWfShowOpenNetworkNotif();
        return openNotif != 10;
    }

    /**
     * Not for public use
     *
     */
    public void getOperationMode() {
        // The reply arrives through notifyOnGetOperationModeResponse, which forwards it to the
        // observer.
        executeInternalCmd(WeFiInternalCmds.GET_OPERATION_MODE);
    }

    /**
     * Get the last speed test result.
     */
    public void getSpeedTestResults() {
        executeRemoteRequest(new SpeedTestCallable(this));
    }

    /**
     * Get the last speed test result.
     */
    public void getSpeedTestResultsDownload() {
        executeRemoteRequest(new SpeedTestDownloadCallable(this));
    }

    /**
     * Get the last speed test result.
     */
    public void getSpeedTestResultsPing() {
        executeRemoteRequest(new SpeedTestPingCallable(this));
    }

    /**
     * Get the last speed test result.
     */
    public void getSpeedTestResultsUpload() {
        executeRemoteRequest(new SpeedTestUploadCallable(this));
    }

    /**
     * Requests the list of managed accounts (realms).
     */
    public void getZennoViaManagedAccounts() {
        executeInternalCmd(WeFiInternalCmds.REQUEST_REALM_LIST);
    }

    /**
     * Use this method to initialize the SDK service with the provided
     * license key.
     *
     * @param context       The application context from an Activity class
     * @param key           The license key.
     * @param clientObsrvr  Your implementation of the callback. An object that will be used to notify the host application about state and other events from the service.
     * @param callingAppInfo - Basic information about application
     * @see ZennoViaCallingAppInfo
     */
    public void init(Context context, String key,
                     IZennoViaClientObserver clientObsrvr,
                     ZennoViaCallingAppInfo callingAppInfo) {
        // Key and observer are validated before any field changes, so a NullPointerException here
        // leaves the client untouched.
        LOG.ds("ZennoViaClient.init called ");
        Log.d("ZennoViaClient", "Init called");
        if (key == null) {
            Log.d("ZennoViaClient", "Key == null");
            throw new NullPointerException("given null key");
        }
        if (clientObsrvr == null) {
            Log.d("ZennoViaClient", "clientObsrvr == null");
            throw new NullPointerException("given null observer");
        }
        // intValue keeps only the low 32 bits of the mask; this affects the log text only, and the
        // full Long is what goes to InitCallable.
        LOG.i("Doing init with flags=" + ClientLevelCallbackFlags.intValue());
        Log.d("ZennoViaClient", "Doing init with flags=" + ClientLevelCallbackFlags.intValue());

        // The observer is stored before super.init so callbacks raised during initialization can
        // reach it.
        m_clientObsrvr = clientObsrvr;

        // The init callable is created once and reset on later calls, so repeated init reuses the
        // same object with the same flag mask.
        if (m_initClbl == null) {
            m_initClbl = new InitCallable(this, ClientLevelCallbackFlags);
        } else {
            m_initClbl.reset(this, ClientLevelCallbackFlags);
        }

        int androidVer = Build.VERSION.SDK_INT;

        LOG.i("Check sdk Int = " + androidVer);
        Log.d("ZennoViaClient", "Check sdk Int = " + androidVer);
        super.init(context, key, m_initClbl, m_clientObsrvr);

        // Obtained after super.init; until this runs, checkInternet skips its connection check and
        // notifyOnInternetSearchEndedExtended sees no connected BSSID.
        m_wefiWifiMgr = WiFiImplBuilder.getWiFiCoreMethods(context);
        // Clears the persisted pause flag that stop sets, writing "false" to config.txt.
        setPauseState(false, context);
        // Restart the scheduler
        ProfileFetchJob.Companion.scheduleJob(context, false, 1000L);
        Log.d("CommandsListFetcher", "WeANDFClient initiate scheduling");
        // The command fetch is scheduled with 12 hours and 0 seconds as its time arguments.
        SimCommandsWorkManager.Companion.schedule(context, 12L, TimeUnit.HOURS, 0L, TimeUnit.SECONDS);
        Log.d("ZennoViaClient", "End");
    }

    @Override
    public void notifyBehaviourRequestSent(String request) {
    }

    @Override
    public void notifyOnApAffinityChanged(String ssid, String bssid,
                                          WeFiApAffinity affinity) {
    }

    @Override
    public void notifyOnApListRefreshed(WeFiExtendedState state) {
    }

    @Override
    public void notifyOnApListRefreshedNoChange() {
    }

    /**
     * Forwards the cache update result to the observer if an update was requested.
     *
     * @param cacheDownloadResult result of the cache update
     */
    @Override
    public void notifyOnCacheUpdateCompleteResponse(ZennoViaCacheDownloadResult cacheDownloadResult) {
        // One-shot delivery: the flag is cleared before forwarding, so each triggerCacheUpdate
        // yields at most one onCacheUpdateComplete, and completions nobody requested are ignored.
        if (m_cacheUpdateRequested) {
            m_cacheUpdateRequested = false;
            m_clientObsrvr.onCacheUpdateComplete(cacheDownloadResult);
        }
    }

    @Override
    public void notifyOnCommCacheFileDownloaded(String fileName, String source,
                                                String destination) {
    }

    @Override
    public void notifyOnCommCacheStateChanged(CommCacheState state) {
    }

    @Override
    public void notifyOnConnectRequestEnded(WeFiConnectEndReason reason,
                                            WeFiExtendedState state) {
    }

    @Override
    public void notifyOnExtendedStateChanged(WeFiExtendedState state,
                                             WeFiSdkStateChangedEvents events) {
    }

    @Override
    public void notifyOnGetFileListResponse(List<String> files) {
    }

    @Override
    public void notifyOnGetOperationModeResponse(
            ZennoViaOperationModeResponse zennoViaOperationModeResponse) {
         m_clientObsrvr.onGetOperationModeResponse(zennoViaOperationModeResponse);
    }

    @Override
    public void notifyOnGetProfileListResponse(WeFiWifiConfiguration configuration) {
    }

    @Override
    public void notifyOnGetSessionsResponse(String sessions) {
    }

    @Override
    public void notifyOnGetWeFiTechStateResponse(String techState) {
    }

    @Override
    public void notifyOnInitReplyBasic(ZennoViaResults initResult,
                                       WeFiBasicState state) {
    }

    @Override
    public void notifyOnInitReplyExtended(ZennoViaResults initResult,
                                          WeFiExtendedState state, String message) {
        // The service message is not passed on; the observer always receives null as the third
        // argument.
        m_clientObsrvr.onInitReply(initResult, state, null);
    }

    @Override
    public void notifyOnInternetSearchEndedBasic(WeFiSearchEndReason reason,
                                                 WeFiBasicState state) {
    }

    @Override
    public void notifyOnInternetSearchEndedExtended(
            WeFiSearchEndReason ignored, WeFiExtendedState state) {
        // Any exception in this handler goes to ErrorReportsMngr instead of propagating back into
        // the service callback path.
        try {
            if (m_checkInternetRequested) {
                // verify both active SSID and active net are the same
                m_checkInternetRequested = false;
                if (state != null) {
                    WeFiAPInfo activeAp = state.getActiveAP();

                    if (activeAp != null) {
                        // verify that spot didn't get changed along check
                        // internet test
                        String connectedBssid = null;
                        if (m_wefiWifiMgr != null) {
                            WiFiData wifiData = m_wefiWifiMgr
                                    .getConnectionInfo();

                            if (wifiData != null && wifiData.isConnected()) {
                                connectedBssid = wifiData.getBSSID();
                            }
                        }

                        // A null connectedBssid (no WiFi manager, no connection info, or not
                        // connected) makes equals return false, so the observer gets
                        // WIFI_NETWORK_SWITCHED rather than the test result.
                        boolean isSameSpot = activeAp.getBSSIDAsString()
                                .equals(connectedBssid);

                        LOG.d("ZennoViaClient::notifyOnInternetSearchEndedExtended - "
                                + "isSameSpot:", isSameSpot,
                                ",connBssid:", connectedBssid, ",activeAp=",
                                activeAp);

                        if (isSameSpot) {
                            ZennoViaInternetStatus inRes = state.getInetRes();
                            m_clientObsrvr.onInternetTestResults(inRes);
                        } else {
                            m_clientObsrvr.OnRequestError(WeFiRequests.CHECK_INTERNET, ZennoViaResults.WIFI_NETWORK_SWITCHED);
                        }
                    } else {
                        LOG.d("ZennoViaClient::notifyOnInternetSearchEndedExtended - active ap is null");
                    }
                } else {
                    LOG.d("ZennoViaClient::notifyOnInternetSearchEndedExtended - state is null");
                }
            }
        } catch (Exception e) {
            ErrorReportsMngr.errorReport(e);
        }
    }

    @Override
    public void notifyOnMeasurementRequest(WeFiExtendedState state) {
    }

    @Override
    public void notifyOnOnSpeedTestDone(SpeedTestData speedTest) {
         m_clientObsrvr.onSpeedTestResults(speedTest);
    }

    @Override
    public void notifyOnOnSpeedTestDownloadDone(SpeedTestData speedTest) {
        m_clientObsrvr.onSpeedTestDownloadResult(speedTest);
    }

    @Override
    public void notifyOnOnSpeedTestPingDone(SpeedTestData speedTest) {
        m_clientObsrvr.onSpeedTestPingResult(speedTest);
    }

    @Override
    public void notifyOnOnSpeedTestUploadDone(SpeedTestData speedTest) {
        m_clientObsrvr.onSpeedTestUploadResult(speedTest);
    }

    @Override
    public void notifyOnPasswordSet(WeFiAPInfo apInfo,
                                    WeFiPasswordSetResult result) {
    }

    @Override
    public void notifyOnPrefListUpdate(List<WeFiSpotPreference> preferences) {
    }

    /**
     * Forwards the prioritized list of networks to the observer.
     *
     * @param prioritizedNetworks      prioritized list of networks
     */
    @Override
    public void notifyOnPrioritizeNetworksResponse(List<ZennoViaNetworkInfo> prioritizedNetworks) {
        m_clientObsrvr.onPrioritizeNetworksResponse(prioritizedNetworks);
    }

    @Override
    public void notifyOnRealmListUpdate(List<WeFiOpnRealmInfo> realms) {
        m_clientObsrvr.OnRealmListUpdate(realms);
    }

    @Override
    public void notifyOnRequestError(WeFiRequests requestType,
                                     ZennoViaResults reason) {
        m_clientObsrvr.OnRequestError(requestType, reason);
    }

    @Override
    public void notifyOnRequestStatusChanged(WeFiRequests requestType,
                                             ZennoViaResults result) {
    }

    @Override
    public void notifyOnServerStateChanged(WeFiExtendedState state) {
    }

    @Override
    public void notifyOnServiceDisconnected() {
        m_clientObsrvr.onServiceDisconnected();
    }

    @Override
    public void notifyOnSettingsChanged(WeFiExtendedState state,
                                        SettingsProperties property, WeFiSettingsData settingsData) {
        // Only these three properties are forwarded to the observer; every other settings change
        // is ignored.
        switch (property) {
            case CROSS_WfAutomaticWiFiOnEnabled:
                m_clientObsrvr
                        .onAutomaticWiFiOnOffChanged(settingsData.getWfAutomaticWiFiOnEnabled());
                break;
            case CROSS_WfSwitchWiFiSuspendMinutes:
                m_clientObsrvr
                        .onAutomaticWiFiOnSuspendMinutesChanged(settingsData
                                .getWfSwitchWiFiSuspendMinutes());
                break;
            case CROSS_WfApproveOpenNetworksEnabled:
                m_clientObsrvr
                        .onApproveAnyOpenNetworkChanged(settingsData.isApproveOpenNetworks());
            default:
        }
    }

    /**
     * Not for public use
     */
    @Override
    public void notifyOnUnregister() {
        m_clientObsrvr.onUnregister();
    }

    @Override
    public void notifyOnUpdateDataCountResponse(String name, long count) {
    }

    @Override
    public void notifyOnUxtFileUploaded(String fileName) {
    }

    @Override
    public void notifyOnZennoViaCountResponse(int count, boolean isFinalResponse) {
        m_clientObsrvr.onZennoViaCountResponse(count, isFinalResponse);
    }

    @Override
    public void notifyOnZennoViaSearchResponse(List<ZennoViaSearchResponse> responses,
                                              boolean isFinalResponse) {
        m_clientObsrvr.onZennoViaSearchResponse(responses, isFinalResponse);
    }

    @Override
    public void notifyOnWeFiAutoModeChangedBasic(WeFiBasicState state) {
    }

    @Override
    public void notifyOnWeFiAutoModeChangedExtended(WeFiExtendedState state) {
    }

    @Override
    public void notifyOnWeFiBasicStateReceived(WeFiBasicState state) {
    }

    @Override
    public void notifyOnWeFiExtendedStateReceived(WeFiExtendedState state) {
    }

    @Override
    public void notifyOnWeFiSdkServiceVersionReceived(WeFiSdkServiceVersion version) {
    }

    @Override
    public void notifyOnWiFiStateChanged(WeFiBasicState state) {
    }

    /**
     * Update the SDK that voice call has ended. <br>
     * {@link #notifyVoipCallStarted()} , {@link #notifyVoipCallEnded()}
     */
    public void notifyVoipCallEnded() {
        executeInternalCmd(WeFiInternalCmds.VOIP_CALL_END);
    }

    /**
     * Update the SDK that voice call is on. <br>
     * {@link #notifyVoipCallStarted()} , {@link #notifyVoipCallEnded()}
     */
    public void notifyVoipCallStarted() {
        executeInternalCmd(WeFiInternalCmds.VOIP_CALL_START);
    }

    /**
     * Use this API to request prioritization of the given search results.
     *
     * @param searchResult a list of found hotspots to be prioritized
     *
     */
    public void prioritizeNetworks(List<ZennoViaNetworkInfo> searchResult) {
        if (m_prioritizeNetworksClbl == null)
            m_prioritizeNetworksClbl = new PrioritizeNetworksCallable(this, searchResult);
        else
            m_prioritizeNetworksClbl.reset(this, searchResult);

        executeRemoteRequest(m_prioritizeNetworksClbl);
    }

    /**
     * Use this method to remove WifiOperatorRealm from the list owned by
     * service.
     *
     * @param realmId - operator realm id
     */
    public void removeManagedAccount(String realmId) {
        // Removal goes through the same save path as adding, with null credentials and autoLogin
        // turned off.
        saveCredentials(realmId, null, null, false);
    }

    /**
     * This method is used in order to receive network information, including
     * attached users choice.
     *
     * @param wifiReq - Includes the BSSID and Chain ID(RealmID).
     * @see #tagConnectedNetwork
     */
    public void retrieveNetworkInformation(ZennoViaWifiInfoRequest wifiReq) {
        if (m_retrieveNetworkInfoClbl == null)
            m_retrieveNetworkInfoClbl = new RetrieveNetworkInfoCallable(this, wifiReq);
        else
            m_retrieveNetworkInfoClbl.reset(this, wifiReq);

        executeRemoteRequest(m_retrieveNetworkInfoClbl);
    }

    /**
     * Saves the access points to the offline cache.
     */
    public void saveAPsToOfflineCache() {
        executeInternalCmd(WeFiInternalCmds.SAVE_APS_TO_OFFLINE_CACHE);
    }

    /**
     * Use this method to retrieve information about hotspots in the vicinity
     * that fit the filters set. The results will be received in the
     * onZennoViaSearchResponse method.
     *
     * @param filter a set of network attributes that is used to filter out the
     *               responses. Can be null or empty (no filter)
     */
    @Override
    public void searchNetworksInVicinity(ZennoViaSearchFilter filter) {
        // The false flag requests the full result list; countNetworksInVicinity sends the same
        // callable with true.
        executeRemoteRequest(new SearchNetworksInVicinityCallable(this, filter, false));
    }

    /**
     * Not for public use
     *
     * @param adId advertisement id
     */
    @Override
    public void setAdId(String adId) {
        try {
            // Rejected while binding or init is in progress. The exception is caught below and
            // only printed, so the request is silently dropped and the caller gets no error.
            if ((getInitState() == ZennoViaResults.BIND_IN_PROGRESS
                    || getInitState() == ZennoViaResults.INIT_IN_PROGRESS_ON_CLIENT || getInitState() == ZennoViaResults.INIT_IN_PROGRESS_ON_SERVICE)) {
                throw new WeFiInitInProgressException("Action can be called only after SDK were initiated");
            }

            if (m_setAdId == null) {
                LOG.d("SetAdIdCallable called");
                m_setAdId = new SetAdIdCallable(this, adId);
            } else {
                m_setAdId.reset(this, adId);
            }

            executeRemoteRequest(m_setAdId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBatteryOptimizatoinSuspendTime(int newSuspendTime)
            throws WeFiNotInitializedException {
        if (m_clientSettingChanger == null) {
            throw new WeFiNotInitializedException();
        }

        // The value is stored as the WiFi switch suspend time in minutes.
        m_clientSettingChanger.setWfSwitchWiFiSuspendMinutes(newSuspendTime);

    }

    /**
     * Not for public use
     *
     * @param level the DC level
     */
    @Override
    public void setDcLevel(int level) {
        try {
            if ((getInitState() == ZennoViaResults.BIND_IN_PROGRESS
                    || getInitState() == ZennoViaResults.INIT_IN_PROGRESS_ON_CLIENT || getInitState() == ZennoViaResults.INIT_IN_PROGRESS_ON_SERVICE)) {
                throw new WeFiInitInProgressException("Action can be called only after SDK were initiated");
            }

            if (m_setDcLevel == null) {
                LOG.d("SetDcLevelCallable called");
                m_setDcLevel = new SetDcLevelCallable(this, level);
            } else {
                m_setDcLevel.reset(this, level);
            }

            executeRemoteRequest(m_setDcLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not for public use
     *
     * @param encryptionSecret encryption secret
     */
    public void setEncryptSecret(String encryptionSecret) {
        executeRemoteRequest(new SetEncryptSecretCallable(this, encryptionSecret));
    }

    /**
     * Not for public use
     *
     * @param isCollect collect or not
     */
    @Override
    public void setIsCollectEncrypted(boolean isCollect) {
        try {
            if (isInitiated()) {
                throw new WeFiInitInProgressException("Action can be called only after SDK were initiated");
            }

            if (m_isCollect == null) {
                LOG.d("SetCollectEncryptedCallable called");
                m_isCollect = new SetCollectEncryptedCallable(this, isCollect);
            } else {
                m_isCollect.reset(this, isCollect);
            }

            executeRemoteRequest(m_isCollect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Use this method to change state of Wifi connected notification <br>
     * Wifi connected notification will be triggered always when the user is attached to any hotspot
     *
     * @param state - True to set notification ON, false to Set notification OFF
     */
    public void setNotifyOnConnectionToWiFi(boolean state) throws WeFiNotInitializedException {
        if (m_clientSettingChanger == null) {
            throw new WeFiNotInitializedException();
        }

        // 11 turns the notification on and 10 turns it off, matching the != 10 test in the getter.
        int newVal = (state) ? 11 : 10;
        m_clientSettingChanger.setWfShowConnectedWiFiNotif(newVal);
    }

    /**
     * Use this method to change state of Wifi known chain notification <br>
     * Wifi known chain notification will be triggered when the user is attached to Wifi that belongs to a known chain
     *
     * @param state - True to set notification ON, false to Set notification OFF
     */
    public void setNotifyOnKnownChains(boolean state) throws WeFiNotInitializedException {
        if (m_clientSettingChanger == null) {
            throw new WeFiNotInitializedException();
        }

        int newVal = (state) ? 11 : 10;
        // Writes the "Opn" setting, not the "Open" one that setNotifyOnOpenNetworks changes.
        m_clientSettingChanger.setWfShowOpnNetworkNotif(newVal);
    }

    /**
     * Use this method to change state of WiFi captive notification <br>
     * WiFi captive notification will be triggered when the user is attached to WiFi network that approval their data usage and this wifi requires captive login
     *
     * @param state - True to set notification ON, false to Set notification OFF
     */
    public void setNotifyOnNetworksRequiringSignIn(boolean state) throws WeFiNotInitializedException {
        if (m_clientSettingChanger == null) {
            throw new WeFiNotInitializedException();
        }

        int newVal = (state) ? 11 : 10;
        m_clientSettingChanger.setWfShowCaptiveNetworkNotif(newVal);
    }

    /**
     * Use this method to change state of WiFi open notification <br>
     * WiFi open notification will be triggered when the user is attached to open or weak encryption wifi
     *
     * @param state - True to set notification ON, false to Set notification OFF
     */
    public void setNotifyOnOpenNetworks(boolean state) throws WeFiNotInitializedException {
        if (m_clientSettingChanger == null) {
            throw new WeFiNotInitializedException();
        }

        int newVal = (state) ? 11 : 10;
        m_clientSettingChanger.setWfShowOpenNetworkNotif(newVal);
    }

    /**
     * Not for public use
     *
     * @param mode - Cross platform operation mode
     */
    public void setOperationMode(ProvisionClientMode mode) {
        if (m_setOperationModeClbl == null)
            m_setOperationModeClbl = new SetOperationModeCallable(this, mode);
        else
            m_setOperationModeClbl.reset(this, mode);

        executeRemoteRequest(m_setOperationModeClbl);
    }

    /**
     * Has no effect.
     *
     * @param newStayConnectedState -  True to connect to best known hotspot as long as possible
     */
    @Override
    public void setStayConnectedStatus(boolean newStayConnectedState) {
        return;
    }

    /**
     * Not for public use
     *
     * @param subscriberType subscriber type
     */
    public void setSubscriberType(String subscriberType) {
        try {
            if ((getInitState() == ZennoViaResults.BIND_IN_PROGRESS
                    || getInitState() == ZennoViaResults.INIT_IN_PROGRESS_ON_CLIENT || getInitState() == ZennoViaResults.INIT_IN_PROGRESS_ON_SERVICE)) {
                throw new WeFiInitInProgressException("Action can be called only after SDK were initiated");
            }

            if (m_setSubType == null) {
                LOG.d("SetSubscriberType called");
                m_setSubType = new SetSubscriberType(this, subscriberType);
            } else {
                m_setSubType.reset(this, subscriberType);
            }

            executeRemoteRequest(m_setSubType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTag(String deploymentTag) {
        try {
            if ((getInitState() == ZennoViaResults.BIND_IN_PROGRESS
                    || getInitState() == ZennoViaResults.INIT_IN_PROGRESS_ON_CLIENT || getInitState() == ZennoViaResults.INIT_IN_PROGRESS_ON_SERVICE)) {
                throw new WeFiInitInProgressException("Action can be called only after SDK were initiated");
            }

            // Unlike the other setters, a new SetDeviceTag is created on every call instead of
            // resetting the previous one.
            m_setDeviceTag = new SetDeviceTag(this, deploymentTag);

            executeRemoteRequest(m_setDeviceTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not for public use
     *
     * @param userData user's data
     */
    public void setUserData(String userData) {
        executeRemoteRequest(new SetUserDataCallable(this, userData));
    }

    /**
     * Not for public use
     *
     * @param userMDM user MDM value
     */
    public void setUserMDM(String userMDM) {
        executeRemoteRequest(new SetUserMdmCallable(this, userMDM));
    }

    /**
     * Rejected while binding or init is in progress; the exception is caught and only printed, so
     * the caller sees no error and nothing is unbound.
     */
    public void stop(Context context) {
        try {
            if ((getInitState() == ZennoViaResults.BIND_IN_PROGRESS
                    || getInitState() == ZennoViaResults.INIT_IN_PROGRESS_ON_CLIENT || getInitState() == ZennoViaResults.INIT_IN_PROGRESS_ON_SERVICE)) {
                throw new WeFiInitInProgressException("Action can be called only after SDK were initiated");
            }
            // The unbind callable is built once with the context of the first call and is never
            // reset, so later calls reuse that first context.
            if (m_unbindClbl == null) {
                LOG.d("UnbindWeFiServiceCallable called");
                m_unbindClbl = new UnbindWeFiServiceCallable(this, context);
            }

            // The pause state is persisted as true before the unbind request is queued, so it is
            // written even if the unbind itself later fails.
            setPauseState(true, context);


            executeRemoteRequest(m_unbindClbl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not for public use
     */
    public void subscribeToSuggestedNetworks() {
        executeRemoteRequest(new SubscribeToSuggestedNetworksCallable(this));
    }

    /**
     * Use this method to configure a network affinity and category.
     *
     * @param wifiReq  - wifi information (SSID, BSSID)
     * @param affinity - application network affinity
     * @param category - application network category
     * @see #retrieveNetworkInformation
     */
    public void tagConnectedNetwork(ZennoViaWifiInfoRequest wifiReq,
                                    WeFiApAffinity affinity, ZennoViaUgmCategory category) {
        if (m_ugmWebUpdate == null) {
            m_ugmWebUpdate = new UgmVenueWebUpdateCallable(this, wifiReq,
                    affinity, category, UgmDialogType.API_UGM_TAG);
        } else {
            // The dialog type is always API_UGM_TAG for calls made through this method.
            m_ugmWebUpdate.reset(this, wifiReq, affinity,
                    category, UgmDialogType.API_UGM_TAG);
        }

        executeRemoteRequest(m_ugmWebUpdate);
    }

    /**
     * Only ENABLE or DISABLE is ever stored from here; DONT_CARE is never set by this method, so
     * getBatteryOptimizationStatus falls back to the automatic WiFi-on setting only until this is
     * first called.
     */
    public void toggleBatteryOptimization(boolean enable)
            throws WeFiNotInitializedException {
        if (m_clientSettingChanger == null) {
            throw new WeFiNotInitializedException();
        }

        BatteryOptimizationStatus newVal = (enable) ? BatteryOptimizationStatus.ENABLE
                : BatteryOptimizationStatus.DISABLE;

        m_clientSettingChanger.setLastBatteryOptRequestedByApi(newVal);
    }

    /**
     * See {@link #notifyOnCacheUpdateCompleteResponse(ZennoViaCacheDownloadResult)}
     */
    public void triggerCacheUpdate() {
        // Set before the request goes out so the completion callback is forwarded to the observer.
        m_cacheUpdateRequested = true;

        if (m_forceServerTalkReqClbl == null)
            m_forceServerTalkReqClbl = new ForceServerTalkRequestCallable(this);
        else
            m_forceServerTalkReqClbl.reset(this);

        executeRemoteRequest(m_forceServerTalkReqClbl);
    }

    /**
     * Not for public use
     *
     * @param name   name of the custom counter
     * @param group  counter group
     * @param amount value
     */
    public void updateCustomCounter(String name, String group, long amount) {
        // A new UpdateDataCountCallable is built for every call.
        executeRemoteRequest(new UpdateDataCountCallable(this, name, group, amount));
    }

    @Override
    public void updateRequestStatus(WeFiRequests requestType, ZennoViaResults result) {
    }

}

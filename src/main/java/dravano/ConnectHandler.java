/*
 * Builds the connect request sent to the server and applies the server's connect response to
 * stored configuration and runtime objects. sendRequest fills the request that initialize created
 * with device, cell, access-point and app data, and records the connected BSSID. handleResponse
 * later reads that BSSID, so the calls must run in the order initialize, sendRequest,
 * handleResponse. handleResponse checks the status and notifies listeners. It then writes each
 * response section (dormant state, mobile-network limits, verification sites, usage collection,
 * traffic caps, offload settings, client mode) into configuration nodes, opening and closing each
 * node around its writes. Most sections log their own failures and continue; a bad status, a
 * failed verification-site update, a floodgate write error or an unsupported OS code aborts with
 * WfException.
 */
package dravano;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.bratenor.Util;
import com.bratenor.behave.BehaviorMgrItf;
import com.bratenor.behave.notif.CnrChange;
import com.bratenor.behave.notif.SyncTime;
import com.bratenor.core.ApMgrItf;
import com.bratenor.core.CoreFactory;
import com.bratenor.core.impl.WfCellMgr;
import com.bratenor.core.net.WfHttpUtils;
import com.bratenor.core.ver.WfVersionUpdater;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.hessian.WfHesLog;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;
import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.sdk.common.ProvisionClientMode;
import com.bratenor.time.TimeFactoryItf;
import com.bratenor.time.TimeGlobals;
import com.bratenor.types.BeaconItf;
import com.bratenor.types.Bssid;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.hes.TOsCode;
import com.bratenor.types.pkg.WfPackageSupplierItf;
import com.bratenor.util.infra.log.FlowLogger;
import com.bratenor.util.lang.xcpt.WfException;
import com.bratenor.util.types.Ssid;

import app.adapter.TaggedAdapter;
import app.config.ConfigBranch;
import app.config.ConfigNode;
import app.config.WfConfig;
import app.config.WifiSettings;
import app.network.ConfigKeyListImpl;
import app.detect.DetectorCallbackBase;
import prefs.ConfigAccessor;
import prefs.RuntimeConfig;
import verification.VerificationSite;
import app.dravano.ConnectData;
import app.dravano.RegisterHandler;
import wifi.reporting.ConnectController;
import wifi.reporting.ServerListener;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import srvr.TDravaNoProgress;

import wefi.cl.AppInfo;
import wefi.cl.CellData;
import wefi.cl.Floodgate;
import wefi.cl.MaxTraffic;
import wefi.cl.MobileNetwork;
import wefi.cl.OffloadConf;
import wefi.cl.PublicInfoRes;
import wefi.cl.ReqConnectV10;
import wefi.cl.ResConnectV10;
import wefi.cl.RssiLimit;
import wefi.cl.Update;
import wefi.cl.Uxt;
import wefi.cl.VerSite;
import wefi.cl.WeFiHesConv;

/* Triggers outgoing requests to the server, including approriate paramaters collected from many sources,
 * parses the returned server response and takes actions accordingly */
public final class ConnectHandler extends ConnectionStateHandler {

    /**
     * Configuration store that handleResponse writes for dormant state, runtime flags,
     * verification sites, debug info, usage collection, floodgate and offload settings.
     * sendRequest reads the telephony-collection flag from it. It is cast to WfConfig wherever it
     * is used.
     */
    public ConfigNode configSource;

    public WfPackageSupplierItf packageSupplier;
    public DetectorCallbackBase siteRepository;
    /**
     * Receives the CnrChange and SyncTime notifications from handleResponse; when null, both
     * notifications are skipped.
     */
    public BehaviorMgrItf behaviorMgr;
    /**
     * Supplies the connected access point in sendRequest. handleResponse passes it the
     * virtual-session and short-cell-session settings when those change.
     */
    public ApMgrItf apMgr;

    /**
     * Sent as an int in the request; handleResponse reports a CNR change only when it is CNT_WIFI.
     */
    public TConnType connType;
    /**
     * Value sent in the request. handleResponse reads the CNR from the response into a local of
     * the same name and leaves this field unchanged.
     */
    public long cnc;
    /**
     * Created by initialize and filled in place by sendRequest, so initialize must have run first.
     */
    public ReqConnectV10 request;
    /**
     * Source of the connect data sent in the request and of the OS code that selects the response
     * branch.
     */
    public ConnectController connectData;


    /**
     * Set at the start of handleResponse, before the status check, so it holds even an error
     * response; handleOffloadConfig reads it.
     */
    public ResConnectV10 response;
    /**
     * Static, so one path applies to every instance; when null, handleResponse fills in the
     * default dormant node path on first use.
     */
    public static String dormantPath;
    /**
     * Receives the log server time and any changed latency host; it must be non-null whenever the
     * response carries log info or a new latency host.
     */
    public ServerListener serverListener;
    /**
     * Cleared and then captured by sendRequest from the connected access point. Null means no
     * access point was connected, which suppresses the CnrChange notification.
     */
    public Bssid bssid;

    /**
     * Supplies the access point manager, result listener, talker configuration and talk record
     * used by handleResponse.
     */
    public srvr.DravaNo talkerState;

    public ConnectHandler(int type) {
        super(type);
    }

    @Override
    public final TDravaNoProgress getProgress() {
        return TDravaNoProgress.STP_SEND_CONNECT;
    }

    @Override
    public final Object getRequest() {
        // Logs the current CNC field each time the request is fetched.
        FlowLogger.i("DravaNo", " [CNC=", cnc, "]");
        return request;
    }

    @Override
    public final Object getResponse() {
        return response;
    }

    @Override
    public final void initialize(Context ctx) throws IOException, GeneralSecurityException {
        // Replaces any previous request, so fields set by an earlier sendRequest are discarded.
        this.request = new ReqConnectV10(ctx);
    }

    public static void closeSafely(ConfigBranch branch) {
        // Lets finally blocks run cleanly when the node lookup threw before a branch was obtained.
        if (null != branch)
            branch.Close();
    }

    // Returns null when the server sent the same sites as the ones already stored
    public static ArrayList updateVerSites(ArrayList verSites, TaggedAdapter knownSites) throws WfException {
        // Only when the counts match does it compare the lists. Each new site needs a stored site
        // with the same name and the same built URL. It also needs either the same body bytes or,
        // for body-less sites, the same header name and value. Any mismatch clears the stored list
        // and rewrites it from the new sites, returning the new items. Two empty lists count as
        // equal and give null.
        boolean siteExists;
        boolean sameUrl;
        boolean sameBody;
        boolean sameHeaderName;
        boolean sameHeaderValue;
        int nNewSites = verSites.size();
        int nKnownSites = ((ConfigKeyListImpl) knownSites.value).children.size();
        boolean sitesSame = false;
        if (nKnownSites == nNewSites) // very simple precheck before inspecting all items
        {
            // Matching runs from new sites to stored ones only. With equal counts, two new sites
            // sharing a name both compare against the same first stored entry of that name.
            sitesSame = true;
            for (int iNew = 0; iNew < nNewSites; iNew++) {
                VerSite newSite = (VerSite)verSites.get(iNew);
                siteExists = false;
                sameUrl = false;
                sameBody = false;
                for (int iKnown = 0; iKnown < nKnownSites; iKnown++) {
                    VerificationSite knownSiteItem = knownSites.fetchSite(iKnown);
                    String knownName = knownSiteItem.name;
                    String newName = newSite.getName();
                    // A null new name never matches, so that site counts as missing and forces a
                    // rewrite.
                    if (newName == null || !knownName.equals(newName))
                        continue;
                    siteExists = true;
                    // The new URL goes through the same host and security rewrite used when
                    // storing, so it is comparable with the stored URL.
                    String newUrl = WfHttpUtils.ReplaceHostAndBuildUrlBySecurity(newSite.getUrl(), newSite.getPath());
                    String knownUrl = knownSiteItem.url;
                    // Null-safe equality: two nulls are equal, and one null against a value is
                    // not.
                    sameUrl = (knownUrl == null && newUrl == null) || knownUrl != null && newUrl != null && knownUrl.equals(newUrl);
                    if (sameUrl) {
                        int knownBodyLen = knownSiteItem.bodyLength;
                        byte[] newBody = newSite.getBody();
                        // A missing new body counts as length 0, so it lines up with a stored
                        // header-only site.
                        int newBodyLen = newBody != null ? newBody.length : 0;
                        sameBody = knownBodyLen == newBodyLen;
                        if (sameBody) {
                            // A nonzero length means both are body sites, compared byte by byte
                            // and stopping at the first difference. Example: stored {1,2,3} and
                            // new {1,2,4} differ at index 2, so sameBody ends false.
                            if (knownBodyLen != 0) {
                                byte[] knownBody = (byte[]) knownSiteItem.body;
                                for (int iBody = 0; iBody < knownBodyLen; iBody++) {
                                    sameBody = newBody[iBody] == knownBody[iBody];

                                    if (!sameBody)
                                        break;
                                }
                            } else // compare headers
                            {
                                // Both lengths are zero, so the sites are header-based: the header
                                // name and then the header value decide sameBody.
                                String sExpectedHeaderName = knownSiteItem.headerName;
                                String sResponseHeaderName = newSite.getHdrName();
                                WfLog.Debug("InternetTester", "ExpectedHeaderName=" + sExpectedHeaderName + ", FromServer=" + sResponseHeaderName);
                                sameHeaderName = (sExpectedHeaderName == null && sResponseHeaderName == null) || sExpectedHeaderName != null && sResponseHeaderName != null && sExpectedHeaderName.equals(sResponseHeaderName);
                                if (sameHeaderName) {
                                    String sExpectedHeaderVal = knownSiteItem.headerValue;
                                    String sResponseHeaderVal = newSite.getHdrValue();
                                    WfLog.Debug("InternetTester", "ExpectedHeaderVal=" + sExpectedHeaderVal + ", FromServerVal=" + sResponseHeaderVal);
                                    sameHeaderValue = (sExpectedHeaderVal == null && sResponseHeaderVal == null) || sExpectedHeaderVal != null && sResponseHeaderVal != null && sExpectedHeaderVal.equals(sResponseHeaderVal);
                                    sameBody = sameHeaderValue ? true : false;
                                }
                                else
                                    sameBody = false;
                            }
                        }
                    }
                    // only the first known site with this name is compared
                    break;
                }
                // A new site that found no stored name, or had a different URL, body or header,
                // ends the check and forces a full rewrite.
                if (!siteExists || !sameUrl || !sameBody)
                {
                    sitesSame = false;
                    break;
                }
            }
        }
        ArrayList changedSites = null;
        // Rewrite path. The stored list must already be open; otherwise nothing is removed and the
        // method throws.
        if (!sitesSame) {
            changedSites = new ArrayList();
            ConfigKeyListImpl root = (ConfigKeyListImpl) knownSites.value;
            if (false == ((ConfigBranch) root.branch).isOpen())
                throw new WfException("Verification array is not open (RemoveAll)");
            // Removing from the last index down keeps the remaining indices valid while the list
            // shrinks.
            for (int i = root.children.size() - 1; i >= 0; i--)
                root.removeAt(i);
            int nSites = verSites.size();
            for (int i = 0; i < nSites; i++) {
                VerSite aVerSite = (VerSite)verSites.get(i);
                String name = aVerSite.getName();
                String url = aVerSite.getUrl();
                String path = aVerSite.getPath();
                // The stored list is already cleared here, so a throw at this point or below
                // leaves it holding only the sites written before the bad one.
                if (name == null || name.length() == 0 || url == null || url.length() == 0 || path == null || path.length() == 0) {
                    throw new WfException("Corrupted VerSite: mandatory fields are missing");
                }
                // The stored URL is the rewritten host and path, the same form the comparison
                // above builds.
                String modUrl = WfHttpUtils.ReplaceHostAndBuildUrlBySecurity(url, path);
                if (aVerSite.getBody() != null) {
                    byte[] body = aVerSite.getBody();
                    int size = body.length;
                    nKnownSites = ((ConfigKeyListImpl) knownSites.value).children.size();
                    if (false == ((ConfigBranch) root.branch).isOpen())
                        throw new WfException("Verification array is not open (Home Site)");
                    StringBuilder bodyStr = new StringBuilder("");
                    for (int index = 0; index < size; index++)
                        bodyStr.append((char)body[index]);
                    String bodyText = bodyStr.toString();
                    ConfigBranch subel = null;
                    try {
                        // The item node is opened, filled and closed in the finally, so a failure
                        // part way still closes it; the rethrown exception carries the original
                        // message.
                        subel = root.newItem();
                        subel.Open();
                        subel.setString("name", name);
                        subel.setString("url", modUrl);
                        subel.setString("body", bodyText);
                    } catch (WfException e) {
                        throw new WfException("Failed to add Foreign Site: " + e.toString());
                    } finally {
                        if (null != subel)
                            subel.Close();
                    }
                    // The in-memory item gets its own copy of the body bytes plus the length that
                    // the next comparison reads.
                    VerificationSite aSiteItem = new VerificationSite(name, modUrl);
                    aSiteItem.body = new byte[size];
                    for (int index = 0; index < size; index++)
                        ((byte[]) aSiteItem.body)[index] = body[index];
                    aSiteItem.bodyLength = size;
                    changedSites.add(aSiteItem);
                } else {
                    String hdrName = aVerSite.getHdrName();
                    String hdrVal = aVerSite.getHdrValue();
                    // A site with neither a body nor a complete header pair is rejected before
                    // anything is written for it.
                    if (hdrName == null || hdrName.length() == 0 || hdrVal == null || hdrVal.length() == 0) {
                        throw new WfException("Corrupted VerSite: no body nor header");
                    }
                    nKnownSites = ((ConfigKeyListImpl) knownSites.value).children.size();
                    if (false == ((ConfigBranch) root.branch).isOpen())
                        throw new WfException("Verification array is not open (Foreign Site)");
                    ConfigBranch subel = null;
                    try {
                        subel = root.newItem();
                        subel.Open();
                        subel.setString("name", name);
                        subel.setString("url", modUrl);
                        subel.setString("header_name", hdrName);
                        subel.setString("header_value", hdrVal);
                    } catch (WfException e) {
                        throw new WfException("Failed to add Foreign Site: " + e.toString());
                    } finally {
                        if (null != subel)
                            subel.Close();
                    }
                    // Header sites keep the header name and value in memory for comparison with
                    // the next response.
                    VerificationSite aSiteItem = new VerificationSite(name, modUrl);
                    aSiteItem.headerName = hdrName;
                    aSiteItem.headerValue = hdrVal;
                    changedSites.add(aSiteItem);
                }
            }
        }
        return changedSites;
    }

    /**
     * Status must be 0 before anything is applied. The listeners and the access point manager are
     * told of the result first, then dormant state is stored, then the mobile branch writes each
     * section in turn. Sections that throw past their own handlers leave earlier writes in place.
     */
    @Override
    public final void handleResponse(final Object
                                       ret) throws WfException {

        TConnType ConnType = this.connType;
        BehaviorMgrItf BehaviorMgr = this.behaviorMgr;
        final srvr.DravaNo DravaNo = this.talkerState;
        ConfigNode Config = this.configSource;

        this.response = (ResConnectV10) ret;

        // Gson serialises the whole response and wraps it as {"ClassName":json}, so the logged
        // text names the response type.
        String json = new Gson().toJson(response);
        String startMsg = "Hessian ConnectHandler HandleResponse - Response: ";
        String connectResponseMsg = "{\"" + ret.getClass().getSimpleName() + "\":" + json + "}";
        Util.logdSplit("ConnectHandler", startMsg, connectResponseMsg);

        Log.d("ConnectHandler", "Connect response = " + response.toString());

        WfHesLog.DoLog(response);
        // Any nonzero status stops here, before configuration or listeners are touched; only the
        // response field and the logs have changed.
        if (response.getStatus() != 0) {
            throw new WfException("Connect return error status.");
        }

        // Local and GMT times are taken once, before processing, and reused for the CnrChange and
        // SyncTime notifications.
        TimeFactoryItf tmf = TimeGlobals.GetFactory();
        long timeLocal = tmf.LocalTime(); // current time
        long timeGmt = tmf.GmtTime(); // current time
        handleSessionId(DravaNo);

        boolean dormant = false;
        long dormantUntilGmt = 0;
        // Shadows the cnc field. This is the server's CNR, used for the notification, the access
        // point manager and the listener.
        long cnc = response.getCnr();

        if (ConnType == TConnType.CNT_WIFI) {
            // Only WiFi connections report a CNR change. They do so only when the CNR differs from
            // 104453, sendRequest captured a BSSID, and a behavior manager is set.
            boolean hasWinningCNR = (cnc != 104453L);

            boolean cncChanged = (null != bssid);
            if (hasWinningCNR && cncChanged && null != BehaviorMgr) {
                BehaviorMgr.Notify(new CnrChange(timeLocal, bssid, cnc));
            }
        }
        PublicInfoRes pubInfo = response.getPub();
        String groupsString = response.getGroups();

        // Uses the talker state's access point manager, while the session settings further down
        // use this handler's apMgr field.
        DravaNo.apMgr.OnConnectResponse(ConnType, cnc, pubInfo, groupsString);

        if (DravaNo.listener != null)
            DravaNo.listener.DravaNo_OnConnectResult(true, cnc, -1L);

        long dormantSuspensionTime = response.getDormantSuspensionTime();
        // A positive suspension makes the device dormant until now plus that amount, e.g. GMT 1000
        // plus 500 gives 1500. Zero or negative stores is_dormant 0 and until 0.
        if (dormantSuspensionTime > 0) {
            dormant = true;
            dormantUntilGmt = TimeGlobals.GetFactory().GmtTime() + dormantSuspensionTime;
        }

        // In case the dormant parameters are wrong, do not prevent further logic
        ConfigBranch fileToUse = null;
        // Catching Throwable means even unchecked failures while writing dormant state are only
        // reported, and the rest of the response is still applied.
        try {
            if (dormantPath == null)
                dormantPath = "/wefi/runtime/dormant";
            fileToUse = ((WfConfig) Config).getNodeByPath(dormantPath, true /* bCreate*/);
            fileToUse.Open();
            fileToUse.setInt32(dormant ? 1 : 0, "is_dormant");
            fileToUse.setInt64(dormantUntilGmt, "until");
        } catch (Throwable t) {
            WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "Failed to set dormant params:", t, "dormantSuspensionTime: " + dormantSuspensionTime);
        } finally {
            closeSafely(fileToUse);
        }
        // Need to separate into smart phones/desktop devices
        TOsCode deviceType = connectData.GetOsCode();

        // The listed mobile OS codes share one branch. Any other code throws after the dormant
        // state and notifications above are already applied.
        switch (deviceType) {
            // Smart phone behavior
            case OSC_ANDROID:
            case OSC_IPHONE:
            case OSC_IPOD:
            case OSC_IPAD:
            case OSC_UNKNOWN_APPLE:
            case OSC_SYMBIAN:
            case OSC_WM_PPC:
            case OSC_WM_SMART_PHONE: {
                MobileNetwork mobileNetwork = response.getMobileNetwork();
                if (mobileNetwork != null) {
                    /*
                    WiFi RSSI policy coming from server
                     */
                    RssiLimit wifiRssiLimit = mobileNetwork.getWifiLimit();
                    // The RSSI policy and topology interval go to the talker state's
                    // configuration. The traffic-reduction nodes below use CoreFactory's
                    // configuration, and the remaining sections use configSource.
                    ConfigNode talkerConfig = DravaNo.config;
                    if (wifiRssiLimit != null) {
                        // Minimum and maximum are stored as received; nothing checks that min is
                        // at most max.
                        int rssiMin = wifiRssiLimit.getMin();
                        int rssiMax = wifiRssiLimit.getMax();
                        ConfigBranch policyNode = null;
                        try {
                            policyNode = ((WfConfig) talkerConfig).getNodeByPath("/wefi/runtime/policy/wifi", true);
                            policyNode.Open();
                            policyNode.setInt32(rssiMin, "rssi_min");
                            policyNode.setInt32(rssiMax, "rssi_max");
                        } catch (WfException e) {
                            WfLog.Warn(_TAG, new StringBuilder("OnNetworkConfig failed: ").append(e));
                        } finally {
                            closeSafely(policyNode);
                        }
                    }

                    /*
                    Config update coming from server
                     */
                    int tplgyIntervalMinutes = mobileNetwork.getTplgyInterval();
                    // A zero or negative interval keeps the current one. Otherwise the interval is
                    // written only when it differs and the auto-update flag (default true) allows
                    // it, e.g. stored 30 and received 60 stores 60.
                    if (tplgyIntervalMinutes > 0) {
                        ConfigAccessor intervalAccessor = ConfigAccessor.forStore(talkerConfig);
                        RuntimeConfig runtime = null;
                        try {
                            runtime = intervalAccessor.getRuntime();
                            runtime.Open();
                            long currentInterval = runtime.getInterval();
                            long newInterval = tplgyIntervalMinutes;
                            if (currentInterval != newInterval && ConfigAccessor.getBool(runtime.node,
                                    "server_talk_interval_auto_update", true)) {
                                ConfigBranch intervalNode = runtime.getServerTalk();
                                try {
                                    intervalNode.Open();
                                    intervalNode.setInt64(newInterval, "interval");
                                } finally {
                                    // Closing intervalNode in its own finally means it closes even
                                    // if the write fails, before the outer finally closes the
                                    // runtime node.
                                    intervalNode.Close();
                                }
                            }
                        } catch (WfException e) {
                            WfLog.Warn(_TAG, new StringBuilder("OnTopologyInterval failed: ").append(e));
                        } finally {
                            if (runtime != null)
                                runtime.Close();
                        }
                    }


                    /* Received when connecting */
                    ConfigNode config = CoreFactory.GetConfig();
                    ConfigBranch file2use = null;
                    try {
                        // The limit, interval and freshness blocks each reopen a node under the
                        // traffic-reduction path and log their own failure, so one failing block
                        // does not stop the next.
                        String path = new StringBuilder(_Path).append("/limits").toString();
                        file2use = ((WfConfig) config).getNodeByPath(path, true);
                        file2use.Open();
                        file2use.setInt32(mobileNetwork.getPacketLimitCell(), "packet_limit_cell");
                        file2use.setInt32(mobileNetwork.getCacheFilesLimitCell(), "cache_limit_cell");
                        file2use.setInt32(mobileNetwork.getPacketLimitWiFi(), "packet_limit_wifi");
                        file2use.setInt32(mobileNetwork.getCacheFilesLimitWiFi(), "cache_limit_wifi");
                    } catch (WfException e) {
                        WfLog.Err("DravaNo", new StringBuilder("save config TrfcRdct limits: ").append(e));
                    } finally {
                        closeSafely(file2use);
                    }
                    try {
                        file2use = null;
                        String path = new StringBuilder(_Path).append("/intervals").toString();
                        file2use = ((WfConfig) config).getNodeByPath(path, true);
                        file2use.Open();
                        file2use.setInt32(mobileNetwork.getBwIntervalOnCell(), "bw_interval_cell");
                        file2use.setInt32(mobileNetwork.getBwIntervalOnWifi(), "bw_interval_wifi");
                        file2use.setInt32(mobileNetwork.getBwIntervalOnAp(), "bw_interval_ap");
                        int TrfcRdctSrvrTmMinCell = mobileNetwork.getMaxDstSncLstTalk();
                        // Zero values of these server-talk limits are skipped with a warning,
                        // leaving any earlier stored value in place. The bandwidth intervals above
                        // are written even when zero.
                        if (TrfcRdctSrvrTmMinCell != 0)
                            file2use.setInt32(TrfcRdctSrvrTmMinCell, "srvr_interval_max_location");
                        else
                            WfLog.Warn(_TAG, "MaxDstSncLstTalk received 0 from server");

                        TrfcRdctSrvrTmMinCell = mobileNetwork.getMaxTmSncLstTalkCell();
                        if (TrfcRdctSrvrTmMinCell != 0)
                            file2use.setInt32(TrfcRdctSrvrTmMinCell, "srvr_interval_max_time_cell");
                        else
                            WfLog.Warn(_TAG, "MaxTmSncLstTalkCell received 0 from server");

                        TrfcRdctSrvrTmMinCell = mobileNetwork.getMaxTmSncLstTalkWifi();
                        if (TrfcRdctSrvrTmMinCell != 0)
                            file2use.setInt32(TrfcRdctSrvrTmMinCell, "srvr_interval_max_time_wifi");
                        else
                            WfLog.Warn(_TAG, "MaxTmSncLstTalkWifi received 0 from server");

                        TrfcRdctSrvrTmMinCell = mobileNetwork.getMinTmPassSncLstTalk();
                        if (TrfcRdctSrvrTmMinCell != 0)
                            file2use.setInt32(TrfcRdctSrvrTmMinCell, "srvr_interval_min_time");
                        else
                            WfLog.Warn(_TAG, "MinTmPassSncLstTalk received 0 from server");
                    } catch (WfException e) {
                        WfLog.Err("DravaNo", new StringBuilder("save config TrfcRdct intervals: ").append(e));
                    } finally {
                        closeSafely(file2use);
                    }

                    file2use = null;
                    try {
                        String path = new StringBuilder(_Path).append("/tplgyFresh").toString();
                        file2use = ((WfConfig) config).getNodeByPath(path, true);
                        file2use.Open();
                        int TrfcRdctSrvTplgyFrshnsMin = mobileNetwork.getTplgyFreshPeriod();
                        // A nonzero freshness period is applied to the talk record in memory and
                        // also stored.
                        if (TrfcRdctSrvTplgyFrshnsMin != 0) {
                            DravaNo.talkRecord.setFreshPeriodMins(TrfcRdctSrvTplgyFrshnsMin); // Keep locally
                            file2use.setInt32(TrfcRdctSrvTplgyFrshnsMin, "tplgy_fresh_period");
                        } else
                            WfLog.Warn(_TAG, "TplgyFreshPeriodMins received 0 from server");
                    } catch (WfException e) {
                        WfLog.Err("DravaNo", new StringBuilder("save config TrfcRdct intervals: ").append(e));
                    } finally {
                        closeSafely(file2use);
                    }

                    byte battery = mobileNetwork.getDoBatteryCheck();
                    file2use = null;
                    try {
                        String DebugInfoParamsPath = "/wefi/runtime/debug_info_params";
                        file2use = ((WfConfig) Config).getNodeByPath(DebugInfoParamsPath, true /* bCreate*/);
                        file2use.Open();
                        // A missing stored value counts as 1. A negative stored value is never
                        // overwritten. Otherwise the battery-check byte replaces the stored value
                        // when they differ, e.g. stored 1 and received 0 stores 0.
                        Integer debugInfoEnabled = file2use.GetInt32("enabled");
                        if (debugInfoEnabled == null)
                            debugInfoEnabled = 1;
                        if (debugInfoEnabled >= 0 && debugInfoEnabled != battery)
                            file2use.setInt32(battery, "enabled");
                    } catch (WfException e) {
                        WfLog.Warn(_TAG, new StringBuilder("UpdateDebugInfoConfig failed: ").append(e.toString()));
                    } finally {
                        closeSafely(file2use);
                    }
                } // if mobileNetwork

                wefi.cl.Log logInfo =  response.getLog();
                if(null != logInfo) {
                    long serverTime = logInfo.getServerTime();
                    // A zero server time skips the clock-sync notification but is still passed to
                    // the server listener.
                    if(serverTime != 0 && null != BehaviorMgr) {
                        BehaviorMgr.Notify(new SyncTime(timeLocal, timeGmt, serverTime));
                    }
                    serverListener.DravaNo_OnLogConfig(serverTime);
                    // Track the first connect time
                    AppInfo app = RegisterHandler.buildAppInfo(this.packageSupplier.GetCurrentPackage());
                    // The key includes the app version, so first-connect timing is tracked
                    // separately for each version.
                    String timing_base = HashCombiner.combine(app.getAppVer(), "/wefi/runtime/server_time_connect/");
                    WfConfig cfgStrore = (WfConfig)Config;
                    long first = cfgStrore.getInt64(-1L, timing_base, "first_connect");
                    // The first call for a version stores the server time as first_connect. Later
                    // calls store the elapsed time, e.g. first 1000 and now 4600 gives
                    // since_first_connect 3600, and first_connect is not changed again.
                    if(first == -1) {
                        cfgStrore.setInt64(serverTime, timing_base, "first_connect");
                    } else {
                        cfgStrore.setInt64(serverTime - first, timing_base, "since_first_connect");
                    }
                }

                Update htyUpd = response.getUpdate();
                if(null != htyUpd) {
                    try {
                        // Update failures are logged so the remaining sections still run.
                        WfVersionUpdater.GetInstance().HandleVersionUpdate(htyUpd, ConnType);
                    }
                    catch (WfException error)
                    {
                        WfLog.Warn(_TAG, "Problem handling Update notification: " + error.toString());
                    }
                }

                ApMgrItf apMgr = this.apMgr;
                // This setting and the short cell session duration are pushed to the access point
                // manager only when they differ from the stored value (defaults 0 and 15).
                // Repeated identical responses therefore change nothing.
                int newValue = response.getCreateExtraVirtualSessions() ? 1 : 0;
                try {
                    int currentValue = ((WfConfig) Config).getInt32(0 /* default off*/, "/wefi/runtime", "createExtraVirtualSessions");
                    if(currentValue != newValue) {
                        ((WfConfig) Config).setInt32(newValue, "/wefi/runtime", "createExtraVirtualSessions");
                        apMgr.SetCreateExtraVirtualSessions(newValue);
                    }
                }
                catch (Throwable t) {
                    WfLog.Warn(_TAG, new StringBuilder("Failed to set createExtraVirtualSessions in config: ").append(t.toString()));
                }

                int newDuration = response.getShortCellSessionDuration();
                try {
                    int currentDuration = ((WfConfig) Config).getInt32(15, "/wefi/runtime", "shortCellSessionDuration");
                    if(currentDuration != newDuration) {
                        ((WfConfig) Config).setInt32(newDuration, "/wefi/runtime", "shortCellSessionDuration");
                        apMgr.SetShortCellSessionDuration(newDuration);
                    }
                }
                catch (Throwable t) {
                    WfLog.Warn(_TAG, new StringBuilder("Failed to set shortCellSessionDuration in config: ").append(t.toString()));
                }

                //verification list setting
                ArrayList verList = WeFiHesConv.ToList(response.getVerSite());
                boolean valid = true;
                if (valid && verList != null) {
                    int nSites = verList.size();
                    // An empty list is invalid and leaves the stored sites unchanged.
                    if (nSites <= 0) {
                        valid = false;
                        WfLog.Warn(_TAG, new StringBuilder("Bad Ver List size: ").append(nSites));
                    }
                    for (int i = 0; i < nSites && valid; i++) {
                        VerSite aVerSite = (VerSite)verList.get(i);
                        valid = valid && checkSiteField("name", aVerSite.getName()) && checkSiteField("url", aVerSite.getUrl()) && checkSiteField("path", aVerSite.getPath());
                        if (!valid)
                            break;
                        // Each site needs a name, url and path. Without a body it also needs both
                        // header fields, and a body that is present must not be empty. The first
                        // failing site stops the check, and nothing is stored.
                        byte[] body = aVerSite.getBody(); // body is optional
                        if (body == null) {
                            valid = valid && checkSiteField("hdrName", aVerSite.getHdrName()) && checkSiteField("hdrValue", aVerSite.getHdrValue());
                        } else if (body.length == 0) {
                            valid = false;
                            WfLog.Warn(_TAG, new StringBuilder("Corrupted site: ").append("body specified with 0 length"));
                            break;
                        }
                    }

                    if (valid) {
                        ConfigAccessor accessor = ConfigAccessor.forStore(Config);
                        RuntimeConfig includedInRuntime = null;
                        TaggedAdapter knownSites = null;
                        ArrayList changedSites = null;
                        try {
                            // The runtime node and its site list are opened before updating and
                            // closed in reverse order in the finally. Any WfException here is
                            // rethrown and ends handleResponse, unlike most other sections.
                            includedInRuntime = accessor.getRuntime();
                            includedInRuntime.Open();
                            knownSites = includedInRuntime.getVerSites(true /*create if not exists*/);
                            if (knownSites == null)
                                throw new WfException("Could not get (or create) old ver site list");
                            ((ConfigKeyListImpl) knownSites.value).Open();
                            changedSites = updateVerSites(verList, knownSites);
                            // Bandwidth URLs and the latency host are updated only on this path,
                            // so they stay untouched when the site list is absent or invalid.
                            setBandwidthUrls(includedInRuntime, response.getCellBwUrl(), response.getWifiBwUrl());
                            setLatencyHost(includedInRuntime, response.getLatencyHost());
                        } catch (WfException e) {
                            throw new WfException("Failed to update run tume data: " + e.toString());
                        } finally {
                            if (knownSites != null)
                                ((ConfigKeyListImpl) knownSites.value).Close();
                            if (includedInRuntime != null)
                                includedInRuntime.Close();
                        }

                        if (changedSites != null) {
                            siteRepository.getClass();
                        }
                    }
                }

                /*
                 * retrieve UXT object
                 */
                Uxt uxt1TL = response.getUxt();
                if (uxt1TL != null) {
                    ConfigBranch file2use1TL = null;
                    String uxtPath = "/wefi/runtime/uxt";
                    try {
                        // The usage-collection node is not created here; when it does not exist,
                        // nothing is written.
                        file2use1TL = ((WfConfig) Config).getNodeByPath(uxtPath, false);
                        if (null != file2use1TL) {
                            file2use1TL.Open();
                            file2use1TL.setInt32(uxt1TL.getEnable(), "enabled");
                            // When disabled, only the enabled flag and the entropy time are
                            // written, and the other limits keep their stored values.
                            if (uxt1TL.getEnable() != 0) {
                                file2use1TL.setInt32(uxt1TL.getMaxSize(), "max_size_bytes");
                                file2use1TL.setInt32(uxt1TL.getMaxAgeHours(), "max_age_hours");
                                file2use1TL.setInt32(uxt1TL.getUseCell(), "use_cell");
                                file2use1TL.setInt32(uxt1TL.getReportedNetworksType(), "reportedNetworksType");
                                file2use1TL.setInt32(uxt1TL.getAppsSessions(), "appSessions");
                                file2use1TL.setInt32(uxt1TL.getCollectPreciseLocations(), "precise_locations_list");
                                file2use1TL.setInt32(uxt1TL.getPreciseLocationMinAccuracy(), "precise_location_min_accuracy");
                            }
                            // entropy receives the current local time on every write.
                            file2use1TL.setInt64(TimeGlobals.GetFactory().LocalTime(), "entropy");
                        }
                    } catch (WfException e) {
                        WfLog.Warn(_TAG, new StringBuilder("Failed to set config value under ").append(uxtPath));
                    } finally {
                        closeSafely(file2use1TL);
                    }
                }//if (uxt1TL != null)
                /*
                 * retrieve Floodgate object
                 */
                Floodgate floodgate = response.getFloodgate();
                if (null != floodgate) {
                    ConfigBranch file2use = null;
                    try {
                        String floodgatePath = "/wefi/runtime/floodgate";
                        // There is no catch, so a WfException from saving traffic caps propagates
                        // out of handleResponse after the node is closed.
                        file2use = ((WfConfig) Config).getNodeByPath(floodgatePath, true);
                        file2use.Open();
                        saveTraffic(floodgate.getWifi(), file2use, "wifi");
                        saveTraffic(floodgate.getCell(), file2use, "cell");
                    } finally {
                        closeSafely(file2use);
                    }
                }

                boolean disableOnlineFW = response.getDisableOnlineFw();
                int DisableOnlineFwInt = disableOnlineFW ? 1 : 0;

                double fwLongRange = response.getFwLongRange();
                try {
                    ((WfConfig) Config).setInt32(DisableOnlineFwInt, "/wefi/runtime/bravero", "disable_online_fw");
                    ((WfConfig) Config).setString("/wefi/runtime/bravero", "fw_long_range", Double.toString(fwLongRange));
                } catch (WfException e) {
                    WfLog.Warn(_TAG, new StringBuilder("Failed to set bravero to conf file: ").append(e.getMessage()));
                }

                handleOffloadConfig();

                //check the mode monitor to auto
                boolean switchMode = response.getMonitorMode();
                // The log reads the current mode before it is switched.
                Log.d("ConnectHandler", "Backend value - Switch mode from " + ( (SingleWeFiApp.getInstance().clientMode() == ProvisionClientMode.MONITOR_MODE)?"MONITOR":"ACTIVE" ) + " to " + (switchMode?"MONITOR":"ACTIVE"));
                // Monitor mode disables the connection manager and active mode enables it. The
                // mode is set in both setting changers and in EnginePrefs so every holder agrees.
                if(switchMode){
                    SingleServiceContext.settingChanger().setClientMode(ProvisionClientMode.MONITOR_MODE);
                    EnginePrefs.getInstance().setConnectionManager(false);
                    SingleWeFiApp.getInstance().cmds().getSettingChanger().setClientMode(ProvisionClientMode.MONITOR_MODE);
                    EnginePrefs.getInstance().setClientMode(ProvisionClientMode.MONITOR_MODE);
                }else{
                    SingleServiceContext.settingChanger().setClientMode(ProvisionClientMode.ACTIVE_MODE);
                    EnginePrefs.getInstance().setConnectionManager(true);

                    SingleWeFiApp.getInstance().cmds().getSettingChanger().setClientMode(ProvisionClientMode.ACTIVE_MODE);
                    EnginePrefs.getInstance().setClientMode(ProvisionClientMode.ACTIVE_MODE);
                }

                break; // end of smart phone behavior
            }
            default:
                throw new WfException("Cannot decide if OS code " + deviceType + " is PC or mobile");
        }

        // Reached only through the mobile branch, since every other OS code throws.
        WfLog.Info(_TAG, "Connect succeeded");
    }

    /**
     * Null and empty both count as missing, and the field name goes into the warning.
     */
    public static boolean checkSiteField(String fieldName, String value) {
        if(null == value || value.length() == 0)
        {
            String err = fieldName + " is missing";
            WfLog.Warn(_TAG, new StringBuilder("Corrupted site: ").append(err));
            return false;
        }

        return true;
    }


    public final void handleOffloadConfig() {
        // Nothing is written when the response has no offload section.
        OffloadConf offloadConfig = response.getOffloadConf();
        if (offloadConfig == null)
            return;

        ConfigNode cfg = configSource;
        ConfigBranch fileToUse = null;

        try {
            String path = "/wefi/preferences/" + "offload";
            fileToUse = ((WfConfig) cfg).getNodeByPath(path, true /* bCreate*/);

            // The node is requested with creation on. Every offload field is overwritten on each
            // response, followed by a fresh entropy time. Failures are logged and not rethrown.
            if (fileToUse != null) {
                fileToUse.Open();
                fileToUse.setInt32(offloadConfig.getEnable(), "enabled");
                fileToUse.setString("url_v3", offloadConfig.getUrl());
                fileToUse.setInt32(offloadConfig.getIsSSL(), "isSSL");
                fileToUse.setInt32(offloadConfig.getPort(), "port");
                fileToUse.setInt64(offloadConfig.getDefaultQuotaSize(), "default_quota_size");
                fileToUse.setInt32(offloadConfig.getOffloadPlanFlags(), "offload_plan_flags");
                fileToUse.setInt32(offloadConfig.getResponseTimeout(), "response_timeout");
                fileToUse.setInt32(offloadConfig.getRequestRetries(), "request_retries");
                fileToUse.setString("url_path", offloadConfig.getUrlPath());
                fileToUse.setInt32(offloadConfig.getTimeFromLastConnection(), "time_from_last_conn_sec");
                fileToUse.setInt32(offloadConfig.getSmsPerDay(), "sms_per_day");
                fileToUse.setInt32(offloadConfig.getSmsPostponeTime(), "sms_postpone_time");
                fileToUse.setString("mdn_verification_number", offloadConfig.getSmsVerificationNumber());

                fileToUse.setString("events_url", offloadConfig.getEventsUrl());
                fileToUse.setInt32(offloadConfig.getEventsPort(), "events_port");
                fileToUse.setString("events_url_path", offloadConfig.getEventsUrlPath());
                fileToUse.setInt32(offloadConfig.getEventsFileMaxSize(), "events_file_max_size");
                fileToUse.setInt32(offloadConfig.getEventsFileMaxDays(), "events_file_max_days");
                fileToUse.setInt32(offloadConfig.getEventsFlags(), "events_flags");

                // Also set the entropy config value
                TimeFactoryItf tf = TimeGlobals.GetFactory();
                fileToUse.setInt64(tf.LocalTime(), "entropy");
            }
        } catch (WfException e) {
            WfLog.Warn(_TAG, new StringBuilder("Failed to set config value under ").append("/wefi/preferences/offload"));
        } finally {
            closeSafely(fileToUse);
        }
    }

    /**
     * Null traffic leaves any stored caps for that tag unchanged. Write failures propagate to the
     * caller after the child node is closed.
     */
    public static void saveTraffic(MaxTraffic traffic, ConfigBranch file2use, String TagName) throws WfException{
        if(null == traffic)
            return;
        ConfigBranch subel = null;
        try {
            // Each tag gets its own child node holding the day, week and month caps as 64-bit
            // values.
            subel = file2use.getChild(TagName);
            subel.Open();
            subel.setInt64(traffic.getDay(), "day");
            subel.setInt64(traffic.getWeek(), "week");
            subel.setInt64(traffic.getMonth(), "month");
        } finally {
            closeSafely(subel);
        }
    }

    public final void setLatencyHost(RuntimeConfig runTimeData, String value) throws WfException {
        // The host goes through the same security edit as the bandwidth URLs before it is
        // compared.
        String latencyHost = WfHttpUtils.EditUrlBySecurity(value, false);
        String oldVal = runTimeData.node.GetString("latency_host");
        // Both null or equal counts as unchanged. A null new host over a stored one counts as a
        // change and is written as null.
        boolean updated = (null == oldVal && null == latencyHost || null != latencyHost && latencyHost.equals(oldVal)) ? false : true;
        if (!updated)
            return;
        runTimeData.node.setString("latency_host", latencyHost);

        // Notify the listener about the new host
        serverListener.DravaNo_OnLatencyHost(latencyHost);
    }

    /**
     * Called from handleResponse only after a valid verification list was applied, with the
     * response's cell and WiFi bandwidth URLs.
     */
    public static void setBandwidthUrls(RuntimeConfig runTimeData, String cell, String wifi) throws WfException {
        String cellUrl = WfHttpUtils.EditUrlBySecurity(cell, false);
        String wifiUrl = WfHttpUtils.EditUrlBySecurity(wifi, false);
        String oldCellVal = runTimeData.node.GetString("bandwidth_url_cell");
        ConfigBranch runtimeNode = runTimeData.node;
        String oldWifiVal = runtimeNode.GetString("bandwidth_url_wifi");
        // Both URLs are rewritten together. That happens only when, for at least one of them, the
        // new value is non-null and differs from the stored one; a null new value counts as
        // unchanged.
        boolean updated = (null == cellUrl || cellUrl.equals(oldCellVal)) &&
                (null == wifiUrl || wifiUrl.equals(oldWifiVal));
        // Example: stored cell "a" and wifi "b", with new cell null and wifi "c", is a change, so
        // setString receives null for cell and "c" for wifi.
        updated = !updated;
        if (!updated)
            return;
        runtimeNode.setString("bandwidth_url_cell", cellUrl);
        runtimeNode.setString("bandwidth_url_wifi", wifiUrl);
    }

    /**
     * Fills the request built by initialize. It must run before handleResponse because it captures
     * the BSSID that handleResponse checks.
     */
    @Override
    public final void sendRequest() throws WfException {
        Log.d("Connect message", "InitSpecificRequest");

        ConnectController connectRef = connectData;
        final ConnectData data = ConnectData.create(connectRef);
        boolean m5Gsupport = data.supports5G;
        Ssid ssid = null;
        // Cleared on every send so a BSSID from an earlier connection cannot trigger a CnrChange
        // for this one.
        bssid = null;
        BeaconItf activeAp = apMgr.GetConnectedAccessPoint();
        if (activeAp != null) {
            bssid = activeAp.GetBssid();
            ssid = activeAp.GetSsid();
        }
        connectRef.GetConnectData(data);
        ConnectionStateHandler.collectConnectionFlags(data);

        // The cell manager's current data is converted to its Hessian form for the request.
        final CellData cellData = WfCellMgr.UpCast(CoreFactory.GetCellMgr()).ToHessian();

        // Missing OS info stops the send before any request field is set.
        if (null == data.osInfo)
            throw new WfException("Connect: Os info was not set, or not supported for this platform");

        AppInfo app = RegisterHandler.buildAppInfo(packageSupplier.GetCurrentPackage());

        // Set the request data
        request.setCellOperator(data.deviceName);
        request.setNetworkOperator(data.deviceModel);
        request.setCellData(cellData);
        request.setFlags(data.setupFlags);
        request.setOsInfo(data.osInfo);

        // BSSID and SSID stay null when no access point is connected; both are converted to their
        // Hessian values.
        request.setBssid(WeFiHesConv.HessianValue(bssid));
        request.setSsid(WeFiHesConv.HessianValue(ssid));
        request.setCnc(cnc);
        request.setConnType(connType.FromEnumToInt());
        request.setAppInfo(app);

        // Set telephony info
        request.setSimOperatorId(data.deviceVersion);
        request.setDisplayNameSim1(data.carrierName);
        request.setCarrierNameSim1(data.countryCode);
        request.setDisplayNameSim2(data.languageCode);

        request.setCarrierNameSim2(data.locale);

        boolean bCollect = false;
        WifiSettings settings = WfConfig.getInstance().settings;
        ConfigNode cfg = this.configSource;

        int def = settings.GetCollectTelephonyInfo();
        // The stored runtime flag overrides the settings default, and telephony info is attached
        // only when the flag is nonzero.
        int collectTelephonyInfo = ((WfConfig) cfg).getInt32(def /*defval*/, "/wefi/runtime", "collect_telephony_info");

        bCollect = 0 != collectTelephonyInfo;
        if (bCollect) {
            request.setTelephonyInfo(data.telephonyInfo);
        }

        Log.d("Connect Handler", "mDeviceSupports5G = " + m5Gsupport);
        request.setDeviceSupports5G(m5Gsupport);

        // Logged only after every request field is set.
        WfHesLog.DoLog(request);
    }

    /**
     * Tag used for most warnings logged by this handler.
     */
    private final static String _TAG = "DravaNo";

    /**
     * Base path under which the traffic-reduction limit, interval and freshness nodes are created.
     */
    private static String _Path = "/wefi/runtime/traffic_reduction";

}

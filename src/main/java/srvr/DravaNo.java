/*
 * Runs the client side of a multi-step Hessian conversation with a remote server and decides when
 * that conversation should happen. Triggers such as behavior items, cache changes, connection or
 * screen changes, location fixes and config edits reach startTalkIfNeeded, which checks an ordered
 * list of conditions and then arms a zero-delay timer. timer_OnTime then calls
 * startNextRequestNoThrow and initializeRequest: decidePacket picks the next packet, a handler is
 * built for it, and launchRequest sends it with a timeout timer. Replies go through
 * OnHessianResponse to handleResponse, which either chains the next packet or ends the
 * conversation, while failures and timeouts go through onFailure. The state, packet, session,
 * timer and force fields are shared and are mostly changed under the injected lock. buildServerUrl
 * is the only code that sets defaultUrl, so it must run before an ACCESS packet is sent.
 */
package srvr;

import app.dotsindicator.StringFormatter;

import app.detect.DetectorCallbackBase;

import app.wifi.cache.CacheFileItf;
import app.wifi.cache.CommCacheObserver;

import dtct.ServiceDetectorAdv;

import android.content.Context;
import android.util.Log;

import cache.CommCacheManager;
import cache.type.TCommCacheDownloadResult;

import com.bratenor.behave.BehaviorMgrItf;
import com.bratenor.behave.BehaviorMgrObserverItf;
import com.bratenor.behave.debug.WfDebugInfoItf;
import com.bratenor.behave.debug.WfDebugInfoMgr;
import com.bratenor.behave.notif.ServerTalkStatus;
import com.bratenor.core.CoreFactory;
import com.bratenor.core.ScannerItf;
import com.bratenor.core.WfConnectionChangeNotifierItf;
import com.bratenor.core.impl.ApMgrInternalItf;
import com.bratenor.core.impl.WfTypeStr;
import com.bratenor.core.impl.WfVolatileParams;
import com.bratenor.core.net.WfHttpUtils;
import com.bratenor.core.net.trfc.TDravaNoCompletion;
import com.bratenor.core.net.trfc.TTrafficReductionLimits;
import com.bratenor.core.net.trfc.WfTrafficReductionFactory;
import com.bratenor.core.net.trfc.WfTrafficReductionItf;
import com.bratenor.cross.factories.logger.CrossDevException;
import com.bratenor.file.FileGlobals;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.WriteFileItf;
import com.bratenor.hessian.THesResult;
import com.bratenor.hessian.WfHesClientItf;
import com.bratenor.hessian.WfHesGlobals;
import com.bratenor.hessian.WfHesResponseHandlerItf;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.prefs.WeFiConfig;
import com.bratenor.lang.thrd.CriticalInt32;
import com.bratenor.lang.thrd.CriticalLocker;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;
import com.bratenor.net.TWfHttpResult;
import com.bratenor.net.WfNetGlobals;
import com.bratenor.net.fgate.WfFloodgateItf;
import com.bratenor.net.dravaNo.ServerTalkController;
import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.time.TimeGlobals;
import com.bratenor.time.WfTimerItf;
import com.bratenor.time.WfTimerObserverItf;
import com.bratenor.types.BeaconItf;
import com.bratenor.types.Bssid;
import com.bratenor.types.WfCellItf;
import com.bratenor.types.hes.TBatteryChargingState;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.hes.TMapType;
import com.bratenor.types.hes.TServerTalkStatus;
import com.bratenor.types.loc.TLocationSource;
import com.bratenor.types.loc.WfEarthUtils;
import com.bratenor.types.loc.WfLocationMgrItf;
import com.bratenor.types.loc.WfLocationMgrObserverItf;
import com.bratenor.types.pkg.WfPackageSupplierItf;
import com.bratenor.types.sys.TCellCardState;
import com.bratenor.types.sys.TDeviceOperationMode;
import com.bratenor.types.sys.TMobileHotspotState;
import com.bratenor.types.sys.TPowerSupply;
import com.bratenor.types.sys.TScreenLock;
import com.bratenor.types.sys.TScreenState;
import com.bratenor.types.sys.TWiFiCardState;
import com.bratenor.types.sys.WfSystemStateMgrObserverItf;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import app.config.WfConfig;
import app.config.ConfigNode;
import app.config.ConfigBranch;
import app.config.ConfigChangeListener;
import app.config.ConfigValue;
import app.config.ConfigValueBase;

import prefs.ConfigAccessor;
import prefs.ConfigNodeHolder;
import prefs.RuntimeConfig;

import app.dravano.AccessHandler;
import app.dravano.BehaviorHandler;
import dravano.ConnectHandler;
import app.dravano.RegisterHandler;
import app.dravano.ServerResponseHandler;
import app.dravano.TopologyResponseHandler;

import reporting.AppEventRecord;
import wifi.reporting.ConnectController;
import reporting.HandlerContext;
import wifi.reporting.ReportedApSender;
import wifi.reporting.ServerListener;
import wifi.reporting.DravaNoItf;

import data.BoundedString;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;

import wefi.cl.LocationAndAccuracy;
import wefi.cl.LocationReq;
import wefi.cl.ReqBehaviorV10;
import wefi.cl.RequestV10;

/**
 * Implements the observer interfaces so that one object receives behavior, cache, connection,
 * system-state, location, config, timer and Hessian-response callbacks. Most of these callbacks
 * either do nothing or end in startTalkIfNeeded, restartTalk or forceTalk.
 */
public final class DravaNo implements DravaNoItf, 
    WfHesResponseHandlerItf, WfTimerObserverItf, WfUnknownItf, ConfigChangeListener,
    WfConnectionChangeNotifierItf, WfSystemStateMgrObserverItf, BehaviorMgrObserverItf,
    WfLocationMgrObserverItf, CommCacheObserver
{
    public final ServerListener listener;
    public final ConnectController connectionInfo;
    public final WfPackageSupplierItf packageSupplier;
    public final ConfigNode config;
    public final ApMgrInternalItf apMgr;
    public final CacheFileItf cacheProvider;
    public final ScannerItf scanner;
    public final WfLocationMgrItf locationMgr;
    /**
     * Session id that initializeRequest stamps on each request. resetSession replaces it whenever
     * a conversation starts, is cancelled, expires or a CONNECT fails.
     */
    public String sessionId;
    /**
     * BSSID of the WiFi access point seen by the previous decidePacket call, or null when that
     * call found only a cell connection. decidePacket compares against it to detect a network
     * change.
     */
    public Bssid lastBssid;
    /**
     * When this is null or empty, launchRequest sends to defaultUrl. Otherwise the URL is built
     * from this host, serverPath and the two ports. The ACCESS packet sets it to an empty string.
     */
    public String serverHost;
    public int serverPort;
    public int serverPortSecure;
    public String serverPath;
    public String defaultUrl;
    /** The last server talked to, as stored under /wefi/runtime/server_talk/last_server. */
    public String lastServer;
    public final BehaviorMgrItf behaviorMgr;
    public final DetectorCallbackBase internetDetectedListener;
    public HandlerContext handlerContext;
    public WfHesClientItf hessianClient;
    public WfTimerItf retransmitTimer;
    /**
     * Packet currently being prepared or waiting for a reply. handleResponse and onFailure read
     * it, and it goes back to HPT_NONE whenever the conversation becomes idle.
     */
    public THessianPacket currentPacket;
    /**
     * Last packet that got a good reply. It drives the packet sequence in decidePacket, and
     * resetSession sets it to HPT_NONE so that the next conversation starts again at ACCESS.
     */
    public THessianPacket lastPacket;
    /**
     * Shared lock that guards the conversation state. The Hessian response and timer callbacks
     * hold it for their whole body, so the next request is also launched while it is held.
     */
    public final CriticalLocker lock;
    /**
     * Counts consecutive failures. On every second failure the failure delay timestamp is saved
     * and the counter goes back to zero. A successful topology reply also clears it.
     */
    public int failureCount;
    /**
     * IDLE means no conversation. RETRANSMIT means a talk was accepted and the start timer is
     * armed. SENDING means a request is in flight.
     */
    public TDravaNoState state;
    /**
     * Most recent location fix converted to a request object. It is null while a new fix is being
     * built and after a topology request finds it older than ten minutes.
     */
    public LocationReq lastLocationReq; 
    /**
     * Local time at which lastLocationReq was received. The topology packet uses it to compute the
     * report's age.
     */
    public long lastLocationTime; 
    /**
     * Read by loadConfig. When it is set, checkLocationTrigger may force a talk after the device
     * moves far enough.
     */
    public boolean talkOnLocationChange; 
    /**
     * Read by loadConfig. When it is set, the first usable fix after install forces a talk, until
     * the marker file records that this has succeeded.
     */
    public boolean talkOnFirstLocation; 
    /**
     * True once a first-location talk has succeeded, or while one is being attempted. loadConfig
     * seeds it from the marker file.
     */
    public boolean alreadyTalked; 
    /**
     * Fix time of the last failed first-location force. It spaces retries at least 30000 ms apart
     * in fix time.
     */
    public long lastFirstLocationTalkTime; 
    /**
     * Set by forceTalk. The topology reply clears it only when the force began from idle. While it
     * is set, each request start records the force time.
     */
    public boolean forceTalk; 
    public String pendingUrl; 
    /**
     * State captured when a force began. Only a force that began in STS_IDLE is wound back by
     * cancelTalking once it ends, whether it succeeded or failed.
     */
    public TDravaNoState stateBeforeForce;
    /**
     * Last progress value passed to notifyProgress.
     */
    public TDravaNoProgress progress;
    public final AppEventRecord talkScheduler;
    public final ReportedApSender talkRecord;
    /**
     * Guards CommCache_OnChange so that only the first cache change marks the info as initialized
     * and restarts the talk. Nothing in this class sets it back to false.
     */
    public boolean commCacheNotified = false;
    /**
     * Config-driven flag. When it is set, launchRequest hands each sent behavior request to the
     * listener.
     */
    public boolean behaviorRequestSentNotif = false;

    /**
     * Only stores the collaborators and sets the starting values: IDLE state, HPT_NONE packets, no
     * session, no server host and no timers. No callbacks are registered here; loadConfig adds the
     * location observer.
     */
    public DravaNo(
    		final ServerListener listener,
    		final ConnectController connectionInfo,
    		final WfPackageSupplierItf packageSupplier,
    		final ConfigNode config,
    		final ApMgrInternalItf apMgr,
    		final BehaviorMgrItf behaviorItf,
    		final DetectorCallbackBase siteItf,
    		final CacheFileItf cacheProvider,
    		final ScannerItf scannerItf,
    		final WfLocationMgrItf locationMgr,
    		final CriticalLocker lock,
    		final AppEventRecord talkScheduler,
    		final ReportedApSender record)
    {
    	this.stateBeforeForce = TDravaNoState.STS_IDLE;
    	this.progress = TDravaNoProgress.STP_NONE;
        this.listener = listener;
        this.connectionInfo = connectionInfo;
        this.packageSupplier = packageSupplier;
        this.config = config;
        this.apMgr = apMgr;
        this.cacheProvider = cacheProvider;
        this.scanner = scannerItf;
        this.locationMgr = locationMgr;
        sessionId = null;
        lastBssid = null;
        serverHost = null;
        serverPort = 0;
        serverPortSecure = 0;
        serverPath = null;
        defaultUrl = null;
        behaviorMgr = behaviorItf;
        internetDetectedListener = siteItf;
        handlerContext = null;
        hessianClient = null;
        retransmitTimer = null;
        currentPacket = THessianPacket.HPT_NONE;
        lastPacket = THessianPacket.HPT_NONE;
        this.lock = lock;
        failureCount = 0;
        state = TDravaNoState.STS_IDLE;
        this.talkScheduler = talkScheduler;
        talkRecord = record;
    }

    /**
     * Looks up the logger for the offload sender section once, when the class loads. The returned
     * wrapper is not kept.
     */
    static
    {
        LoggerWrapper.getLogger(LogSection.OFFLOAD_SENDER);
    }

    /**
     * Local time from the shared time factory. All timestamps this class compares are in this
     * clock, except location fix times, which come from the location manager.
     */
    public static long now()
    {
        return TimeGlobals.GetFactory().LocalTime();
    }

    /**
     * Writes every field of a location request on one noise-level log line.
     */
    public static void logLocation(final LocationReq locationReq)
    {
        final StringBuilder locationMsg = StringFormatter.builderOf("loc: ", "lat=").append(locationReq.getLat());
        locationMsg.append(", lng=").append(locationReq.getLongt());
        locationMsg.append(", acrcy=").append(locationReq.getAccuracy());
        locationMsg.append(", bearing=").append(locationReq.getBearing());
        locationMsg.append(", hasSpeed=").append(locationReq.hasSpeed());
        locationMsg.append(", speed=").append(locationReq.getSpeed());
        locationMsg.append(", hasAltitude=").append(locationReq.hasAltitude());
        locationMsg.append(", altitude=").append(locationReq.getAltitude());
        locationMsg.append(", since=").append(locationReq.getMsSince());
        locationMsg.append(", type=").append(locationReq.getMapType());
        WfLog.Noise("DravaNo", locationMsg);
    }

    /**
     * Null-tolerant close, used in the finally block of buildServerUrl, where either branch may
     * never have been opened.
     */
    public static void closeFile(final ConfigBranch node)
    {
        if (node != null) node.Close();
    }

    /**
     * Any state other than idle counts as in progress, including RETRANSMIT, which
     * startTalkIfNeeded sets before the first request leaves. New talks are refused while this is
     * true.
     */
    public final boolean isInProgress()
    {
        return state != TDravaNoState.STS_IDLE;
    }

    /**
     * Only a request actually in flight counts. A scheduled but unsent talk (RETRANSMIT) returns
     * false, so forceTalk and the location trigger may still proceed then.
     */
    public final boolean isSending()
    {
        switch (state)
        {
            case STS_SENDING:
            {
                return true;
            }
            case STS_IDLE:
            case STS_RETRANSMIT:
            {
                return false;
            }
            default:
            {
                // Shouldn't happen
                WfLog.Warn("DravaNo", new StringBuilder("Cannot determine if sending, state is unknown: ").append(state));
                return false;
            }
        }
    }

    @Override
	public final void BehaviorMgr_OnForegroundChange(final long switchTime, final String runningApp) {
        // Do nothing
    }

    /**
     * Discarded items are ignored. An almost-full buffer triggers a talk unless a request is
     * already in flight. The state check is made under the lock, but the trigger itself runs after
     * the lock is released.
     */
    @Override
	public final void BehaviorMgr_OnItemAdded(final boolean discarded) {
        if (discarded) return;
        if (behaviorMgr.IsAlmostFull())
        {
        	synchronized (lock) {
                if (state == TDravaNoState.STS_SENDING) return;
            }
        	startTalkIfNeeded(TSrvrTalkReqTrigger.BEHAVIOR_LIMIT);
        }
    }

    @Override
	public final void CommCache_OnAllDownloadsComplete(TCommCacheDownloadResult result) {
        // ignore.
    }

	/**
	 * The first cache change marks the scheduler's info as initialized, but only if the listener
	 * says info is available. That opens the first gate in startTalkIfNeeded. The restart then
	 * happens outside the lock.
	 */
	@Override
	public final void CommCache_OnChange(ArrayList updatedUrls)
	{
		boolean start = false;
		synchronized (lock) {
			if (!commCacheNotified) {
				commCacheNotified = true;
				if (listener.DravaNo_IsInfoAvailable()) {
					talkScheduler.infoInitialized = true;
					start = true;
				}
			}
		}
		if (start)
			restartTalk(TSrvrTalkReqTrigger.COMMCACHE_CHANGE);
	}

	@Override
	public final void CommCache_OnDowloadComplete(String name, String fileFullName,
			TWfHttpResult result) {
	}

	@Override
	public final void CommCache_OnDownloadStart()
	{
	}

    /**
     * Cancels any running conversation (reporting CANCELLED) and may start a new one, depending on
     * the connection test in restartTalk.
     */
    @Override
	public final void ConnectionChange_OnConnectionChange() {
    	restartTalk(TSrvrTalkReqTrigger.CONNECTION_CHANGE);
    }

	@Override
	public final void ConnectionChange_OnCredentialsChanged() {
		// Do nothing
	}

    /**
     * Sends the request of the given handler context. It skips requests the shared controller
     * rejects and throws while the floodgate is closed for this connection type. The Hessian call
     * gets a 72000 ms limit, and a 60000 ms timer also runs with the context, so timer_OnTime's
     * timeout path normally fires before the client's own limit.
     */
    public final void launchRequest(final HandlerContext context, final TConnType connType) throws WfException {
    	final ServerResponseHandler handler = context.handler;
        Log.d("DravaNo", "LaunchRequest " + handler.getClass().getSimpleName());

        final ServerTalkController controller = ServerTalkController.INSTANCE;
        // A skipped request returns with state and timers unchanged, and no reply will arrive for
        // it.
        if (controller.shouldSkipHessianRequest(context)) {
            Log.d("DravaNo", "Skipping request " + handler.getClass().getSimpleName());
            return;
        }
        WfFloodgateItf fgm = WfNetGlobals.GetFloodgate();
        if (fgm != null)
        {
            if (fgm.IsDownloadClosed(connType) || fgm.IsUploadClosed(connType))
            {
                throw new WfException("Floodgate is closed"); 
            }
        }
        hessianClient = WfHesGlobals.GetFactory().AllocateHessianClient();
        final Object request = handler.getRequest();

        // An empty host, set by the ACCESS packet, means the default URL built by buildServerUrl
        // is used. A host given by the server is combined with serverPath and the plain and secure
        // ports instead.
        String sendUrl;
        final String serverHostLocal = serverHost;
        if (serverHostLocal == null || serverHostLocal.length() == 0) {
            sendUrl = defaultUrl;
        } else {
            sendUrl = WfHttpUtils.ReplaceHostAndBuildUrlBySecurity(serverHost, serverPath, serverPort, serverPortSecure);
        }

        WfLog.Info("DravaNo", new StringBuilder("Sending ").append("handleMsgV10(").append(sendUrl).append(")"));
        hessianClient.Send(sendUrl, "handleMsgV10", request, this, 72000L, null, context);
        // Set after Send returns. The response path sets the state back to idle, which the
        // in-progress check below detects.
        state = TDravaNoState.STS_SENDING;
        WfLog.Info("DravaNo", new StringBuilder("Sent ").append("handleMsgV10"));
        final TDravaNoProgress sendingProgress = handler.getProgress();
        notifyProgress(sendingProgress);
        // An ACCESS packet tells the behavior manager that a conversation started and has no reply
        // yet. A behavior packet is passed to the listener only when the config flag asks for it.
        if(sendingProgress == TDravaNoProgress.STP_SEND_ACCESS)
        {
        	final ServerTalkStatus notif = new ServerTalkStatus(now(), TServerTalkStatus.STS_STARTED_NO_RESPONSE_YET);
    		behaviorMgr.Notify(notif);
        }
        else
        {
        	if ((sendingProgress == TDravaNoProgress.STP_SEND_BEHAVIOR) && behaviorRequestSentNotif) {
        		final ReqBehaviorV10 request_ = (ReqBehaviorV10)handler.getRequest() ;
                listener.DravaNo_OnBehaviourRequestSent(request_);
            }
        }
        // If the state is already idle again, no timeout timer is armed.
        if (!isInProgress())
        {
            // Immediate failure
            return;
        }

        final TSrvrTalkReqTrigger trigger = TSrvrTalkReqTrigger.HESSIAN_RESPONSE;
        // Any earlier timer, including the zero-delay start timer, is cancelled so that only one
        // timer refers to this conversation.
        if (retransmitTimer != null)
        {
            retransmitTimer.Cancel();
            retransmitTimer = null;
        }
        retransmitTimer = TimeGlobals.GetFactory().CreateTimer();
        // The non-null context makes timer_OnTime treat the expiry as a timeout for this specific
        // request, unlike the start timer, which passes null.
        retransmitTimer.Start((int) 60000L, this, context);
    }

    /**
     * Reads the two location-talk flags from the server_talk config branch. It then sets
     * alreadyTalked from whether the marker file exists in the root directory, and registers for
     * location reports. If the existence check fails, the talk counts as not yet done. Location
     * callbacks begin only after this call.
     */
    public final void loadConfig()
    {
        final WfConfig conf = (WfConfig)config;
        talkOnLocationChange = conf.getInt32(1, "/wefi/runtime/server_talk", "talk_on_location_change") != 0;
        talkOnFirstLocation = conf.getInt32(0, "/wefi/runtime/server_talk", "talk_on_first_location") != 0;
        final FileMgrItf fileMgr = FileGlobals.GetFactory().CreateFileMgr();
        final String alreadyDonePath = CoreFactory.GetWeFiRootDir() + "already_talked.ind";
        boolean exists = false;
        try {
        	fileMgr.Open();
        	exists = fileMgr.FileExists(alreadyDonePath);
		} catch (Throwable oops) {
			WfLog.Warn("DravaNo", new StringBuilder("Could not determine whether already talked or not: ").append(oops));
		} finally {
			fileMgr.Close();
		}
        alreadyTalked = exists;
        locationMgr.AddObserver(this);
    }

    /**
     * Converts each fix into a LocationReq, publishes it under the lock, may force a
     * first-location talk, and then always tests the location-change trigger.
     */
    @Override
	public final void LocationMgr_OnLocationReportReceived(final long fix, final double lat, final double longt, final int accuracy, final TLocationSource source, final boolean hasBearing, final float bearing, final boolean hasSpeed, final float speed, final boolean hasAltitude, final double altitude) {
        synchronized (lock) {
        	// Cleared first, so that between here and the publish below readers see no location
        	// instead of the previous one.
        	lastLocationReq = null; 
        }
        final long receivedTime = now();
        // Age of the fix, clamped to the int range. For example, a fix 5000 ms old gives 5000, a
        // fix time ahead of the local clock gives 0, and ages above Integer.MAX_VALUE ms are
        // capped.
        final long sinceFix = receivedTime - fix;
        int since; 
        if (sinceFix <= Integer.MAX_VALUE) {
        	since = sinceFix < 0 ? 0 : (int)sinceFix;
        }
        else {
        	since = Integer.MAX_VALUE;
        }
        
        // Save location received and Time.
        final LocationReq locationReq = new LocationReq();
        // Cellular, generic network and WiFi sources all map to network location, and GPS maps to
        // GPS location. Any other source stays not mapped, with a warning.
        TMapType mapType = TMapType.MPT_NOT_MAPPED; 
        switch (source) {
        case LSC_CELLULAR:
        case LSC_SOME_NETWORK:
        case LSC_WIFI:
        	mapType = TMapType.MPT_NETWORK_LOCATION;
        	break;
        case LSC_GPS:
        	mapType = TMapType.MPT_GPS_LOCATION;
        	break;
        default:
        	WfLog.Warn("DravaNo", new StringBuilder("unsupported location source: ").append(source));
        	break;
        }
        locationReq.setLat(lat);
        locationReq.setLongt(longt);
        locationReq.setAccuracy(accuracy);
        locationReq.setMapType(mapType.FromEnumToInt()); 
        locationReq.setMsSince(since);
        locationReq.setHasBearing(hasBearing);
        locationReq.setBearing(bearing);
        locationReq.setHasSpeed(hasSpeed);
        locationReq.setSpeed(speed);
        locationReq.setHasAltitude(hasAltitude);
        locationReq.setAltitude(altitude);
        synchronized (lock) {
        	lastLocationReq = locationReq;
        	lastLocationTime = receivedTime; 
        	logLocation(locationReq);
        }
        
        // Runs until one first-location force succeeds. It needs a WiFi IP or cell connection.
        // alreadyTalked is claimed under the lock before forcing, so concurrent fixes cannot both
        // force.
        firstLocation:
        if (talkOnFirstLocation && !alreadyTalked) {
            if (!(apMgr.HasWiFiIpConnection() ? true : CoreFactory.GetCellMgr().IsCellConnected())) {
                break firstLocation;
            }
            synchronized (lock) {
                if (alreadyTalked) {
                    break firstLocation;
                }
                // Retries are spaced by fix time. For example, after a failed force at fix 100000,
                // a fix at 120000 is skipped and one at 130000 tries again. The field starts at 0,
                // so the first attempt passes for any fix time of 30000 or more.
                if (fix - lastFirstLocationTalkTime < 30000L) {
                    break firstLocation;
                }
                alreadyTalked = true;
            }
            // On failure the claim is released and the fix time is stored for the spacing check.
            // On success an empty marker file is created, so that loadConfig in later runs sees
            // that the talk was done.
            if (forceTalk(TSrvrTalkReqTrigger.FIRST_LOCATION_FORCE) != TForceTalkResult.FTR_OK) {
                synchronized (lock) {
                    lastFirstLocationTalkTime = fix;
                    alreadyTalked = false;
                }
            } else {
                final String alreadyDonePath = CoreFactory.GetWeFiRootDir() + "already_talked.ind";
                final FileMgrItf fileMgr = FileGlobals.GetFactory().CreateFileMgr();
                // Errors while writing the marker are suppressed. The in-memory flag stays set,
                // but a later run that finds no file will talk again.
                try {
                    fileMgr.Open();
                    final WriteFileItf writer = fileMgr.AllocateWriteFile();
                    try {
                        writer.Open(alreadyDonePath);
                    } finally {
                        try {
                            writer.Close();
                        }
                        catch (Throwable oops) {
                            // Suppress
                        }
                    }
                } catch (Throwable oops) {
                    // Suppress
                } finally {
                    fileMgr.Close();
                }
            }
        }
        // The fix time is passed as the time for the minimum-interval check in
        // checkLocationTrigger.
        checkLocationTrigger(lat, longt, fix);
    }

    /**
     * The connection type is read before the lock is taken. Under the lock, a reply whose context
     * does not match the current handler is dropped. Otherwise the context, the timeout timer and
     * the client are cleared before the reply is handled as a failure or a response.
     */
    @Override
	public final void OnHessianResponse(WfHesClientItf client, THesResult result, Object context, WfUnknownItf response)
    {
        if (result == THesResult.WF_HES_OK)
        {
            if (null != internetDetectedListener)
            {
                final ServiceDetectorAdv detector = (ServiceDetectorAdv) internetDetectedListener;
                final LoggerWrapper detectorLogger = ServiceDetectorAdv.LOGGER;
                detectorLogger.d("Got InternetExternallyDetected notification");
                synchronized (detector) {
                    detectorLogger.d("Set InternetExternallyDetectedPending()=true");
                }
            }
        }
        final TConnType connType = connectionInfo.GetConnectionType(); 
        synchronized (lock) {
            // Returns null when there is no current context or the ids differ, for example when
            // the timeout path has already cleared the context for this request.
            final ServerResponseHandler handler = getHandler(response);
            if (handler == null)
            {
                // Invalid Response
                return;
            }
            handlerContext = null;

            if (retransmitTimer != null)
            {
                retransmitTimer.Cancel();
                retransmitTimer = null;
            }

            hessianClient = null;

            if (result != THesResult.WF_HES_OK) {
                onHessianFailure(result, handler);
            } else {
                handleResponse(handler, connType, context);
            }
        }
    }

    /**
     * Stores the progress and forwards it to the listener when one exists.
     */
    public final void notifyProgress(final TDravaNoProgress progress) {
        WfLog.Info("DravaNo", new StringBuilder("Server Talker progress: ").append(progress));
        this.progress = progress;
        if (listener != null) {
            listener.DravaNo_OnProgress(progress);
        }
    }

	@Override
	public final void SystemStateMgr_OnBatteryChargeRate(int chargeRate) {
		// Do nothing
	}

	@Override
	public final void SystemStateMgr_OnBatteryChargeState(TBatteryChargingState chargeState) {
		// Do nothing
	}

	@Override
	public final void SystemStateMgr_OnMobileHotspotState(TMobileHotspotState tetherState) {
		// Do nothing
	}

	@Override
	public final void SystemStateMgr_OnNewCellCardState(TCellCardState cellState, long time,
			long timeSinceLastInputSeconds, int StateDuplicateCount) {
		// Do nothing
	}

	@Override
	public final void SystemStateMgr_OnNewDeviceOperatorMode(
			TDeviceOperationMode deviceMode) {
		// Do nothing
	}

	@Override
	public final void SystemStateMgr_OnNewPowerSupply(TPowerSupply powerSupply) {
		// Do nothing
	}

	@Override
	public final void SystemStateMgr_OnNewScreenLock(TScreenLock screenLock) {
		// Do nothing
	}

	/**
	 * Every screen state other than off counts as a talk trigger.
	 */
	@Override
	public final void SystemStateMgr_OnNewScreenState(TScreenState screenState) {
    	WfLog.Noise("DravaNo", new StringBuilder("Got new screen state:").append(screenState));
		if(screenState != TScreenState.SST_SCREEN_OFF)
		{
			startTalkIfNeeded(TSrvrTalkReqTrigger.SCREEN_STATE);
		}
	}

	@Override
	public final void SystemStateMgr_OnNewWiFiCardState(TWiFiCardState wifiState,
			long time, long timeSinceLastInputRetMilis,
			int bestWiFiNetNotInConfigMin) {
		// Do nothing
	}

	/**
	 * Created and changed values go through the same path, and removed values are ignored.
	 */
	@Override
	public final void WfConfig_OnValueChanged(final String fullPath, final ConfigValueBase oldValue, final ConfigValueBase newValue) {
        onConfigChanged(fullPath, newValue);
	}

	@Override
	public final void WfConfig_OnValueCreated(final String fullPath, final ConfigValueBase value) {
        onConfigChanged(fullPath, value);
	}

	@Override
	public final void WfConfig_OnValueRemoved(String key, ConfigValueBase value) {
	}

	/**
	 * If the volatile params cannot be obtained, the failure is logged and nothing is reset.
	 */
	public final void resetCnc(final String source) 
    {
        WfVolatileParams persist = null;
        try
        {
            persist = WfVolatileParams.GetInstance();
            WfLog.Info("DravaNo", new StringBuilder("CNC has been reset: ").append(source));
        }
        catch (RuntimeException oops)
        {
            WfLog.Warn("DravaNo", new StringBuilder("Failed to get volatile params for resetting CNC: ").append(oops));
        }
        if (null != persist) persist.ResetCnc();
    }

    /**
     * Brings the talker's server state up to its config: builds the default server URL that the
     * ACCESS request and any empty server host use.
     */
    public final void updateState() throws WfException {
        buildServerUrl();
    }

    /**
     * Reads the default server from the default_server child of the general config branch. Its
     * host_v6 and path keys override the built-in host and path when present. The URL is stored
     * under the lock. A missing general branch throws, and the finally block closes both branches,
     * the child first.
     */
    public final void buildServerUrl() throws WfException
    {
    	final ConfigAccessor confAcc = ConfigAccessor.forStore(config);
        RuntimeConfig crossKey = null;
        ConfigNodeHolder defServ = null;
        try
        {
        	final WfConfig config = (WfConfig) confAcc.store;
            final ConfigBranch crossKeyBranch = config.getNodeByPath("/wefi/general", false);
            if (crossKeyBranch == null) throw new WfException("Cannot find cross platform key");
            crossKey = new RuntimeConfig();
            crossKey.node = crossKeyBranch;
            crossKeyBranch.Open();
            final ConfigBranch defServBranch = crossKey.node.openChild("default_server");
            defServ = new ConfigNodeHolder();
            defServ.node = defServBranch;
            defServBranch.Open();

            // Built-in host used when host_v6 is absent.
            String defHost = "clients.consumer.example";
            String temp = defServBranch.GetString("host_v6");
            if (null != temp) defHost = temp;
            Log.d("WfDefaultServerConfig", "GetHost(): key: host_v6 host: " + defHost);
            if (WfLog.mLevel >= 4) {
                WfLog.Debug("WfDefaultServerConfig", "GetHost:" + defHost);
            }

            String defPath = "/remoting/HessianService";
            temp = defServBranch.GetString("path");
            if (null != temp) defPath = temp;
            Log.d("WfDefaultServerConfig", "GetPath() key: path path: " + defPath);
            synchronized (lock) {
                defaultUrl = WfHttpUtils.BuildUrlBySecurity(defHost, defPath);
            }
        }
        finally
        {
            closeFile(defServ != null ? defServ.node : null);
            closeFile(crossKey != null ? crossKey.node : null);
        }
    }

    /**
     * Picks the next packet from lastPacket. Since startTalkIfNeeded resets the session, each talk
     * begins with ACCESS. For example: NONE gives ACCESS; ACCESS gives REGISTER, or CONNECT when
     * already registered; REGISTER gives CONNECT; CONNECT or TOPOLOGY give NONE, which becomes
     * BEHAVIOR or TOPOLOGY; BEHAVIOR gives TOPOLOGY. Throws when neither WiFi nor cell is
     * connected.
     */
    public final THessianPacket decidePacket() throws WfException {
    	Log.d("DravaNo", "DecideHessianPacket");
        boolean ipChanged = false;
        Bssid newBssid = null;
        final Bssid lastBssidLocal = lastBssid;
        THessianPacket next;
        final THessianPacket last = lastPacket;
        final BeaconItf ap = apMgr.GetConnectedAccessPoint();
        WfCellItf cell = null;
        if (ap == null) {
        	Log.d("DravaNo", "DecideHessianPacket ap is null");
            // Not connected to WiFi
            cell = CoreFactory.GetCellMgr().GetConnectedCell();
            if (cell == null) {
                WfLog.Warn("DravaNo", "Hessian requested while not connected");
                Log.d("DravaNo", "Hessian requested while not connected");
                throw new WfException("No connection is available");
            }
        } else {
        	newBssid = ap.GetBssid();
        }
        // Updated on every call, and set to null on cell, so that repeated calls on the same
        // network report no change.
        lastBssid = newBssid;
        // A network change means moving from WiFi to cell, or from one BSSID to another. Moving
        // from cell, or from nothing, to WiFi has no previous BSSID and does not count.
        if (cell != null) {
        	ipChanged = lastBssidLocal != null; // If we were connected before we have changed the network
        } else if (lastBssidLocal != null) {
        	ipChanged = !newBssid.equals(lastBssidLocal);
        }
        switch (last) {
            case HPT_NONE:
            {
                next = THessianPacket.HPT_ACCESS;
                break;
            }
            case HPT_ACCESS:
            {
                if (!CoreFactory.IsRegistered()) {
                    next = THessianPacket.HPT_REGISTER;
                } else {
                    next = THessianPacket.HPT_CONNECT;
                }
                break;
            }
            case HPT_REGISTER:
            {
                next = THessianPacket.HPT_CONNECT;
                break;
            }
            case HPT_BEHAVIOR:
            {
                next = THessianPacket.HPT_TOPOLOGY;
                break;
            }
            case HPT_CONNECT:
            case HPT_TOPOLOGY:
            {
                next = THessianPacket.HPT_NONE;
                break;
            }
            default:
            {
                throw new WfException("Unknown last request: " + last);
            
            }
        }
        // A network change overrides the sequence with CONNECT unless ACCESS or REGISTER is next.
        // For example, after BEHAVIOR, a new BSSID sends CONNECT instead of TOPOLOGY.
        if (ipChanged && next != THessianPacket.HPT_ACCESS && next != THessianPacket.HPT_REGISTER) {
            // If IP has changed then we must do a connect (except for access or register)
            next = THessianPacket.HPT_CONNECT;
        }

        {
            final WfDebugInfoItf debugInfo = WfDebugInfoMgr.GetInstance();
            debugInfo.AddDebugInfoLine(String.valueOf(next));
        }
        Log.d("DravaNo", "DecideHessianPacket connectionChanged: " + ipChanged + " next: " + next);
        if (next != THessianPacket.HPT_NONE) {
            return next;
        }

        // Single-pass block whose breaks skip behavior. Behavior is sent only when the device is
        // not in dataless mode, a behavior manager exists and it has a report. Otherwise TOPOLOGY
        // is sent.
        boolean shouldSendBehavior = false;
        do
        {
            final Context context = SingleWeFiApp.getInstance().App().getApplicationContext();
            if (WeFiConfig.Companion.isDataless(context)) {
            	Log.d("DravaNo", "dataless");
                break;
            }
            final WfDebugInfoItf debugInfo = WfDebugInfoMgr.GetInstance();

            if (behaviorMgr == null) {
                debugInfo.AddDebugInfoLine("behavior manager is null - not sending behavior");
                Log.d("DravaNo", "behavior manager is null - not sending behavior");
                break;
            }
            final boolean hasReport = behaviorMgr.HasReport();
            Log.d("DravaNo", "ShouldSendBehavior - hasReport: " + hasReport);
            if (!hasReport) {
                debugInfo.AddDebugInfoLine("behavior manager has no report - not sending behavior");
                break;
            }
            shouldSendBehavior = true;
        } while (false);
        Log.d("DravaNo", "DecideHessianPacket shouldSendBehavior: " + shouldSendBehavior);

        if (shouldSendBehavior) {
            return THessianPacket.HPT_BEHAVIOR;
        } else {
            return THessianPacket.HPT_TOPOLOGY;
        }
    }

    /**
     * Writes a long under the server_talk branch. A write failure is only logged.
     */
    public final void saveTimestamp(final long timestamp, final String key)
    {
        try
        {
            ((WfConfig)config).setInt64(timestamp, "/wefi/runtime/server_talk", key);
        }
        catch (WfException oops)
        {
            WfLog.Err("DravaNo", new StringBuilder("Failed to set server talker delay timestamp to conf file: ").append(oops.getMessage()));
        }
    }

    /**
     * Builds and launches the request for the next packet. Each packet gets its own handler type,
     * filled with the collaborators it needs. If deciding the packet fails, failure progress is
     * reported and the exception rethrown. When no handler is built, it returns without sending
     * anything and without changing the state.
     */
    public final void initializeRequest(final TConnType connectType) throws WfException, IOException, GeneralSecurityException {
        try{
        	currentPacket = decidePacket();
        }
        catch(WfException oops) {
        	WfLog.Warn("DravaNo", new StringBuilder("Cannot decide next packet: ").append(oops));
        	Log.d("DravaNo", "Cannot decide next packet: " + oops);
        	notifyProgress(TDravaNoProgress.STP_LAST_PACKET_FAILED);
        	throw oops;
        }
        Log.d("DravaNo", "InitializeRequest " + "mCurrentPacket" + ": " + currentPacket);

        final ServerResponseHandler handlerItf; 
        HandlerContext handlerCtx = null;
        switch (currentPacket) {
            case HPT_ACCESS:{
                // Set the server host to nothing.
                // This will cause the default server to be used...
            	serverHost = "";
            	LocationReq locationReq;
            	synchronized (lock) {
            		locationReq = lastLocationReq; 
            	}
            	LocationAndAccuracy locationAndAccuracy = null; 
            	// The latest fix, if any, is copied into the location object of the access
            	// request.
            	if (locationReq != null) {
            		locationAndAccuracy = new LocationAndAccuracy(
            				locationReq.getLat(),
            				locationReq.getLongt(), 
            				locationReq.getAccuracy(), 
            				locationReq.getMsSince(), 
            				locationReq.hasBearing(), 
            				locationReq.getBearing(), 
            				locationReq.hasSpeed(), 
            				locationReq.getSpeed(), 
            				locationReq.hasAltitude(), 
            				locationReq.getAltitude());
            	}
            	final long cnc = CoreFactory.GetCnc();
            	final AccessHandler accessHandler = new AccessHandler(0);
            	accessHandler.request = null;
            	accessHandler.response = null;
            	accessHandler.connectionInfo = connectionInfo;
            	accessHandler.talker = this;
            	accessHandler.packageSupplier = packageSupplier;
            	accessHandler.config = config;
            	accessHandler.cnc = cnc;
            	accessHandler.location = locationAndAccuracy;
                handlerItf = accessHandler; 
                break;
            }
            case HPT_REGISTER:{
            	final RegisterHandler registerHandler = new RegisterHandler(0);
            	registerHandler.connectionInfo = connectionInfo;
            	registerHandler.packageSupplier = packageSupplier;
            	registerHandler.talker = this;
            	registerHandler.behaviorMgr = behaviorMgr;
            	registerHandler.request = null;
            	registerHandler.response = null;
                handlerItf = registerHandler;
                break;
            }
            case HPT_CONNECT:{
            	// Send connect only if we have a connect already
            	if (CoreFactory.GetCnc() == 0) {
            		handlerItf = null;
            		break;
            	}
            	final long cnc = CoreFactory.GetCnc();
            	final ConnectHandler connectHandler = new ConnectHandler(0);
            	connectHandler.connectData = connectionInfo;
            	connectHandler.packageSupplier = packageSupplier;
            	connectHandler.serverListener = listener;
            	connectHandler.apMgr = apMgr;
            	connectHandler.talkerState = this;
            	connectHandler.siteRepository = internetDetectedListener;
            	connectHandler.configSource = config;
            	connectHandler.request = null;
            	connectHandler.response = null;
            	connectHandler.behaviorMgr = behaviorMgr;
            	connectHandler.cnc = cnc;
            	connectHandler.connType = connectionInfo.GetConnectionType();
                handlerItf = connectHandler;
            	break;
            }
            case HPT_BEHAVIOR: {
            	final BehaviorHandler behaviorHandler = new BehaviorHandler(0);
            	behaviorHandler.behaviorMgr = behaviorMgr;
            	behaviorHandler.talker = this;
            	behaviorHandler.request = null;
            	behaviorHandler.response = null;
                handlerItf = behaviorHandler;
                break;
            }
            
            // Location reports older than 600000 ms (ten minutes) since receipt are dropped from
            // the request and the shared field. Newer ones get their age updated. For example, a
            // report received 240000 ms ago is sent with msSince 240000, replacing the age
            // computed at receipt.
            case HPT_TOPOLOGY:
            {
            	final long now = now();
                LocationReq locationReq;
                synchronized (lock) {
	                locationReq = lastLocationReq; 
	                if (locationReq != null) {
	                	final int msSince = (int)(now - lastLocationTime); 
	                	if (msSince > 600000) {
	                		WfLog.Noise("DravaNo", "UpdateLocationReportAge : location report is set to null, last location report is more then 10 minutes");
	                		locationReq = null;
	                		lastLocationReq = null; 
	                	}
	                	else {
		                	locationReq.setMsSince(msSince);
	                	}
	                }
                }
                // Re-reads the shared field, so the handler gets null when the report was dropped
                // above.
                synchronized (lock) {
                	locationReq = lastLocationReq; 
                }

                final boolean forced = forceTalk;
                final TopologyResponseHandler topologyHandler = new TopologyResponseHandler(0);
                topologyHandler.setApManager(apMgr);
                topologyHandler.setBehaviorManager(behaviorMgr);
                topologyHandler.setDravaNo(this);
                topologyHandler.setCommCacheListener(cacheProvider);
                topologyHandler.setPrefs(config);
                topologyHandler.setTopologyRequest(null);
                topologyHandler.setTopologyResponse(null);
                topologyHandler.setConnectedBssid(null);
                topologyHandler.setClientInfo(null);
                topologyHandler.setConnType(connectionInfo.GetConnectionType());
                topologyHandler.setForceFlag(forced);
                topologyHandler.setLocation(locationReq);
                // Handed to the handler first and then filled by connectionInfo.GetTopologyData,
                // so the handler sees the filled value.
                final BoundedString topologyData = new BoundedString(5);
                topologyData.value = null;
                topologyHandler.setClientInfo(topologyData);
                final BeaconItf ap = apMgr.GetConnectedAccessPoint();
                if (ap == null) {
                	topologyHandler.setConnectedBssid(null);
                } else {
                	topologyHandler.setConnectedBssid(ap.GetBssid());
                }
                connectionInfo.GetTopologyData(topologyData);
                handlerItf = topologyHandler;
                break;
            }
            // An unexpected packet resets the session, so the next decision starts over at ACCESS,
            // and then throws.
            default:{
                final String error = "Unknown Hessian packet: " + currentPacket;
                WfLog.Err("DravaNo", error);
                Log.d("DravaNo", error);
                resetSession(false);
                throw new WfException("Unknown Hessian packet");
            }
        }

        // Each built handler is initialized, stamped with the session id, prepared with
        // sendRequest and marked as unchanged for the session before its context is published.
        if(handlerItf != null) {
        	Log.d("DravaNo", "InitializeRequest " + "handlerItf" + ": " + handlerItf);
        	final Context context = SingleWeFiApp.getInstance().App().getApplicationContext();
        	final String sessionIdLocal = sessionId;
        	handlerItf.initialize(context);
        	RequestV10 request = (RequestV10)handlerItf.getRequest();
        	Log.d("HandlerBase", "InitRequest = " + request.getClass().getSimpleName());
        	request.setSessionId(sessionIdLocal);
        	handlerItf.sendRequest();
        	handlerItf.setValue(sessionIdLocal);
        	handlerItf.setSessionChanged(false);

        	// The shared id counter is created lazily. Each new context gets a fresh id, which
        	// lets getHandler reject replies and timers that belong to older requests.
        	if (HandlerContext.counter == null) {
        		HandlerContext.counter = CriticalInt32.Create(0);
        	}
        	handlerCtx = new HandlerContext();
        	handlerCtx.handler = handlerItf;
        	handlerCtx.id = HandlerContext.counter.Increment();
    		handlerContext = handlerCtx;
        }
        Log.d("DravaNo", "Start next request " + "handlerContext" + ": " + handlerCtx);

        if (handlerCtx == null)
        {
            // No handler
            return;
        }

        // If the launch fails, the handler gets a status message and the error is rethrown.
        // Non-WfException errors are wrapped in a WfException.
        try
        {
        	WfLog.Noise("DravaNo", "Start next request");
        	Log.d("DravaNo", "Start next request " + handlerCtx.handler.getClass().getSimpleName());
        	launchRequest(handlerCtx, connectType);
        }
        catch(WfException oops) {
        	final ServerResponseHandler handler = handlerCtx.handler; 
        	final String errStr = "Launch request failed: " + oops;
        	Log.d("DravaNo", "StartNextRequest failed - " + oops.getMessage());
        	handler.onStatus(errStr);	
            WfLog.Err("DravaNo", errStr);
            throw oops;
        }
        catch (Throwable e) {
        	Log.d("DravaNo", "StartNextRequest failed - " + e.getMessage());
        	final ServerResponseHandler handler = handlerCtx.handler; 
        	final String errStr = "Launch request failed: " + e;
        	handler.onStatus(errStr);	
            WfLog.Err("DravaNo", errStr);
            throw new WfException(e.toString());
        }
    }

    /**
     * Does nothing when idle. Otherwise it cancels the timer and any in-flight call, resets the
     * session, returns to idle and, if asked, reports CANCELLED to the listener. The force flags
     * are left as they are.
     */
    public final void cancelTalking(final String reason, final boolean notify)
    {
        synchronized (lock) {
            if (!isInProgress()) return;

            WfLog.Info("DravaNo", new StringBuilder("Cancelling talking with server: ").append(reason));
            if (retransmitTimer != null) {
                retransmitTimer.Cancel();
                retransmitTimer = null;
            }
            if (state == TDravaNoState.STS_SENDING && hessianClient != null) {
                hessianClient.Cancel();
                hessianClient = null;
            }
        }
        final TDravaNoResult cancelled = TDravaNoResult.STR_CANCELLED;
        WfLog.Info("DravaNo", new StringBuilder("HandleFinalResult: result=").append(cancelled).append(",report=").append(notify));
        // The lock is released between stopping the I/O and resetting the state.
        synchronized (lock) {
            resetSession(false);
            currentPacket = THessianPacket.HPT_NONE;
            state = TDravaNoState.STS_IDLE;
        }
        if (notify && listener != null) {
            listener.DravaNo_OnFinalResult(cancelled);
        }
    }

    /**
     * Forces a talk on movement when the option is on. The minimum interval is tested before
     * connectivity and again under the lock. Talking in flight or a cache that is not ready stops
     * it. With a last position stored, the move must exceed minDistanceMeters, for example 300 m
     * against a minimum of 500 m returns.
     */
    public final void checkLocationTrigger(final double lat, final double longt, final long now)
    {
        if (talkOnLocationChange) {
        	if (talkScheduler.isMinTimePassed(now)) {
        		final boolean connected = apMgr.HasWiFiIpConnection() ? true : CoreFactory.GetCellMgr().IsCellConnected(); 
        		if (connected) {
                    synchronized (lock) {
                    	if (!talkScheduler.isMinTimePassed(now)) { // Check the time again under lock
                    		return;
                    	}
                		if (isSending()) {
                			return;
                		}
                		if (((CommCacheManager)cacheProvider).isNotReady()) { 
                            return;
                		}
                        final AppEventRecord scheduler = this.talkScheduler;
                        if (scheduler.lastCoordinates != null) {
							if (!(WfEarthUtils.DistanceInMeters(lat, longt, scheduler.lastCoordinates.GetLatitude(),
									scheduler.lastCoordinates.GetLongitude()) > scheduler.minDistanceMeters)) {
								return;
							}
                        }
                        // Trigger server talk in location change
                    }
                    // Called outside the lock, because forceTalk takes the lock itself.
                    forceTalk(TSrvrTalkReqTrigger.NEW_LOCATION);
        		}
        	}
        }
    }

    /**
     * Needs a WiFi IP or cell connection. It is refused while a request is in flight or the cache
     * is updating, and both of those return FTR_ALREADY_IN_PROGRESS. Otherwise it sets the local,
     * traffic-reduction and scheduler force flags, stores the current state, and returns
     * FTR_GENERAL_ERROR when startTalkIfNeeded declines.
     */
    public final TForceTalkResult forceTalk(final TSrvrTalkReqTrigger trigger)
    {
        if (!(apMgr.HasWiFiIpConnection() ? true : CoreFactory.GetCellMgr().IsCellConnected()))
            return TForceTalkResult.FTR_NO_CONNECTION;

        synchronized (lock) {
            if (isSending()) {
                WfLog.Warn("DravaNo", new StringBuilder("ForceTalking refused: Already sending, state=").append(state));
                return TForceTalkResult.FTR_ALREADY_IN_PROGRESS;
            }

            if (((CommCacheManager)cacheProvider).isNotReady()) {
                WfLog.Warn("DravaNo", "ForceTalking refused: Cache is updating");
                return TForceTalkResult.FTR_ALREADY_IN_PROGRESS;
            }
            forceTalk = true;
            WfTrafficReductionFactory.GetInstance().SetForceTalk(true);
            talkScheduler.forceTalk = true;
            stateBeforeForce = state;
        }

        if (!startTalkIfNeeded(trigger)) {
        	synchronized (lock) {
        	}
        	return TForceTalkResult.FTR_GENERAL_ERROR;
        }

        return TForceTalkResult.FTR_OK;
    }

    /**
     * Entry point for each request, called from the start timer and from handleResponse. During a
     * force it records the force time that startTalkIfNeeded's interval check reads. Any failure
     * returns to idle and reports failure progress.
     */
    public final void startNextRequestNoThrow(final TConnType connectionType) {
        try {
            if (forceTalk) {
            	final long now = now(); 
                talkScheduler.lastForceTalkTime = now;
                AppEventRecord.saveLong(now, "LastForceTalkTriggerTime");
            }
            Log.d("DravaNo", "Start next request No Throw");
            initializeRequest(connectionType);
        }
        catch (Throwable e) {
        	Log.d("DravaNo", "StartNextRequestNoThrow failed - " + e.getMessage());
            // A force that began from idle is wound back without notifying the listener.
            if (forceTalk && stateBeforeForce == TDravaNoState.STS_IDLE) {
                cancelTalking("Failed to start next packet", false);
            }
            currentPacket = THessianPacket.HPT_NONE;
            state = TDravaNoState.STS_IDLE;

            notifyProgress(TDravaNoProgress.STP_LAST_PACKET_FAILED);
            // For example, the first failure leaves the count at 1, and the second saves the
            // timestamp and resets it to 0.
            if (++failureCount >= 2)
            {
                saveTimestamp(now(), "failure_delay_timestamp");
                failureCount = 0;
            }
        }
    }

    /**
     * Runs only when idle. It walks ordered gates, and the first gate that decides ends the walk,
     * so order matters: an unregistered device or an overdue force talk bypasses the failure
     * delay, traffic limits and server delay. On a trigger it resets the session, sets RETRANSMIT
     * and starts a zero-delay timer. It returns true only when that timer was started.
     */
    public final boolean startTalkIfNeeded(final TSrvrTalkReqTrigger trigger)
    {
        final boolean inProgress = isInProgress();
        WfLog.Noise("DravaNo", new StringBuilder("Server Talk Trigger: ").append(trigger).append(", isInProgress = ").append(inProgress).append(", State = ").append(state));
        boolean trigNow = false;
        if (!inProgress)
        {
            final String triggerStr = WfTypeStr.TSrvrTalkReqTrigger_(trigger);
            final int itemCount = behaviorMgr.GetNumItems();
            final AppEventRecord scheduler = talkScheduler;
            final long now = scheduler.timeFactory.LocalTime();
            // Decide whether a server talk is needed now
            decide:
            {
                // Before the first cache change marks info as initialized, nothing triggers a
                // talk.
                if (!scheduler.infoInitialized) {
                    AppEventRecord.logReason("Info is not initialized or cache is not loaded", itemCount, triggerStr, false);
                    break decide;
                }
                if (!CoreFactory.IsRegistered()) {
                    AppEventRecord.logReason("Need to register", itemCount, triggerStr, true);
                    trigNow = true;
                    break decide;
                }
                // For example, with forceTalkIntervalSec of 60 and the last force 30000 ms ago,
                // this gate is skipped and later gates decide.
                if (scheduler.forceTalk && now - scheduler.lastForceTalkTime > scheduler.forceTalkIntervalSec * 1000) {
                    AppEventRecord.logReason("Force talk", itemCount, triggerStr, true);
                    trigNow = true;
                    break decide;
                }
                // For example, with minMinutes of 5 and the last failure 3 minutes ago, the talk
                // is delayed.
                if (now - scheduler.lastFailureTime < scheduler.minMinutes * 60000) {
                    AppEventRecord.logReason("Delayed by failure", itemCount, triggerStr, false);
                    break decide;
                }
                // The limit checked depends on the connection type recorded at the previous
                // decision, which is updated further down.
                final TTrafficReductionLimits limits = scheduler.cellConnection ? TTrafficReductionLimits.TRL_PACKET_LIMIT_CELL
                        : TTrafficReductionLimits.TRL_PACKET_LIMIT_WIFI;
                if (scheduler.trafficReduction.IsLimitReached(limits)) {
                    AppEventRecord.logReason("Traffic limit", itemCount, triggerStr, false);
                    break decide;
                }
                if (scheduler.talkAlways && itemCount > 0) {
                    AppEventRecord.logReason("Talk always", itemCount, triggerStr, true);
                    trigNow = true;
                    break decide;
                }
                if (now - scheduler.lastServerTime < scheduler.serverDelay) {
                    AppEventRecord.logReason("Delayed by server", itemCount, triggerStr, false);
                    break decide;
                }
                final TConnType activeType = scheduler.connectivity.GetDeviceActiveConnectionType();
                if (!scheduler.isMinTimePassed(now)) {
                    AppEventRecord.logReason(HashCombiner.appendIntAndSuffix(new StringBuilder("Minimum minutes not passed (Min="),
                            ")", scheduler.minMinutes), itemCount, triggerStr, false);
                    break decide;
                }
                final boolean cell = activeType == TConnType.CNT_CELL;
                scheduler.cellConnection = cell;
                // Each bearer has its own interval. For example, on cell with a 30-minute interval
                // and the last cell talk 45 minutes ago, the talk starts now.
                if (now - (cell ? scheduler.lastCellTalkTime : scheduler.lastWifiTalkTime)
                        > (cell ? scheduler.cellTalkIntervalMin : scheduler.wifiTalkIntervalMin) * 60000) {
                    AppEventRecord.logReason("Long time passed", itemCount, triggerStr, true);
                    trigNow = true;
                    break decide;
                }
                // On cell with fewer than 720 pending items, a non-empty permitted PLMN list
                // blocks operators not on it. A PLMN of 0, an empty list or missing cell data
                // skips the filter.
                if (cell && itemCount < 720 && scheduler.permittedPlmns != null && scheduler.cellConnection) {
                    final WfCellItf cellData = scheduler.cellMgr.GetCellData();
                    if (cellData != null) {
                        final int plmn = cellData.GetGsmPlmn();
                        final int size = scheduler.permittedPlmns.size();
                        if (plmn != 0 && size > 0) {
                            boolean permitted = false;
                            for (int index = 0; index < size; index++) {
                                if (plmn == scheduler.permittedPlmns.get(index).intValue()) {
                                    permitted = true;
                                    break;
                                }
                            }
                            if (!permitted) {
                                AppEventRecord.logReason("Current Cell Not Permitted", itemCount, triggerStr, false);
                                break decide;
                            }
                        }
                    }
                }
                // Pending behavior items are the last reason to talk.
                if (itemCount > 0) {
                    AppEventRecord.logReason("Pending items", itemCount, triggerStr, true);
                    trigNow = true;
                    break decide;
                }
                AppEventRecord.logReason("No Reason to perform server talk", itemCount, triggerStr, false);
            }
            if (trigNow)
            {
                WfLog.Info("DravaNo", new StringBuilder("**Start Server Talk**").append(", trigger = ").append(triggerStr));

                // The session is reset before scheduling, so decidePacket begins with ACCESS.
                resetSession(false);
                state = TDravaNoState.STS_RETRANSMIT;
            }
        }
        if (trigNow)
        {
			// Start timer to get results
			try {
				if (retransmitTimer != null) {
					retransmitTimer.Cancel();
					retransmitTimer = null;
				}
				
				// The null context marks this as the start timer, and timer_OnTime then launches
				// the first request.
				retransmitTimer = TimeGlobals.GetFactory().CreateTimer();
				retransmitTimer.Start(0, this, null);
				return trigNow;
			} catch (Throwable oops) {
				// If the timer cannot be started, this is counted as a failure, like a failed
				// request start, and false is returned.
				WfLog.Warn("DravaNo", new StringBuilder("Start talking failed: ").append(oops));
	            if (forceTalk && stateBeforeForce == TDravaNoState.STS_IDLE) {
	                cancelTalking("Force talk failed to start", false);
	            }
	            notifyProgress(TDravaNoProgress.STP_LAST_PACKET_FAILED);
	            if (++failureCount >= 2) {
	                saveTimestamp(now(), "failure_delay_timestamp");
	                failureCount = 0;
	            }
			}
		}
        return false;
    }

    /**
     * Returns the current handler only when the given context carries the same id as the current
     * handler context. It returns null when no request is outstanding or the context belongs to an
     * earlier request.
     */
    public final ServerResponseHandler getHandler(final Object context)
    {
        final HandlerContext handlerCtx = handlerContext;
        if (handlerCtx == null)
        {
            WfLog.Warn("DravaNo", "Trying to get handler while handler context is null");
            Log.d("DravaNo", "Trying to get handler while handler context is null");
            return null;
        }
        
        if (((HandlerContext)context).id != handlerCtx.id)
        {
            WfLog.Warn("DravaNo", "Trying to get an out-of context handler");
            Log.d("DravaNo", "Trying to get an out-of context handler");
            return null;
        }
        return handlerCtx.handler;
    }

    /**
     * The connection test is made before cancelling. It is true when exactly one of WiFi IP and
     * cell is reported as connected. For example, WiFi up and cell down restarts the talk, while
     * both up or both down only cancel it.
     */
    public final void restartTalk(final TSrvrTalkReqTrigger trigger) {
        // Check if connection is available to re-send if necessary
        final boolean connectionStateChanged = apMgr.HasWiFiIpConnection() != CoreFactory.GetCellMgr().IsCellConnected();
        cancelTalking(WfTypeStr.TSrvrTalkReqTrigger_(trigger), true);
        if (connectionStateChanged) {
            startTalkIfNeeded(trigger);
        }
    }

    /**
     * Clears the session and writes 0 to the cnc key of the confidential config node, then
     * rebuilds the default URL. On a config error it logs and returns before cancelling. Otherwise
     * it cancels the conversation with notification.
     */
    public final void updateDefaultUrl() {
        resetSession(false);
        RuntimeConfig confidential = null;
        try {
	        confidential = ConfigAccessor.forStore((WfConfig)config).getConfidential();
	        // The node is opened only if needed, and the finally block closes it only if it is
	        // open.
	        final ConfigBranch cncNode = confidential.node;
	        if (!cncNode.isOpen()) {
	            cncNode.Open();
	        }
	        cncNode.setInt64(0L, "cnc");
	        buildServerUrl();
        } catch (WfException oops) {
            WfLog.Err("DravaNo", new StringBuilder("Failed to update default url: ").append(oops));
            return;
        } finally {
        	if (confidential != null) {
        		final ConfigBranch cncNode = confidential.node;
        		if (cncNode.isOpen()) {
        			cncNode.Close();
        		}
        	}
        }

        WfLog.Info("DravaNo", new StringBuilder("Default server URL changed to: ").append(defaultUrl)); 
        cancelTalking("Default server URL changed", true);
    }

    /**
     * Shared failure path for timeouts, transport errors and bad replies. It updates the failure
     * count and reports the failure to traffic reduction. It then ends the conversation in idle.
     */
    public final void onFailure(final boolean isTimeout, TDravaNoProgress failureReason, final ServerResponseHandler handler, final String reason)
    {
        if(handler != null) {
        	handler.onStatus(reason);
        }

        final boolean forcingTalk = forceTalk;
        if (++failureCount >= 2)
        {
            saveTimestamp(now(), "failure_delay_timestamp");
            failureCount = 0;
        }

        final boolean cellConnection = talkScheduler.cellConnection;
        final WfTrafficReductionItf trfcMgr = WfTrafficReductionFactory.GetInstance();
        trfcMgr.DravaNoConversationCompleted(TDravaNoCompletion.STC_FAILURE, cellConnection);
        
        // An expired session resets the session id and reports expiry only if a session existed.
        // Other failures report the given progress.
        if (failureReason == TDravaNoProgress.STP_SESSION_EXPIRED) {
        	resetSession(true);
        }else {
        	notifyProgress(failureReason);
        }
        // A CONNECT rejected without a timeout also resets the session and reports a failed
        // connect result to the listener, with cnc 0 and status -1. A timed-out CONNECT does not
        // report a connect result.
        if (currentPacket == THessianPacket.HPT_CONNECT && !isTimeout) {
            resetSession(false);
            final long failStatus = -1L;
            final long cnc = 0L;
            final ServerListener locListener = listener;
            if (locListener != null) {
                locListener.DravaNo_OnConnectResult(false, cnc, failStatus);
            }
        }

        if (forcingTalk && stateBeforeForce == TDravaNoState.STS_IDLE) {
            cancelTalking("Force talk terminated", false);
        }

        currentPacket = THessianPacket.HPT_NONE;
        state = TDravaNoState.STS_IDLE;
    }

    /**
     * Only WF_HES_TIMEOUT counts as a timeout. Every other non-OK result is a plain failure.
     */
    public final void onHessianFailure(THesResult result, final ServerResponseHandler handlerItf) {
    	
    	WfLog.Warn("DravaNo", "Hessian failure. Packet=" + currentPacket + ",result=" + result);
    	final boolean isTimeout = result == THesResult.WF_HES_TIMEOUT;
        onFailure(isTimeout, TDravaNoProgress.STP_LAST_PACKET_FAILED, handlerItf, HashCombiner.concatBoolean("HandleHessianFailure - isTimeout=", isTimeout));
    }

    /**
     * Routes a config change by path. A default-server change rebuilds the URL and cancels the
     * talk. Any value under server_talk is read as an integer and taken as the new talk-always
     * flag before a talk is considered. The behavior-request-sent key sets its flag. Config errors
     * are logged.
     */
    public final void onConfigChanged(final String fullPath, final ConfigValueBase value) {
    	try {
        	if (fullPath.startsWith("/wefi/general/default_server")) {
                updateDefaultUrl();
                return;
        	}
    		
    		if (fullPath.startsWith("/wefi/runtime/server_talk")) {
    			final AppEventRecord recScheduler = talkScheduler;
    			final boolean newTalkAlways = ((ConfigValue)value).getInteger().intValue() != 0;
    			final boolean oldTalkAlways = recScheduler.talkAlways;
    			if (oldTalkAlways != newTalkAlways) {
    				WfLog.Info("DravaNo", new StringBuilder("Talk always changed to: ").append(newTalkAlways)); 
    				recScheduler.talkAlways = newTalkAlways;
    			}
    			startTalkIfNeeded(TSrvrTalkReqTrigger.PREFERENCE);
    			return;
    		}
    		
    		if (fullPath.equals("/wefi/runtime/behavior_notif/notif_behavior_request_sent")) {
    			behaviorRequestSentNotif = ((ConfigValue)value).getInteger().intValue() != 0;
                return;
    		}
    		
    	}
    	catch(WfException oops) {
    		WfLog.Err("DravaNo", new StringBuilder("Bad new value for ").append(fullPath).append(": ").append(oops));
    	}
    }

    /**
     * Lets the handler parse the reply. A null reply, a WfException or a ClassCastException all
     * become failures, and a WfException with the message "Session expired" becomes
     * SESSION_EXPIRED. On success it records the packet, notifies the behavior manager and either
     * finishes after TOPOLOGY or chains the next packet.
     */
    public final void handleResponse(final ServerResponseHandler handlerItf,
    							final TConnType connectionTypeAtStart,
    							final Object context)
    {
        String error = null;
        TDravaNoProgress errorProgress = TDravaNoProgress.STP_LAST_PACKET_FAILED;
        final Object response = context;
        try
        {
            if(response == null) {
            	error = "Server returned NULL";
            }
            else {
            	handlerItf.handleResponse(response);
            }
        }
        catch (WfException oops)
        {
            WfLog.Err("DravaNo", oops.getMessage());
            error = oops.getMessage();
            if ("Session expired".equals(oops.getMessage()))
            {
                errorProgress = TDravaNoProgress.STP_SESSION_EXPIRED;
            }
        }
        catch (ClassCastException oops)
        {
            WfLog.Err("DravaNo", new StringBuilder("Got unexpected response from server: Cast exception says:").append(oops));
            error = "Unexpected server response";
        }

        if (error == null) {
            // No error
            lastPacket =  currentPacket;
            TServerTalkStatus serverStatus = TServerTalkStatus.STS_UNKNOWN;
            switch(lastPacket) {
	         case HPT_ACCESS:
	        	 serverStatus = TServerTalkStatus.STS_ACCESS_RECEIVED; 
	        	 break;
	         case HPT_BEHAVIOR:
	        	 serverStatus = TServerTalkStatus.STS_BEHAVIOR_RECEIVED; 
	        	 break;
	         case HPT_CONNECT:
	        	 serverStatus = TServerTalkStatus.STS_CONNECT_RECEIVED; 
	        	 break;
	         case HPT_REGISTER:
	        	 serverStatus = TServerTalkStatus.STS_REGISTRATION_RECEIVED; 
	        	 break;
	         case HPT_TOPOLOGY:
	        	 serverStatus  = TServerTalkStatus.STS_TOPLOGY_RECEIVED; 
	        	 break; 
	         default:
	        	 WfLog.Err("DravaNo", "Unexpected server talker packet type");
	        	 final CrossDevException crossDevException = new CrossDevException("Unexpected server talker packet type"); 
	        	 WfLog.CreateCrashReport(TCrashReportType.CRT_DEVELOPER, "Unexpected server talker packet type", crossDevException, ""); 
	        	 serverStatus = TServerTalkStatus.STS_UNKNOWN;
	        	 break;
            }
  	        final ServerTalkStatus statusNotification = new ServerTalkStatus(now(), serverStatus);
        	behaviorMgr.Notify(statusNotification);

            // TOPOLOGY ends a successful conversation. It reports success, requests a scan,
            // reports success to traffic reduction and clears the failure count.
            if (currentPacket == THessianPacket.HPT_TOPOLOGY)
            {
                final boolean wasForced = forceTalk;
                notifyProgress(TDravaNoProgress.STP_CONVERSATION_SUCCEEDED);
                if (scanner != null)
                    scanner.Scan();
                final WfTrafficReductionItf trfcMgr = WfTrafficReductionFactory.GetInstance();
                final AppEventRecord scheduler = talkScheduler;
                trfcMgr.DravaNoConversationCompleted(TDravaNoCompletion.STC_SUCCESS, scheduler.cellConnection);
                failureCount = 0;
                // A force that began from idle is cancelled quietly, which resets the session, and
                // its flags are cleared. A force that began during a running talk keeps its flags.
                if (wasForced && stateBeforeForce == TDravaNoState.STS_IDLE) {
                    cancelTalking("Force talk done successfully", false);
                    forceTalk = false;
                    WfTrafficReductionFactory.GetInstance().SetForceTalk(false);
                    scheduler.forceTalk = false;
                }
                currentPacket = THessianPacket.HPT_NONE;
                state = TDravaNoState.STS_IDLE;
            }
            else
            {
                final AppEventRecord scheduler = talkScheduler;
                final long now = scheduler.timeFactory.LocalTime();
                // While the server delay is active, no next request is started from here and the
                // conversation returns to idle.
                final boolean delayed = (now - scheduler.lastServerTime) < scheduler.serverDelay;
                if (!delayed)
                {
                    final TSrvrTalkReqTrigger trigger = TSrvrTalkReqTrigger.HESSIAN_RESPONSE;
                    // Called directly, still under the response lock, so the next packet goes out
                    // without waiting for a timer.
                    startNextRequestNoThrow(connectionTypeAtStart); // May change state
                }
                else
                {
                    currentPacket = THessianPacket.HPT_NONE;
                    state = TDravaNoState.STS_IDLE;
                }
            }
        } else {
            // Has error - treat as Hessian failure
            final String errorStr = "Hessian response has a problem: " + error;
            WfLog.Warn("DravaNo", errorStr);
            onFailure(false, errorProgress, handlerItf, errorStr);
        }
    }

    /**
     * A null context is the zero-delay start timer and launches the next request. A non-null
     * context is a request timeout: if the request is still current, the call is cancelled and
     * handled as a timed-out failure, otherwise the event is ignored because the reply already
     * arrived.
     */
    @Override
	public final void timer_OnTime(final Object context) {
    	Log.d("DravaNo", "timer_OnTime");
    	final TConnType connType = connectionInfo.GetConnectionType(); 
        synchronized (lock) {
        	if (context == null) {
            	
        		WfLog.Noise("DravaNo", "Retransmission timer fired");
        		Log.d("DravaNo", "Retransmission timer fired");
        		
        		final TSrvrTalkReqTrigger trigger = TSrvrTalkReqTrigger.HESSIAN_RESPONSE;
        		startNextRequestNoThrow(connType);
        	}
        	else {
                final ServerResponseHandler handlerItf = getHandler(context);
                if (handlerItf == null) {
                    WfLog.Noise("DravaNo", "Request timer: already got result. Ignoring event.");
            		Log.d("DravaNo", "Request timer: already got result. Ignoring event.");
                    return;
                }
            	
                WfLog.Warn("DravaNo", "Timeout on Hessian request");
        		Log.d("DravaNo", "Timeout on Hessian request");
        		final ServerResponseHandler handler = getHandler(context);
                // The context is cleared before the failure path runs, so a late reply for this
                // request is dropped by getHandler.
                handlerContext = null;
                if (hessianClient != null) {
                    hessianClient.Cancel();
                    hessianClient = null;
                }
                onFailure(true, TDravaNoProgress.STP_LAST_PACKET_FAILED, handler, "Timeout on Hessian request");
        	}
        }
    }

    /**
     * Sets lastPacket to HPT_NONE, so the next decidePacket returns ACCESS, and replaces the
     * session id. Expiry progress is reported only when the previous id was non-null and the
     * caller asks for it.
     */
    public final void resetSession(final boolean notifySessionExpired) {
        final boolean hadSession = sessionId != null;
        lastPacket = THessianPacket.HPT_NONE;
        sessionId = WfStringUtils.NullString();
        if (hadSession && notifySessionExpired) {
            notifyProgress(TDravaNoProgress.STP_SESSION_EXPIRED);
        }
    }
}

/*
 * Every notification enters through Notify and is dispatched by its type in Store, which runs
 * under the manager's lock. Tags and simple events are written straight to storage. Wi-Fi connect
 * phases open and close the single open Wi-Fi measurement. Cell notifications go to OnCellChange,
 * which keeps the single open cell measurement. Latency, CNR and server-talk notifications only
 * update the open measurements in place. The providers set through the setters are read when a
 * session opens or closes, and each one left null is skipped, so a session opened before they are
 * set lacks that data.
 */
package com.bratenor.behave;

import com.bratenor.behave.meta.WfBehaveMeta;
import com.bratenor.behave.debug.WfDebugInfoItf;
import com.bratenor.behave.notif.BaseNotif;
import com.bratenor.behave.notif.CellAroundChanged;
import com.bratenor.behave.notif.CellDataAvailableChanged;
import com.bratenor.behave.notif.CellIdChanged;
import com.bratenor.behave.notif.CellNetworkDecidedByWeFi;
import com.bratenor.behave.notif.CellProviderChanged;
import com.bratenor.behave.notif.CellRssiChanged;
import com.bratenor.behave.notif.CellTechChanged;
import com.bratenor.behave.notif.CnrChange;
import com.bratenor.behave.notif.Latency;
import com.bratenor.behave.notif.ServerTalkStatus;
import com.bratenor.behave.notif.SimpleEvent;
import com.bratenor.behave.notif.TAppStartType;
import com.bratenor.behave.notif.TVisibilityState;
import com.bratenor.behave.notif.TagReportNotif;
import com.bratenor.behave.notif.WeFiAttemptToTurnWiFiOff;
import com.bratenor.behave.notif.WeFiAttemptToTurnWiFiOn;
import com.bratenor.behave.notif.WifiConnectPhase;
import com.bratenor.core.impl.WfCellMgr;
import com.bratenor.logger.WfLog;
import com.bratenor.net.util.WfCurrentConnectionsStatusItf;
import com.bratenor.types.BeaconItf;
import com.bratenor.types.Bssid;
import com.bratenor.types.WefiSessionDataItf;
import com.bratenor.types.WfCellDataSupplierItf;
import com.bratenor.types.WfCellItf;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.WfWimaxDataSupplierItf;
import com.bratenor.types.core.TWeFiOpnBypassStatus;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.hes.TDisconnectReason;
import com.bratenor.types.hes.TRecType;
import com.bratenor.types.hes.TProfileStatus;
import com.bratenor.types.loc.WfLocationMgrItf;
import com.bratenor.types.pkg.WfPackageSupplierItf;
import com.bratenor.types.sys.TWiFiCardState;
import com.bratenor.types.sys.WfDeviceAndOsItf;
import com.bratenor.types.sys.WfPermissionsInfoItf;
import com.bratenor.types.sys.WfSystemStateMgrItf;
import com.bratenor.util.lang.xcpt.WfException;

import app.uxt.AppsCounterSink;
import app.uxt.InstalledAppsCallback;
import app.uxt.UrlBuilder;
import app.uxt.UxtConfig;
import app.uxt.UxtConfigBase;
import app.uxt.UxtFileUploader;
import app.uxt.UxtUploadListener;
import app.uxt.ValueSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import wefi.cl.OsInfoV10;
import wefi.cl.ReqBehaviorV10;

/**
 * The behavior manager: stores the events and tags that the SDK reports and the sessions of its
 * Wi-Fi and cell data connections, from their phases (in WfStorageMgr, within the item limits that
 * CoreFactoryImpl reads from the config), numbers the connections, hands the
 * stored items to the server talker's behavior report and runs the UXT file upload. The providers
 * (APs, engine state, cache, cell, location...) are handed in by CoreFactoryImpl.
 */
public class BehaviorMgr implements BehaviorMgrInternalItf
{
	/**
	 * Log tag, also handed to IncompleteMeasurements.
	 */
	private static final String module = "BehaviorMgr";

	/**
	 * Every path that reaches storage checks it for null first.
	 */
	private final WfStorageMgr mStorage;
	private final String mUxtDir;
	/**
	 * While false, Notify drops every notification before anything is stored.
	 */
	private boolean mEnabledLocally = true;
	/**
	 * With these defaults IsAlmostFull turns true at 2400 stored items: 2400 * 100 = 240000 >=
	 * 3000 * 80.
	 */
	private int mMaxItems = 3000;
	private int mAlmostFullPercent = 80;
	private int mMaxSessionDurationMinutes = 60;
	private int mShortCellSessionDurationMinutes;
	private int mExtraVirtualSessions;
	private long mWeFiVersion;
	/**
	 * Raised once per NotifyConnected; stamped onto each later event and each session opened
	 * afterwards.
	 */
	private long mConnectionId;
	private long mLastConnectTime;
	/**
	 * Together with mRxSinceMs, gives GetAverageRxBps its running average.
	 */
	private long mRxBytes;
	private long mRxSinceMs = System.currentTimeMillis();
	private boolean mAppSessionsActive;
	private WfDeviceAndOsItf mDeviceAndOs;
	private WfPackageSupplierItf mAppsProvider;
	private WfPermissionsInfoItf mPermissionsInfo;
	private WefiSessionDataItf mSessionData;
	private WfWimaxDataSupplierItf mWimaxSupplier;
	private WfCellDataSupplierItf mCellSupplier;
	private BehaviorCacheDataProviderItf mCacheDataProvider;
	private BehaviorApProviderItf mApProvider;
	private BehaviorEngineStateProviderItf mEngineStateProvider;
	private BehaviorFileUploadProviderItf mFileUploadProvider;
	private WfLocationMgrItf mLocationMgr;
	private WfSystemStateMgrItf mSystemStateMgr;
	private BehaviorMgrObserverItf mObserver;
	private OsInfoV10 mOsInfo;
	private WfCurrentConnectionsStatusItf mConnectionsStatus;
	private TWiFiCardState mWiFiCardState;
	private WfDebugInfoItf mDebugInfo;
	private final UxtConfig mUxtConfig = new UxtConfig();
	private UxtFileUploader mUxtUploader;
	private AppsCounterSink mAppsCounterSink;
	/**
	 * Holds the association start time and the per-connection-type latency averages between
	 * phases.
	 */
	private final IncompleteMeasurements mIncomplete = IncompleteMeasurements.Create(module);
	/**
	 * The open session of each kind, or null when none is open; Store and OnCellChange keep at
	 * most one of each.
	 */
	private WifiMeasurement mWifiMsr;
	private CellMeasurement mCellMsr;
	/**
	 * App name to counted throughput, kept to the list given to InformsOpaAppList.
	 */
	private final Map<String, Long> mOpaAppsThrpt = new HashMap<String, Long>();
	private Map<String, String> mAppCategories = new HashMap<String, String>();

	private BehaviorMgr(WfStorageMgr storage, String uxtDir)
	{
		mStorage = storage;
		mUxtDir = uxtDir;
	}

	/** The measures are kept under rootDir/behavior (closed ones in behavior/closed), UXT files in rootDir/uxt. */
	public static BehaviorMgr Create(String rootDir)
	{
		return new BehaviorMgr(WfStorageMgr.Create(rootDir + "/behavior", rootDir + "/behavior/closed"), rootDir + "/uxt");
	}

	// ------------------------------------ BehaviorMgrItf ------------------------------------

	@Override
	public void Notify(final BaseNotif notif)
	{
		if (!mEnabledLocally || mStorage == null)
			return;
		// Store takes the lock; the observer is called after the lock is released.
		Integer rc = Store(notif);
		// A null result means nothing was stored, so the observer is not told; otherwise it learns
		// whether the storage result was nonzero.
		if (rc != null && mObserver != null)
			mObserver.BehaviorMgr_OnItemAdded(rc != 0);
	}

	/** Keeps what the notification tells; the result of the item it stored, or null when it stored none. */
	private synchronized Integer Store(final BaseNotif notif)
	{
		// Stays 0 on the tag path, because SaveTag's result is not kept, so a stored tag reaches
		// the observer as false.
		int rc = 0;
		// The notification's own time, not the clock, stamps every event and session boundary
		// below.
		long time = notif.LocalTimeMsSince1970();
		if (notif instanceof TagReportNotif) {
			mStorage.SaveTag(((TagReportNotif) notif).getmTag(), time);
		} else if (notif instanceof SimpleEvent) {
			Event event = NewEvent(time, ((SimpleEvent) notif).RecType());
			event.intParam1 = ((SimpleEvent) notif).IntParam1();
			event.failReason = ((SimpleEvent) notif).FailReason();
			rc = mStorage.SaveMeasure(event);
		} else if (notif instanceof WeFiAttemptToTurnWiFiOn || notif instanceof WeFiAttemptToTurnWiFiOff) {
			boolean on = notif instanceof WeFiAttemptToTurnWiFiOn;
			// One event type for each direction, with the reason of whichever notification came.
			Event event = NewEvent(time, on ? TRecType.RTP_WEFI_ATTEMPTED_TO_TURN_WIFI_ON : TRecType.RTP_WEFI_ATTEMPTED_TO_TURN_WIFI_OFF);
			event.intParam1 = on ? ((WeFiAttemptToTurnWiFiOn) notif).Reason() : ((WeFiAttemptToTurnWiFiOff) notif).Reason();
			rc = mStorage.SaveMeasure(event);
		} else if (notif instanceof WifiConnectPhase) {
			WifiConnectPhase phase = (WifiConnectPhase) notif;
			// Only the disconnect phase falls through to the return of rc; the other phases store
			// nothing.
			switch (phase.ConnectPhase()) {
				case WCP_ASSOCIATING:
					// Read by OpenWifi to time the association.
					mIncomplete.mApStart = time;
					return null;
				case WCP_CONNECTED_AND_HAS_IP:
					// A repeated connected phase while a session is open is ignored, so the
					// session keeps its first access point.
					if (mWifiMsr == null)
						OpenWifi(time, phase.GetAp());
					return null;
				case WCP_DISCONNECTED:
					if (mWifiMsr == null)
						return null;
					// Closed with no reason; the storage is given one later by a
					// WfDisconnectReason notification.
					rc = CloseSession(mWifiMsr, time, TDisconnectReason.DSR_NO_REASON);
					// Cleared so the next connected phase opens a new session.
					mWifiMsr = null;
					break;
				default:
					return null;
			}
		} else if (notif instanceof CnrChange) {
			CnrChange change = (CnrChange) notif;
			// A CNR change of any other BSSID than the open session's is ignored.
			if (mWifiMsr != null && change.GetBssid() != null && change.GetBssid().equals(mWifiMsr.GetBssid()))
				mWifiMsr.OnCnrChange(change.Cnr(), change.GetBssid());
			return null;
		} else if (notif instanceof ServerTalkStatus) {
			// The same status is copied to both open sessions.
			if (mWifiMsr != null)
				mWifiMsr.serverTalkStatus = ((ServerTalkStatus) notif).Status();
			if (mCellMsr != null)
				mCellMsr.serverTalkStatus = ((ServerTalkStatus) notif).Status();
			return null;
		} else if (notif instanceof Latency) {
			Latency latency = (Latency) notif;
			// The global last latency is set even when no session of that kind is open.
			BehaveUtils.SetLastLatency(latency.MilliSeconds());
			// Connection types other than Wi-Fi and cell find no measurement and are ignored.
			ConnMeasurement msr = latency.ConnType() == TConnType.CNT_WIFI ? mWifiMsr : latency.ConnType() == TConnType.CNT_CELL ? mCellMsr : null;
			if (msr == null)
				return null;
			LayerTwoConn session = mIncomplete.SessionByConnType(latency.ConnType());
			session.AddLatencyToAverage(latency.MilliSeconds());
			// Both values are truncated from the long milliseconds to int.
			msr.latency = (int) latency.MilliSeconds();
			msr.wAvgLatency = (int) session.AverageLatency();
			return null;
		} else if (notif instanceof WfDisconnectReason) {
			mStorage.SetDisconnectReason((WfDisconnectReason) notif);
			return null;
		} else if (notif instanceof CellDataAvailableChanged || notif instanceof CellProviderChanged || notif instanceof CellIdChanged
				|| notif instanceof CellTechChanged || notif instanceof CellRssiChanged || notif instanceof CellAroundChanged
				|| notif instanceof CellNetworkDecidedByWeFi) {
			// The cell path's own result is returned as is, so only a closed cell session reaches
			// the observer.
			return OnCellChange(notif, time);
		} else {
			return null;
		}
		// Reached from simple events, Wi-Fi on/off attempts, the Wi-Fi disconnect and tags.
		return rc;
	}

	private Event NewEvent(long time, TRecType type)
	{
		Event event = Event.Create();
		// Start, end and the third time all get the notification time; version and connection id
		// are the current ones.
		event.Reset(time, time, time, type, mWeFiVersion, mConnectionId);
		return event;
	}

	/** The Wi-Fi session of the access point the device got its IP from, from the phase at which it associated. */
	private void OpenWifi(long time, AccessPointItf ap)
	{
		WifiMeasurement msr = WifiMeasurement.Create();
		OpenSession(msr, time);
		msr.SetConnected(time, ap.GetCnr(), ap.GetBssid(), ap.GetSsid(), ap.GetEncMode(), ap.getApIpAddress());
		msr.profileStatus = (byte) ap.GetProfileStatus().FromEnumToInt();
		msr.venueName = ap.GetWiFiVenueName();
		msr.operatorFriendlyName = ap.GetWiFiOperatorFriendlyName();
		// Only a known association start that is not after the connect time counts; associating at
		// 1000 and connecting at 1800 gives 800 ms.
		if (mIncomplete.mApStart > 0 && mIncomplete.mApStart <= time)
			msr.apConnTm = time - mIncomplete.mApStart;
		msr.SetRssi(ap.GetRssi_dBm(), BehaveUtils.IsRssiValid(ap.GetRssi_dBm()));
		// Restarts the Wi-Fi latency average, so the new session's average holds none of the last
		// session's samples.
		mIncomplete.mWiFiSession.ClearAverageLatency();
		// Set last, after the measurement is fully filled.
		mWifiMsr = msr;
	}

	/** The common part of a new session: its connection number, start, mode, groups, battery, screen and what is around. */
	private void OpenSession(ConnMeasurement msr, long time)
	{
		msr.Initialize(TVirtualSession.VS_NON_VIRTUAL_SESSION);
		msr.SetConnectionId(mConnectionId, TVirtualSession.VS_NON_VIRTUAL_SESSION);
		msr.wefiVersion = mWeFiVersion;
		msr.setCrTmLcl(time);
		// Without an engine provider, the session type and groups stay as Initialize left them;
		// the start type and visibility are always passed as none and unknown.
		if (mEngineStateProvider != null) {
			msr.DetermineSessionType(mEngineStateProvider.BehaviorEngineStateProvider_GetConnMode(),
					mEngineStateProvider.BehaviorEngineStateProvider_GetConnModeReason(), TAppStartType.AST_NONE, TVisibilityState.VCH_UNKNOWN);
			msr.groups = mEngineStateProvider.BehaviorEngineStateProvider_GetGroups();
		}
		// Without a system state manager, the starting battery level and screen mode are not set.
		if (mSystemStateMgr != null) {
			msr.batteryPercentBegin = (byte) mSystemStateMgr.GetBatteryChargePercent();
			msr.SetActiveMode(mSystemStateMgr.GetScreenState());
		}
		// A snapshot at open; CloseSession takes it again at close, replacing these values.
		UpdateSurroundings(msr);
	}

	/** The access points and cell around the session, the best candidate and the connected grade, as they are now. */
	private void UpdateSurroundings(ConnMeasurement msr)
	{
		// Cell data is only filled when the supplier is a WfCellMgr.
		if (mCellSupplier instanceof WfCellMgr)
			msr.cellData = ((WfCellMgr) mCellSupplier).ToHessian();
		// Without an AP provider, the access point fields keep their earlier values.
		if (mApProvider == null)
			return;
		BehaviorApProviderDataItf aps = mApProvider.BehaviorApProvider_GetAllData(false);
		msr.apList = aps.GetApList();
		msr.candidatesWiFi = (byte) aps.GetNumWiFiCandidates();
		msr.bestCandidateGradeCnr = aps.GetBest();
		msr.connectedGrade = aps.GetConnectedGrade();
		msr.connFilter = aps.GetConnFilter();
	}

	/** Ends a session at the given time and stores it; without a known reason it waits for one (WfStorageMgr). */
	private int CloseSession(ConnMeasurement msr, long time, TDisconnectReason reason)
	{
		// Duration runs from the local creation time; created at 10000 and closed at 70000 gives
		// 60000 ms.
		msr.duration = time - msr.getCrTmLcl();
		UpdateSurroundings(msr);
		if (mSystemStateMgr != null)
			msr.batteryPercentEnd = (byte) mSystemStateMgr.GetBatteryChargePercent();
		// Picks the storage overload that matches the concrete measurement type.
		return msr instanceof WifiMeasurement ? mStorage.SaveMeasure((WifiMeasurement) msr, reason)
				: mStorage.SaveMeasure((CellMeasurement) msr, reason);
	}

	/**
	 * A cell data session lasts while the cell is connected and its provider stays; its tech changes, signal and
	 * cell are kept as they come.
	 */
	private Integer OnCellChange(BaseNotif notif, long time)
	{
		Integer rc = null;
		// Counts as not connected when no cell supplier is set.
		boolean connected = mCellSupplier != null && mCellSupplier.IsCellConnected();
		if (mCellMsr != null && (!connected || notif instanceof CellProviderChanged)) {
			// The cast is only reached while connected, which by the condition above means the
			// notification is a CellProviderChanged.
			TDisconnectReason reason = !connected ? TDisconnectReason.DSR_CELL_DATA_DISABLED
					: ((CellProviderChanged) notif).RoamingTypeChanged() ? TDisconnectReason.DSR_CELL_PROVIDER_AND_ROAMING_TYPE_CHANGED
					: TDisconnectReason.DSR_CELL_PROVIDER_CHANGED;
			rc = CloseSession(mCellMsr, time, reason);
			mCellMsr = null;
		}
		// Disconnected: returns the close result, or null when no session was open.
		if (!connected)
			return rc;
		WfCellItf cell = mCellSupplier.GetCellData();
		// A provider change closes the session above and opens a new one here, so each provider
		// gets its own session.
		if (mCellMsr == null) {
			mCellMsr = CellMeasurement.Create();
			OpenSession(mCellMsr, time);
			mIncomplete.mCellSession.ClearAverageLatency();
		} else if (mCellSupplier instanceof WfCellMgr) {
			mCellMsr.cellData = ((WfCellMgr) mCellSupplier).ToHessian();
		}
		// The technology is recorded on a technology change, or while cellTechChanged is still -1.
		if (cell != null && (notif instanceof CellTechChanged || mCellMsr.cellTechChanged == -1))
			mCellMsr.OnCellTechChanged(cell.GetTech(), cell.GetSubTech(), cell.GetTelephonyDisplayInfo(), cell.GetRssi_dBm());
		if (notif instanceof CellRssiChanged) {
			CellRssiChanged rssi = (CellRssiChanged) notif;
			mCellMsr.SetRssi(rssi.GetRssi_dBm(), BehaveUtils.IsRssiValid(rssi.GetRssi_dBm()));
			mCellMsr.SetCellSnr(rssi.GetBer(), rssi.GetEcio());
		}
		// Non-null only when a session was closed in this call.
		return rc;
	}

	@Override
	public synchronized void NotifyConnected(final BeaconItf connectedBeacon)
	{
		// Sessions and events that are already open keep the id they were given.
		mConnectionId++;
		mLastConnectTime = System.currentTimeMillis();
	}

	@Override
	public synchronized long GetConnectionId() { return mConnectionId; }

	@Override
	public synchronized void UpdateCnc(final long connectTime) { mLastConnectTime = connectTime; }

	@Override
	public boolean HasReport() { return GetNumItems() > 0; }

	/**
	 * The long math keeps the products from overflowing int for large limits.
	 */
	@Override
	public boolean IsAlmostFull() { return GetNumItems() * 100L >= (long) mMaxItems * mAlmostFullPercent; }

	/**
	 * Reports 0 when there is no storage, so HasReport is then false.
	 */
	@Override
	public int GetNumItems() { return mStorage == null ? 0 : mStorage.NumItems(); }

	@Override
	public void Activate()
	{
		if (mStorage == null)
			WfLog.Warn(module, "Activate: no behavior storage");
	}

	@Override
	public int GetMaxItems() { return mMaxItems; }

	@Override
	public void SetMaxItems(int maxItems) { mMaxItems = maxItems; }

	/** Fills the report with the stored items, the sessions adjusted to the engine's groups. */
	@Override
	public int BehaviorReport(ReqBehaviorV10 updateReq)
	{
		if (mStorage == null)
			return 0;
		// With no engine provider, the adjuster gets an empty group string.
		String groups = mEngineStateProvider == null ? "" : mEngineStateProvider.BehaviorEngineStateProvider_GetGroups();
		// Returns whatever the storage's GetData returns, or 0 above when there is no storage.
		return mStorage.GetData(updateReq, System.currentTimeMillis(), SessionAdjuster.Create(groups));
	}

	@Override
	public int GetMaxSessionDurationMinutes() { return mMaxSessionDurationMinutes; }

	/**
	 * Hash of the UEID text; 0 when there is no device supplier or no UEID. GetUuidHash works the
	 * same way.
	 */
	@Override
	public int GetUeidHash() { return mDeviceAndOs == null || mDeviceAndOs.GetUeid() == null ? 0 : mDeviceAndOs.GetUeid().hashCode(); }

	@Override
	public int GetUuidHash() { return mDeviceAndOs == null || mDeviceAndOs.GetUuid() == null ? 0 : mDeviceAndOs.GetUuid().hashCode(); }

	@Override
	public int GetAlmostFullPercent() { return mAlmostFullPercent; }

	@Override
	public UxtConfigBase GetUxtParamsObject() { return mUxtConfig; }

	/** The number of apps' UXT samples counted so far. */
	@Override
	public ValueSource GetUxtReadOnly()
	{
		// Reads the current number of entries in mOpaAppsThrpt each time getValue is called,
		// without taking the lock.
		return new ValueSource() {
			@Override
			public long getValue() { return mOpaAppsThrpt.size(); }
		};
	}

	// ------------------------------------ BehaviorMgrInternalItf ------------------------------------

	@Override
	public void InitializeUxt(final UxtUploadListener uploadListener, final InstalledAppsCallback appsCallback, final int minUxtAppsTraffic,
			final UrlBuilder urlbuilder) throws WfException
	{
		// Files are kept under mUxtDir with the "uxt_" prefix; this manager is passed in as the
		// uploader's owner.
		mUxtUploader = new UxtFileUploader(mUxtDir, "uxt_", null, mUxtConfig, this, uploadListener, urlbuilder);
	}

	@Override
	public void LaunchUxtFileCreation()
	{
		// Both UXT calls do nothing until InitializeUxt has made the uploader.
		if (mUxtUploader != null)
			mUxtUploader.scheduleNextUpload();
	}

	@Override
	public void UploadAllUxtFiles()
	{
		if (mUxtUploader != null)
			mUxtUploader.uploadAllFiles();
	}

	@Override
	public void SetMaxSessionDurationMinutes(int maxSessionDurationMinutes) throws WfException
	{
		// Zero or negative durations are rejected and the old value is kept.
		if (maxSessionDurationMinutes <= 0)
			throw new WfException("Illegal max session duration: " + maxSessionDurationMinutes);
		mMaxSessionDurationMinutes = maxSessionDurationMinutes;
	}

	@Override
	public void SetShortCellSessionDuration(int shortCellSessionDurationMinutes) { mShortCellSessionDurationMinutes = shortCellSessionDurationMinutes; }

	@Override
	public void SetMetaDataSuppliers(WfDeviceAndOsItf metadataSupp, WfPackageSupplierItf appsProvider, WfPermissionsInfoItf permissionsInfo,
			WefiSessionDataItf wefiSessionData)
	{
		mDeviceAndOs = metadataSupp;
		mAppsProvider = appsProvider;
		mPermissionsInfo = permissionsInfo;
		mSessionData = wefiSessionData;
	}

	@Override
	public void SetWimaxDataSupplier(WfWimaxDataSupplierItf wimaxSuplier) { mWimaxSupplier = wimaxSuplier; }

	@Override
	public void SetCellDataSupplier(WfCellDataSupplierItf cellSuplier) { mCellSupplier = cellSuplier; }

	@Override
	public void SetCacheDataProvider(BehaviorCacheDataProviderItf behaviorCacheDataProvider) { mCacheDataProvider = behaviorCacheDataProvider; }

	@Override
	public void SetApProvider(BehaviorApProviderItf apProvider) { mApProvider = apProvider; }

	@Override
	public void SetEngineStateProvider(BehaviorEngineStateProviderItf engineStateProvider) { mEngineStateProvider = engineStateProvider; }

	/**
	 * Also stored statically in WfBehaveMeta.
	 */
	@Override
	public void SetFileUploadProvider(BehaviorFileUploadProviderItf fileUploadProvider) { mFileUploadProvider = fileUploadProvider; WfBehaveMeta.SetFileUploadProvider(fileUploadProvider); }

	@Override
	public void SetLocationMgr(WfLocationMgrItf locationItf) { mLocationMgr = locationItf; }

	@Override
	public void SetSystemStateMgr(WfSystemStateMgrItf systemStateMgr) { mSystemStateMgr = systemStateMgr; }

	@Override
	public void SetObserver(BehaviorMgrObserverItf behaveObserver) { mObserver = behaveObserver; }

	@Override
	public void SetOsInfo(OsInfoV10 osInfo) { mOsInfo = osInfo; }

	@Override
	public void NotifyCaptiveDetected(TWeFiOpnBypassStatus bypassStatus)
	{
		WfLog.Debug(module, "Captive detected, bypass status " + bypassStatus);
	}

	/**
	 * Also stored statically in WfBehaveMeta.
	 */
	@Override
	public void SetCurrentConnectionsStatus(WfCurrentConnectionsStatusItf connectionsStatusItf) { mConnectionsStatus = connectionsStatusItf; WfBehaveMeta.SetCurrentConnectionStatus(connectionsStatusItf); }

	@Override
	public void SetWiFiCardState(TWiFiCardState hesWiFiCardState) { mWiFiCardState = hesWiFiCardState; }

	@Override
	public void SetEnabledLocally(boolean enabledLocally) { mEnabledLocally = enabledLocally; }

	@Override
	public boolean IsEnabledLocally() { return mEnabledLocally; }

	@Override
	public void SetWeFiVersion(long weFiVersion) { mWeFiVersion = weFiVersion; }

	@Override
	public void SetDebugInfoItf(WfDebugInfoItf debugInfo) { mDebugInfo = debugInfo; }

	/**
	 * A copy, so callers can read it outside the lock.
	 */
	@Override
	public synchronized Map<String, Long> GetOpaAppsThrpt() { return new HashMap<String, Long>(mOpaAppsThrpt); }

	@Override
	public synchronized Long GetOpaAppThrpt(String appName) { return mOpaAppsThrpt.get(appName); }

	/** The OPA apps to follow: apps no longer listed are dropped, new ones start at 0. */
	@Override
	public synchronized void InformsOpaAppList(ArrayList<String> appList)
	{
		// Counts of apps still listed are kept; {a=5, b=3} with the list [b, c] becomes {b=3,
		// c=0}.
		mOpaAppsThrpt.keySet().retainAll(appList);
		for (String app : appList)
			if (!mOpaAppsThrpt.containsKey(app))
				mOpaAppsThrpt.put(app, 0L);
	}

	@Override
	public void OnProfileStatusChanged(final Bssid bssid, final TProfileStatus status)
	{
		WfLog.Debug(module, "Profile status of " + bssid + ": " + status);
	}

	/**
	 * Only received bytes are added, whatever the connection type.
	 */
	@Override
	public synchronized void OnWefiEngTraffic(TConnType conType, long rx, long tx) { mRxBytes += rx; }

	@Override
	public void SetUxtChangeableConfParams(final long timeout, final long sizeLimit, final int maxFiles, final int maxAppsPerFile,
			final long cncLimit, final AppsCounterSink appsCountSink)
	{
		mAppsCounterSink = appsCountSink;
	}

	@Override
	public void OnUxtConfigParamsChange_CALLSBACK() { LaunchUxtFileCreation(); }

	@Override
	public void SetCreateExtraVirtualSessions(int extra) { mExtraVirtualSessions = extra; }

	@Override
	public void SetAlmostFullPercent(final int percent) throws WfException
	{
		// Accepts 1 to 100; anything else throws and the old value is kept.
		if (percent <= 0 || percent > 100)
			throw new WfException("Illegal almost-full percent: " + percent);
		mAlmostFullPercent = percent;
	}

	@Override
	public void OnAppSessionsStateChanged(boolean isActivating) { mAppSessionsActive = isActivating; }

	/**
	 * The given map is kept as is, not copied.
	 */
	@Override
	public void SetAppCategories(Map<String, String> applicationsCategory) { mAppCategories = applicationsCategory; }

	/** The engine's own received bytes per second since the manager started. */
	@Override
	public synchronized long GetAverageRxBps()
	{
		// Whole seconds only: 5000 bytes after 2.5 s gives secs 2 and 2500; under one second it
		// returns 0 rather than dividing by zero.
		long secs = (System.currentTimeMillis() - mRxSinceMs) / 1000;
		return secs <= 0 ? 0 : mRxBytes / secs;
	}
}

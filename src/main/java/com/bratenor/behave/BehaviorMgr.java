package com.bratenor.behave;

import com.bratenor.behave.meta.WfBehaveMeta;
import com.bratenor.behave.debug.WfDebugInfoItf;
import com.bratenor.behave.notif.BaseNotif;
import com.bratenor.behave.notif.SimpleEvent;
import com.bratenor.behave.notif.TagReportNotif;
import com.bratenor.logger.WfLog;
import com.bratenor.net.util.WfCurrentConnectionsStatusItf;
import com.bratenor.types.BeaconItf;
import com.bratenor.types.Bssid;
import com.bratenor.types.WefiSessionDataItf;
import com.bratenor.types.WfCellDataSupplierItf;
import com.bratenor.types.WfWimaxDataSupplierItf;
import com.bratenor.types.core.TWeFiOpnBypassStatus;
import com.bratenor.types.hes.TConnType;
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
 * The behavior manager: stores the events and tags that the SDK reports (in WfStorageMgr, within
 * the item limits that CoreFactoryImpl reads from the config), numbers the connections, hands the
 * stored items to the server talker's behavior report and runs the UXT file upload. The providers
 * (APs, engine state, cache, cell, location...) are handed in by CoreFactoryImpl.
 */
public class BehaviorMgr implements BehaviorMgrInternalItf
{
	private static final String module = "BehaviorMgr";

	private final WfStorageMgr mStorage;
	private final String mUxtDir;
	private boolean mEnabledLocally = true;
	private int mMaxItems = 3000;
	private int mAlmostFullPercent = 80;
	private int mMaxSessionDurationMinutes = 60;
	private int mShortCellSessionDurationMinutes;
	private int mExtraVirtualSessions;
	private long mWeFiVersion;
	private long mConnectionId;
	private long mLastConnectTime;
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
		int rc = 0;
		if (notif instanceof TagReportNotif) {
			mStorage.SaveTag(((TagReportNotif) notif).getmTag(), notif.LocalTimeMsSince1970());
		} else if (notif instanceof SimpleEvent) {
			Event event = Event.Create();
			long time = notif.LocalTimeMsSince1970();
			event.Reset(time, time, time, ((SimpleEvent) notif).RecType(), mWeFiVersion, mConnectionId);
			event.intParam1 = ((SimpleEvent) notif).IntParam1();
			event.failReason = ((SimpleEvent) notif).FailReason();
			rc = mStorage.SaveMeasure(event);
		} else {
			return;
		}
		if (mObserver != null)
			mObserver.BehaviorMgr_OnItemAdded(rc != 0);
	}

	@Override
	public synchronized void NotifyConnected(final BeaconItf connectedBeacon)
	{
		mConnectionId++;
		mLastConnectTime = System.currentTimeMillis();
	}

	@Override
	public synchronized long GetConnectionId() { return mConnectionId; }

	@Override
	public synchronized void UpdateCnc(final long connectTime) { mLastConnectTime = connectTime; }

	@Override
	public boolean HasReport() { return GetNumItems() > 0; }

	@Override
	public boolean IsAlmostFull() { return GetNumItems() * 100L >= (long) mMaxItems * mAlmostFullPercent; }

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
		String groups = mEngineStateProvider == null ? "" : mEngineStateProvider.BehaviorEngineStateProvider_GetGroups();
		return mStorage.GetData(updateReq, System.currentTimeMillis(), SessionAdjuster.Create(groups));
	}

	@Override
	public int GetMaxSessionDurationMinutes() { return mMaxSessionDurationMinutes; }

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
		mUxtUploader = new UxtFileUploader(mUxtDir, "uxt_", null, mUxtConfig, this, uploadListener, urlbuilder);
	}

	@Override
	public void LaunchUxtFileCreation()
	{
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

	@Override
	public synchronized Map<String, Long> GetOpaAppsThrpt() { return new HashMap<String, Long>(mOpaAppsThrpt); }

	@Override
	public synchronized Long GetOpaAppThrpt(String appName) { return mOpaAppsThrpt.get(appName); }

	/** The OPA apps to follow: apps no longer listed are dropped, new ones start at 0. */
	@Override
	public synchronized void InformsOpaAppList(ArrayList<String> appList)
	{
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
	public void SetCreateExtraVirtualSessions(int n) { mExtraVirtualSessions = n; }

	@Override
	public void SetAlmostFullPercent(final int percent) throws WfException
	{
		if (percent <= 0 || percent > 100)
			throw new WfException("Illegal almost-full percent: " + percent);
		mAlmostFullPercent = percent;
	}

	@Override
	public void OnAppSessionsStateChanged(boolean isActivating) { mAppSessionsActive = isActivating; }

	@Override
	public void SetAppCategories(Map<String, String> applicationsCategory) { mAppCategories = applicationsCategory; }

	/** The engine's own received bytes per second since the manager started. */
	@Override
	public synchronized long GetAverageRxBps()
	{
		long secs = (System.currentTimeMillis() - mRxSinceMs) / 1000;
		return secs <= 0 ? 0 : mRxBytes / secs;
	}
}

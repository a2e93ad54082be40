/*
 * Scan results come in through Scanner_OnResults, which marks every known access point unseen,
 * creates or refreshes one per beacon through GetOrAdd, ages and evicts the stale ones and
 * recalculates quality. NotifyChange then walks the sorter's order and gives the observer either
 * the first usable access point or, failing that, the last scanned cell. Association, DHCP,
 * disconnect and the server's connect response update the single connected access point, the Wi-Fi
 * IP flag and the session number mCnr, which later RSSI reports must match. User preferences sit
 * in mPrefs under the same key as the shared data, so access points created later inherit them.
 * Most state is guarded by this object's monitor, and BestCandidate reads the sorter without a
 * null check, so SetSorter must come before the first scan or change notification.
 */
package com.bratenor.core.impl;

import com.bratenor.types.core.AccessPointItf;
import com.bratenor.core.ApMgrItf;
import com.bratenor.core.ApMgrObserverItf;
import wefi.cl.ApRes;
import java.util.ArrayList;
import com.bratenor.types.BeaconItf;
import com.bratenor.behave.BehaviorApProviderDataItf;
import com.bratenor.behave.BehaviorApProviderItf;
import com.bratenor.behave.BehaviorCacheDataProviderItf;
import com.bratenor.behave.BehaviorEngineStateProviderItf;
import com.bratenor.behave.BehaviorMgrInternalItf;
import cache.bravero.BraveRoListener;
import com.bratenor.types.Bssid;
import app.wifi.cache.CacheFileHandle;
import app.wifi.cache.CacheFileItf;
import wefi.cl.CnrScan;
import wefi.cl.WeFiHesConv;
import com.bratenor.core.type.WfCoreType;
import java.util.Collections;
import app.wifi.cache.CommCacheConfig;
import cache.CommCacheManager;
import java.util.Comparator;
import prefs.ConfigNode;
import com.bratenor.core.ConnPickerItf;
import com.bratenor.lang.thrd.CriticalLocker;
import srvr.DravaNo;
import java.io.File;
import java.util.HashMap;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import opadata.OpaRecord;
import wefi.cl.PublicInfoRes;
import com.bratenor.core.ScannerItf;
import com.bratenor.core.ScannerObserverItf;
import app.bravero.search.SearchResultItf;
import dtct.ServiceDetectorAdv;
import prefs.SpotPreference;
import com.bratenor.util.types.Ssid;
import com.bratenor.types.TAffinity;
import com.bratenor.types.hes.TBatteryChargingState;
import com.bratenor.types.hes.TBeaconType;
import cache.bravero.TBraveRoExceptionReason;
import com.bratenor.types.hes.TCategory;
import com.bratenor.types.sys.TCellCardState;
import com.bratenor.types.hes.TCellNetworkType;
import com.bratenor.types.hes.TConnFilter;
import com.bratenor.types.TConnMode;
import com.bratenor.types.TConnModeReason;
import com.bratenor.core.type.TConnPickerItemType;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.sys.TDeviceOperationMode;
import com.bratenor.types.hes.TEncMode;
import find.TFindWifiResultType;
import com.bratenor.core.type.TInitMode;
import com.bratenor.types.core.TLanguage;
import cache.type.TLocalCacheEffect;
import cache.bravero.TLocationType;
import com.bratenor.types.sys.TMobileHotspotState;
import cache.bravero.TOrderBy;
import com.bratenor.types.sys.TPowerSupply;
import com.bratenor.types.core.TProfileModifier;
import com.bratenor.types.hes.TProfileStatus;
import com.bratenor.core.type.TScanTrigger;
import com.bratenor.types.sys.TScreenLock;
import com.bratenor.types.sys.TScreenState;
import com.bratenor.types.hes.TSpocButton;
import com.bratenor.types.TStayConnectedEvent;
import com.bratenor.types.core.TUserPreference;
import com.bratenor.types.TVoipCallEvent;
import com.bratenor.types.sys.TWiFiCardState;
import com.bratenor.behave.notif.TagReportNotif;
import com.bratenor.behave.Traffic;
import cache.bravero.WfBraveRoException;
import com.bratenor.types.WfCellItf;
import com.bratenor.net.util.WfCurrentConnectionsStatusItf;
import com.bratenor.types.sys.WfDeviceAndOsItf;
import com.bratenor.util.lang.xcpt.WfException;
import com.bratenor.logger.WfLog;
import com.bratenor.core.impl.WfMotionActivity;
import com.bratenor.types.WfNetworkItf;
import com.bratenor.core.opa.WfOpaMgr;
import com.bratenor.core.opn.WfOpnRealmItf;
import com.bratenor.core.opn.WfOpnRealmLoginObserverItf;
import com.bratenor.core.opn.WfOpnRealmMgrObserverItf;
import com.bratenor.types.core.WfProfileItf;
import com.bratenor.core.WfProfileMgrItf;
import com.bratenor.core.sys.WfSystemStateMgr;
import com.bratenor.types.sys.WfSystemStateMgrObserverItf;
import com.bratenor.types.loc.WfVicinity;
import com.bratenor.core.WfWiFiAvailabilityItf;
import com.bratenor.core.sys.WfWiFiController;
import com.bratenor.core.sys.WfWiFiControllerApSupplierItf;
import com.bratenor.core.loc.WfWiFiTileLocalCache;
import cache.bravero.WifiSearchQuery;


/**
 * The access point manager: keeps the access points seen by the scanner (by BSSID, sharing one
 * AccessPointShared per SSID/encryption/type), the connected one, the user's spot preferences and
 * the community cache; tells its observer of the best connection candidate after each change.
 * CoreFactoryImpl also hands it out as the connection picker, the profile manager, the behavior
 * manager's AP and engine-state provider, the OPA data supplier and the current connection status.
 */
public class ApMgr implements ApMgrInternalItf, ScannerObserverItf, WfCellMgrObserverItf, WfOpnRealmMgrObserverItf,
		WfCurrentConnectionsStatusItf, ConnPickerItf, WfOpaDataSupplierItf, WfWiFiControllerApSupplierItf, WfProfileMgrItf,
		BehaviorApProviderItf, BehaviorEngineStateProviderItf, WfSystemStateMgrObserverItf, AccessPointSorterSupplierItf,
		AccessPointSorterObserverItf
{
	/**
	 * Tag passed to WfLog for this class's warnings.
	 */
	private static final String module = "ApMgr";

	/**
	 * Keyed by BSSID. It holds access points that are no longer visible until
	 * ShouldRemoveFromMemory evicts them, and its insertion order (first seen first) decides which
	 * entry wins in Find, Spoc and ties in StrongestBssid.
	 */
	private final Map<Bssid, AccessPoint> mAps = new LinkedHashMap<Bssid, AccessPoint>();
	/**
	 * One shared object per SSID, encryption and beacon type. Entries stay after their access
	 * points are evicted, so a BSSID that reappears rejoins the same shared object and its opaque
	 * data.
	 */
	private final Map<MltplSsidKey, AccessPointShared> mShared = new HashMap<MltplSsidKey, AccessPointShared>();
	/**
	 * User spot preferences under the same key as mShared. GetOrAdd copies them into new shared
	 * data, and GetPreference returns the first match in insertion order.
	 */
	private final Map<MltplSsidKey, SpotPreference> mPrefs = new LinkedHashMap<MltplSsidKey, SpotPreference>();
	private ApMgrObserverItf mObserver;
	private ScannerItf mScanner;
	private CommCacheManager mCommCache;
	private BehaviorMgrInternalItf mBehaviorMgr;
	private WfProfileMgr mProfileMgr;
	private WfWiFiAvailability mAvailability;
	private String mRootDir;
	/**
	 * The one access point this manager treats as connected. It is set only on DHCP success,
	 * cleared on disconnect or Destroy, and never evicted while set.
	 */
	private AccessPoint mConnected;
	private WfCellItf mCell;
	/**
	 * True from a successful DHCP until SetWiFiDisconnected; it makes Wi-Fi win over cell in
	 * GetMainConnection.
	 */
	private boolean mHasWiFiIp;
	private boolean mCellConnected;
	/**
	 * Session number from the server's connect response, reset to 0 on disconnect;
	 * NotifyRssiChanged drops readings whose number differs.
	 */
	private long mCnr;
	/**
	 * Wall-clock time of the latest scan, reported with the behaviour data.
	 */
	private long mLastScanTime;
	private String mGroups = "";
	private TConnMode mConnMode;
	private TConnModeReason mConnModeReason;
	private TConnFilter mConnFilter = TConnFilter.CFR_NONE;
	private WfMotionActivity mMotionActivity;
	private int mNoMeasureRssiThreshold;
	private long mNoMeasureRssiTimeout;
	/**
	 * Results of the last full (non-count) local search, written out by SaveLastBraveRoResults.
	 */
	private ArrayList mLastBraveRoResults = new ArrayList();
	private WfOpnRealmLoginObserverItf mOpnRealmLoginObserver;
	private WfConnectionChangeBroadcaster mBroadcaster;
	private WfOpaMgr mOpaMgr;
	private DravaNo mDravaNo;
	private ServiceDetectorAdv mServiceDetector;
	private WfSystemStateMgr mSystemStateMgr;
	private WfWiFiController mWiFiController;
	private AccessPointSorter mSorter;

	/**
	 * Instances come only from Create, which fills the required fields.
	 */
	private ApMgr() {}

	/**
	 * Builds the manager and its owned profile manager, availability tracker and community cache.
	 * The remaining collaborators, the sorter among them, arrive later through the setters.
	 */
	public static ApMgr Create(ApMgrObserverItf observer, app.config.ConfigNode config, String rootDir, CommCacheConfig commCacheConfig,
			ScannerItf scanner, WfWiFiTileLocalCache tileCache, BehaviorMgrInternalItf behaviorMgr, WfDeviceAndOsItf deviceAndOs,
			TConnMode connMode, TConnModeReason connModeReason, CriticalLocker locker, TInitMode initMode) throws WfException
	{
		ApMgr ret = new ApMgr();
		ret.mObserver = observer;
		ret.mRootDir = rootDir;
		ret.mScanner = scanner;
		ret.mBehaviorMgr = behaviorMgr;
		ret.mConnMode = connMode;
		ret.mConnModeReason = connModeReason;
		ret.mProfileMgr = WfProfileMgr.Create(rootDir);
		ret.mAvailability = WfWiFiAvailability.Create();
		// The cache is given the half-built manager as one of its arguments before Create returns.
		ret.mCommCache = CommCacheManager.create(rootDir, commCacheConfig, ret, config, initMode, deviceAndOs);
		// The scanner observer is hooked up last, after every field Create sets, so a result that
		// arrives at once finds them filled in.
		scanner.SetObserver(ret);
		return ret;
	}

	/**
	 * Unhooks the scanner first, so no late result can refill mAps after it is cleared. The cache
	 * timer is stopped, and the shared data and preferences are kept.
	 */
	public void Destroy()
	{
		mScanner.SetObserver(null);
		mCommCache.cancelTimer();
		synchronized (this) {
			mAps.clear();
			mConnected = null;
		}
	}

	// ------------------------------------ wiring (CoreFactoryImpl) ------------------------------------

	public CacheFileItf GetCommunityCache() { return mCommCache; }

	/**
	 * Same cache object as GetCommunityCache under its concrete type; GetBehaviorCacheDataProvider
	 * hands it out a third time.
	 */
	public CommCacheManager GetCommunityCacheImpl() { return mCommCache; }

	public BehaviorCacheDataProviderItf GetBehaviorCacheDataProvider() { return mCommCache; }

	public void SetOpnRealmLoginObserver(WfOpnRealmLoginObserverItf observer) { mOpnRealmLoginObserver = observer; }

	public void SetConnectionChangeBroadcaster(WfConnectionChangeBroadcaster broadcaster) { mBroadcaster = broadcaster; }

	public void SetOpaMgr(WfOpaMgr opaMgr) { mOpaMgr = opaMgr; }

	public void SetDravaNo(DravaNo dravaNo) { mDravaNo = dravaNo; }

	public void SetServiceDetector(ServiceDetectorAdv detector) { mServiceDetector = detector; }

	public void SetWiFiController(WfWiFiController controller) { mWiFiController = controller; }

	/**
	 * Must be set before the first scan result or change notification, because BestCandidate
	 * dereferences it unchecked.
	 */
	public void SetSorter(AccessPointSorter sorter) { mSorter = sorter; }

	/**
	 * Hands out the live map rather than a copy, so what the sorter sees changes with each scan
	 * and eviction.
	 */
	@Override
	public Map<Bssid, AccessPoint> AccessPointSorter_GetAccessPointMap() { return mAps; }

	/**
	 * New sorter parameters can change the best candidate, so the pick is made again.
	 */
	@Override
	public void AccessPointSorter_OnParamsChanged() { NotifyChange(); }

	/**
	 * Registering as an observer lets a Wi-Fi card that is switched off clear the connection
	 * through SystemStateMgr_OnNewWiFiCardState.
	 */
	public void SetSystemStateMgr(WfSystemStateMgr systemStateMgr)
	{
		mSystemStateMgr = systemStateMgr;
		systemStateMgr.AddObserver(this);
	}

	// ------------------------------------ scan results ------------------------------------

	@Override
	public void Scanner_OnResults(TScanTrigger trigger, ArrayList<BeaconItf> beacons, WfCellItf cell)
	{
		// One timestamp for the whole scan, so every reading from it carries the same wall-clock
		// time.
		long now = System.currentTimeMillis();
		synchronized (this) {
			// Stored even when null; NotifyChange falls back to this cell when no access point
			// qualifies.
			mCell = cell;
			mLastScanTime = now;
			// Every known access point starts out unseen; only those in this scan get the flag
			// back.
			for (AccessPoint ap : mAps.values())
				ap.SetSeenOnLastScan(false);
			// A null beacon list counts as an empty scan: every access point stays unseen and then
			// ages.
			if (beacons != null) {
				for (BeaconItf beacon : beacons) {
					AccessPoint ap = GetOrAdd(beacon);
					ap.SetRssi_dBm(beacon.GetRssi_dBm(), now, true); // a scan's reading counts toward the connect threshold
					ap.SetGroupCalculated(false); // the sorter judges each scan again
					ap.SetWiFiFrequency(beacon.GetWiFiFrequency());
					ap.SetSeenOnLastScan(true);
					// Seen again, so its eviction count starts over.
					ap.ResetAge();
				}
			}
			// An explicit iterator is used so that it.remove can evict during the walk without a
			// ConcurrentModificationException.
			Iterator<AccessPoint> it = mAps.values().iterator();
			while (it.hasNext()) {
				AccessPoint ap = it.next();
				// Each scan adds one to the age of an access point that is not visible, and
				// ShouldRemoveFromMemory decides from that age when to drop it.
				if (!ap.IsVisible())
					ap.IncreaseAge();
				// The connected access point is kept however old it gets, so
				// GetConnectedAccessPoint never points outside the map.
				if (ap != mConnected && ap.ShouldRemoveFromMemory())
					it.remove();
				else
					ap.RecalculateQuality(cell);
			}
		}
		// Called after the lock is released, so the observer callback inside NotifyChange does not
		// run under this object's monitor.
		NotifyChange();
	}

	/**
	 * Returns the existing access point for the BSSID untouched. Otherwise it creates one, finding
	 * or creating the shared data for its SSID, encryption and type. Example: two BSSIDs with the
	 * same SSID, encryption and type arrive. The first creates the shared object, and the second
	 * finds it and is flagged as multiple SSID; the first is not flagged afterwards.
	 */
	private synchronized AccessPoint GetOrAdd(BeaconItf beacon)
	{
		AccessPoint ap = mAps.get(beacon.GetBssid());
		if (ap != null)
			return ap;
		MltplSsidKey key = MltplSsidKey.Create(beacon.GetSsid(), beacon.GetEncMode(), beacon.GetType());
		AccessPointShared shared = mShared.get(key);
		boolean newShared = shared == null;
		if (newShared) {
			shared = AccessPointShared.Create();
			shared.mSsid = beacon.GetSsid();
			shared.mEncMode = beacon.GetEncMode();
			shared.mType = beacon.GetType();
			// A preference saved before any such access point was seen is applied here, so a new
			// group starts with the user's choice and affinity.
			SpotPreference pref = mPrefs.get(key);
			if (pref != null) {
				shared.mUserPref = pref.userPref;
				shared.mAffinity = pref.affinity;
			}
			// The observer makes the platform data once per shared object; each BSSID's own data
			// below is built from it.
			if (mObserver != null)
				shared.mPlatformSpecificOpaque = mObserver.ApMgr_CreateSharedOpaque(beacon.GetType(), beacon.GetSsid(), beacon.GetEncMode(), null);
			mShared.put(key, shared);
		}
		ap = AccessPoint.Create(beacon.GetBssid());
		ap.SetSharedData(shared);
		ap.SetWiFiVenueName(beacon.GetWiFiVenueName());
		ap.SetWiFiOperatorFriendlyName(beacon.GetWiFiOperatorFriendlyName());
		if (mObserver != null)
			ap.SetBssidSpecificOpaque(mObserver.ApMgr_CreateBssidSpecificOpaque(beacon.GetBssid(), shared.mPlatformSpecificOpaque));
		if (!newShared)
			ap.SetIsMultipleSsid();
		// Cached OPN, quality and public data are applied before OnAccessPointAppearace and before
		// the access point enters the map, so the first sort already sees them.
		mCommCache.applyOpnToAp(ap);
		mCommCache.applyQualityCache(ap);
		mCommCache.applyPublicCache(ap);
		ap.OnAccessPointAppearace();
		mAps.put(beacon.GetBssid(), ap);
		return ap;
	}

	/** The first visible AP in the sorter's order that it judged a connection candidate, or null. */
	private synchronized AccessPoint BestCandidate()
	{
		// The first access point in the sorter's order that is visible, a candidate, not
		// blacklisted and not left degraded wins.
		for (AccessPoint ap : mSorter.Order()) {
			if (ap.IsVisible() && ap.IsConnectionCandidate() && !ap.IsInBlackList() && !ap.DegradedAndNotVindicated())
				return ap;
		}
		return null;
	}

	private void NotifyChange()
	{
		// Without an observer there is nobody to tell, and the sorter is not consulted either.
		if (mObserver == null)
			return;
		AccessPoint best = BestCandidate();
		if (best == null && mCell == null)
			return; // no scan yet: no AP and no cell to pick (a cell item needs its cell)
		// Example: no access point qualifies but the last scan reported a cell, so the observer
		// gets a cellular item for that cell.
		ConnPickerItem next = best != null ? ConnPickerItem.Create(TConnPickerItemType.ITT_NORMAL_AP, best)
				: ConnPickerItem.Create(TConnPickerItemType.ITT_CELLULAR, mCell);
		mObserver.ApMgr_OnChange(next);
	}

	/**
	 * A null beacon gives null, and callers then return false.
	 */
	private synchronized AccessPoint Find(BeaconItf beacon)
	{
		return beacon == null ? null : mAps.get(beacon.GetBssid());
	}

	/**
	 * Linear walk in insertion order that also matches access points that are no longer visible;
	 * the first one in the group is returned.
	 */
	private synchronized AccessPoint Find(TBeaconType beaconType, Ssid ssid, TEncMode encMode)
	{
		for (AccessPoint ap : mAps.values())
			if (MltplSsidKey.SameGroup(ap.GetSsid(), ap.GetEncMode(), ap.GetType(), ssid, encMode, beaconType))
				return ap;
		return null;
	}

	private static MltplSsidKey Key(AccessPoint ap)
	{
		return MltplSsidKey.Create(ap.GetSsid(), ap.GetEncMode(), ap.GetType());
	}

	// ------------------------------------ ApMgrItf ------------------------------------

	@Override
	public synchronized ArrayList<AccessPointItf> GetAccessPoints()
	{
		// The connected access point is included even when the last scan missed it. Each call
		// returns a new list.
		ArrayList<AccessPointItf> ret = new ArrayList<AccessPointItf>();
		for (AccessPoint ap : mAps.values())
			if (ap.IsVisible() || ap == mConnected)
				ret.add(ap);
		return ret;
	}

	@Override
	public synchronized ArrayList<AccessPointItf> GetAccessPointsIncludingShadowed()
	{
		// Every access point in memory, including those not visible and waiting to age out.
		return new ArrayList<AccessPointItf>(mAps.values());
	}

	@Override
	public ArrayList<AccessPointItf> GetAllAccessPointsForDebugOnly() { return GetAccessPointsIncludingShadowed(); }

	@Override
	public SearchResultItf NetworkInfo(Bssid bssid, Ssid ssid)
	{
		// Only the lookup holds the lock; the cache search below runs outside it.
		AccessPoint ap;
		synchronized (this) { ap = mAps.get(bssid); }
		ArrayList<String> patterns = new ArrayList<String>();
		patterns.add(ssid.toString());
		// Searches the fresh local cache with the SSID as its only pattern. The flag after the 1
		// is true when the access point is unknown or encrypted.
		WifiSearchQuery q = WifiSearchQuery.newQuery(null, null, null, null, null, TCategory.CTG_NONE, false, TLocationType.LCT_INDOOR, false,
				null, 1, ap == null || ap.IsEncrypted(), true, patterns, TOrderBy.ORB_PROXIMITY, null, null, null, null, null);
		try {
			ArrayList results = mCommCache.searchBraveRo(q, TFindWifiResultType.WRT_LOCAL_FRESH).results;
			// Only the first hit is returned, and null when there is none or the search throws.
			return results == null || results.isEmpty() ? null : (SearchResultItf) results.get(0);
		} catch (WfException e) {
			WfLog.Warn(module, "NetworkInfo: " + e.getMessage());
			return null;
		}
	}

	@Override
	public void BraveRo(String query, String street, String city, String region, String country, TCategory category, boolean onlyOpn,
			TLocationType locationType, boolean mockLocation, WfVicinity vicinity, int refreshMode, boolean coarsed, boolean consumeTransactions,
			ArrayList<String> fields, TOrderBy orderBy, Long startIndex, Long endIndex, BraveRoListener listener, ArrayList<String> customOption,
			TLanguage language, ArrayList<String> rfsQueryFields)
	{
		DoBraveRo(false, query, street, city, region, country, category, locationType, vicinity, orderBy, endIndex, listener, language);
	}

	@Override
	public void BraveRoCount(String query, String street, String city, String region, String country, TCategory category, boolean onlyOpn,
			TLocationType locationType, boolean mockLocation, WfVicinity vicinity, int refreshMode, boolean coarsed, boolean consumeTransactions,
			ArrayList<String> fields, TOrderBy orderBy, Long startIndex, Long endIndex, BraveRoListener listener, ArrayList<String> customOption,
			TLanguage language, ArrayList<String> rfsQueryFields)
	{
		DoBraveRo(true, query, street, city, region, country, category, locationType, vicinity, orderBy, endIndex, listener, language);
	}

	/** Searches the local BraveRo cache and hands the results (or their count) to the listener. */
	private void DoBraveRo(boolean count, String query, String street, String city, String region, String country, TCategory category,
			TLocationType locationType, WfVicinity vicinity, TOrderBy orderBy, Long endIndex, BraveRoListener listener, TLanguage language)
	{
		// A null query leaves the keyword list empty.
		ArrayList<String> keywords = new ArrayList<String>();
		if (query != null)
			keywords.add(query);
		// The category and location-type filters are switched on only when a value was given, and
		// a null endIndex becomes 0.
		WifiSearchQuery q = WifiSearchQuery.newQuery(country, region, city, street, null, category, category != null, locationType,
				locationType != null, vicinity, endIndex == null ? 0 : endIndex.intValue(), true, true, null, orderBy, null, null, keywords,
				language, null);
		try {
			ArrayList results = new ArrayList();
			// Each place found goes out as a search result with its OPN info, as BraveRoSearch.searchOffline hands them.
			for (Object item : mCommCache.searchBraveRo(q, TFindWifiResultType.WRT_LOCAL_FRESH).results) {
				// Each cache item becomes a search result, and its OPN information is filled in
				// before it goes to the listener.
				app.bravero.search.SearchResultItem found = app.bravero.search.SearchResultItem.fromItem((cache.bravero.CacheItem) item);
				mCommCache.fillOpnInfo(found);
				results.add(found);
			}
			// Counting reports only the size and leaves mLastBraveRoResults alone, so
			// SaveLastBraveRoResults still saves the last full search.
			if (count) {
				listener.BraveRo_OnCountResults(results.size(), TFindWifiResultType.WRT_LOCAL_FRESH);
			} else {
				mLastBraveRoResults = results;
				listener.BraveRo_OnResults(results, TFindWifiResultType.WRT_LOCAL_FRESH);
			}
		} catch (WfBraveRoException e) {
			listener.BraveRo_OnError(e.getReason(), e.getMessage());
		} catch (WfException e) {
			listener.BraveRo_OnError(TBraveRoExceptionReason.FWR_NO_FILES, e.getMessage());
		}
	}

	/**
	 * Saves an empty list over the stored results as well as clearing the one in memory.
	 */
	@Override
	public void ClearBraveRoUserSavedCache() throws WfException, IOException
	{
		mLastBraveRoResults = new ArrayList();
		mCommCache.saveSearchResults(mLastBraveRoResults);
	}

	@Override
	public void SaveLastBraveRoResults() throws WfException, IOException { mCommCache.saveSearchResults(mLastBraveRoResults); }

	/**
	 * Stamped with wall-clock time and dropped when no behaviour manager is wired.
	 */
	@Override
	public void ReportTag(String tag)
	{
		if (mBehaviorMgr != null)
			mBehaviorMgr.Notify(new TagReportNotif(tag, System.currentTimeMillis()));
	}

	/**
	 * Matches on SSID and encryption only, so the first preference in insertion order wins
	 * whatever its beacon type.
	 */
	@Override
	public synchronized ConfigNode GetPreference(Ssid ssid, TEncMode encMode)
	{
		for (Map.Entry<MltplSsidKey, SpotPreference> e : mPrefs.entrySet())
			if (e.getValue().ssid.equals(ssid) && e.getValue().encMode == encMode)
				return e.getValue();
		return null;
	}

	@Override
	public synchronized ArrayList<ConfigNode> GetAllPreferences() { return new ArrayList<ConfigNode>(mPrefs.values()); }

	/**
	 * Returns false only for an unknown BSSID. The associating flag is cleared on both outcomes,
	 * and a failure is counted only when success is false.
	 */
	@Override
	public boolean SetAssociateResult(BeaconItf beacon, boolean success)
	{
		AccessPoint ap = Find(beacon);
		if (ap == null)
			return false;
		ap.SetIsAsscociating(false);
		if (!success)
			ap.SetAssociateFailure();
		return true;
	}

	/**
	 * The answer is the access point's own SetIsAsscociating result, and false for an unknown
	 * BSSID.
	 */
	@Override
	public boolean InitiatingWifiConnection(BeaconItf beacon)
	{
		AccessPoint ap = Find(beacon);
		return ap != null && ap.SetIsAsscociating(true);
	}

	/**
	 * A failure is only counted on the access point. On success the connected access point is
	 * switched under the lock, and then the profile manager, behaviour manager and broadcaster are
	 * told and a new pick is made.
	 */
	@Override
	public boolean SetDhcpResult(BeaconItf beacon, boolean success, Traffic up, Traffic down)
	{
		AccessPoint ap = Find(beacon);
		if (ap == null)
			return false;
		if (!success) {
			ap.SetDhcpFailure();
			return true;
		}
		synchronized (this) {
			// The previous connected access point loses its flag, so this manager keeps at most
			// one access point flagged connected.
			if (mConnected != null && mConnected != ap)
				mConnected.SetIsConnected(false);
			mConnected = ap;
			mHasWiFiIp = true;
		}
		ap.SetIsConnected(true);
		ap.ResetConnectionFailures();
		mProfileMgr.OnConnected(beacon);
		if (mBehaviorMgr != null)
			mBehaviorMgr.NotifyConnected(beacon);
		if (mBroadcaster != null)
			mBroadcaster.ConnectionChanged(ap.getApIpAddress());
		NotifyChange();
		return true;
	}

	@Override
	public synchronized AccessPointItf GetAccessPointByBssid(Bssid bssid) { return mAps.get(bssid); }

	@Override
	public AccessPointItf GetAccessPointOf(TBeaconType beaconType, Ssid ssid, TEncMode encMode) { return Find(beaconType, ssid, encMode); }

	/**
	 * BSSID of the first access point in that group, or null when none is in memory.
	 */
	@Override
	public Bssid GetBssidOf(TBeaconType beaconType, Ssid ssid, TEncMode encMode)
	{
		AccessPoint ap = Find(beaconType, ssid, encMode);
		return ap == null ? null : ap.GetBssid();
	}

	@Override
	public synchronized AccessPointItf GetConnectedAccessPoint() { return mConnected; }

	@Override
	public long GetCurrentCnr() { return mCnr; }

	/** The beacons, strongest first, then the cell (when it is a network too). */
	@Override
	public ArrayList<WfNetworkItf> PrioritizeNetworks(ArrayList<BeaconItf> beacons, WfCellItf cell)
	{
		ArrayList<BeaconItf> sorted = new ArrayList<BeaconItf>(beacons);
		Collections.sort(sorted, new Comparator<BeaconItf>() {
			@Override
			public int compare(BeaconItf a, BeaconItf b) { return b.GetRssi_dBm() - a.GetRssi_dBm(); }
		});
		ArrayList<WfNetworkItf> ret = new ArrayList<WfNetworkItf>(sorted);
		// A null cell or one that is not a WfNetworkItf adds nothing.
		if (cell instanceof WfNetworkItf)
			ret.add((WfNetworkItf) cell);
		return ret;
	}

	/**
	 * Both outcomes are stored, but the observer hears only of degradation, not of recovery.
	 */
	@Override
	public boolean SetDegradedService(Bssid bssid, boolean degraded)
	{
		AccessPoint ap = (AccessPoint) GetAccessPointByBssid(bssid);
		if (ap == null)
			return false;
		ap.SetDegradationMeasurement(degraded);
		if (degraded && mObserver != null)
			mObserver.ApMgr_OnDegradedService(ap);
		return true;
	}

	/**
	 * The category change is applied with ALC_AFFECTS, so it reaches the local cache as well.
	 */
	@Override
	public boolean SetUgmCategory(Bssid bssid, TCategory cat)
	{
		AccessPoint ap = (AccessPoint) GetAccessPointByBssid(bssid);
		return ap != null && ap.SetCategory(cat, TLocalCacheEffect.ALC_AFFECTS);
	}

	@Override
	public boolean SetPremiumDisclaimerResponse(Bssid bssid, boolean accepted)
	{
		AccessPoint ap = (AccessPoint) GetAccessPointByBssid(bssid);
		if (ap == null)
			return false;
		ap.SetPremiumDisclaimerResponse(accepted);
		return true;
	}

	/** The credentials go to the captive login of the connected premium AP, which now knows them. */
	@Override
	public boolean SetPremiumCredentials(String ugmUsername, String ugmPassword, String midCode)
	{
		AccessPoint ap = (AccessPoint) GetConnectedAccessPoint();
		if (ap == null || !ap.IsPremium() || ugmUsername == null || ugmPassword == null)
			return false;
		ap.SetPremiumCredsKnown(true);
		if (mBroadcaster != null)
			mBroadcaster.CredentialsChanged();
		return true;
	}

	@Override
	public boolean SetNonPublicDisclaimerResponse(Bssid bssid, boolean accepted)
	{
		AccessPoint ap = (AccessPoint) GetAccessPointByBssid(bssid);
		if (ap == null)
			return false;
		ap.SetNonPublicDisclaimerResponse(accepted);
		return true;
	}

	/**
	 * The affinity goes into the saved preference as well, so an access point of the same group
	 * created later gets it back through GetOrAdd. No new pick is made.
	 */
	@Override
	public boolean SetAffinity(Bssid bssid, TAffinity affinity)
	{
		AccessPoint ap = (AccessPoint) GetAccessPointByBssid(bssid);
		if (ap == null)
			return false;
		ap.SetAffinity(affinity);
		Pref(ap).affinity = affinity;
		return true;
	}

	/**
	 * Gets or creates the preference for the access point's group, with no preference and no
	 * affinity by default, and records the BSSID of the access point that created it.
	 */
	private synchronized SpotPreference Pref(AccessPoint ap)
	{
		MltplSsidKey key = Key(ap);
		SpotPreference pref = mPrefs.get(key);
		if (pref == null) {
			pref = SpotPreference.create(ap.GetSsid(), TUserPreference.UPRF_NONE, true, System.currentTimeMillis(), TAffinity.APA_NONE, ap.GetEncMode());
			pref.bssid = ap.GetBssid();
			mPrefs.put(key, pref);
		}
		return pref;
	}

	/**
	 * Turning a preference off stores UPRF_NONE rather than removing the entry. The time is
	 * refreshed and a new pick follows.
	 */
	@Override
	public boolean SetUserPreference(Bssid bssid, TUserPreference pref, boolean onOff)
	{
		AccessPoint ap = (AccessPoint) GetAccessPointByBssid(bssid);
		if (ap == null)
			return false;
		TUserPreference value = onOff ? pref : TUserPreference.UPRF_NONE;
		ap.SetUserPreference(value);
		SpotPreference sp = Pref(ap);
		sp.userPref = value;
		sp.time = System.currentTimeMillis();
		NotifyChange();
		return true;
	}

	/**
	 * Applies to every access point in memory with that SSID and encryption, whatever its type.
	 * When none is in memory, the preference is saved under the infrastructure key, so only a
	 * future infrastructure access point picks it up.
	 */
	@Override
	public void SetUserPreference(Ssid ssid, TEncMode encMode, TUserPreference pref, boolean value)
	{
		TUserPreference set = value ? pref : TUserPreference.UPRF_NONE;
		synchronized (this) {
			boolean found = false;
			for (AccessPoint ap : mAps.values()) {
				if (ap.GetSsid().equals(ssid) && ap.GetEncMode() == encMode) {
					ap.SetUserPreference(set);
					Pref(ap).userPref = set;
					found = true;
				}
			}
			if (!found)
				mPrefs.put(MltplSsidKey.Create(ssid, encMode, TBeaconType.WF_BEACON_INFRASTRUCTRE),
						SpotPreference.create(ssid, set, true, System.currentTimeMillis(), TAffinity.APA_NONE, encMode));
		}
		NotifyChange();
	}

	/**
	 * The behaviour manager hears of each status change it is wired for, keyed by BSSID.
	 */
	@Override
	public boolean SetProfileStatus(Bssid bssid, TProfileStatus status)
	{
		AccessPoint ap = (AccessPoint) GetAccessPointByBssid(bssid);
		if (ap == null)
			return false;
		ap.SetProfileStatus(status);
		if (mBehaviorMgr != null)
			mBehaviorMgr.OnProfileStatusChanged(bssid, status);
		return true;
	}

	@Override
	public void SetInvalidRssiParams(int noMeasureRssiThreshold, long noMeasureRssiTimeout)
	{
		mNoMeasureRssiThreshold = noMeasureRssiThreshold;
		mNoMeasureRssiTimeout = noMeasureRssiTimeout;
	}

	/** Asks for a new captive login on the connected AP. */
	@Override
	public boolean ForceLogin()
	{
		AccessPoint ap = (AccessPoint) GetConnectedAccessPoint();
		if (ap == null || !ap.IsCaptive())
			return false;
		if (mBroadcaster != null)
			mBroadcaster.CredentialsChanged();
		return true;
	}

	@Override
	public float GetQualityDeNormalizationFactor() { return 1.0f; }

	/**
	 * Whether the first access point in memory for that group, in insertion order, is visible.
	 */
	@Override
	public boolean IsSeen(TBeaconType beaconType, Ssid ssid, TEncMode encMode)
	{
		AccessPoint ap = Find(beaconType, ssid, encMode);
		return ap != null && ap.IsVisible();
	}

	@Override
	public void SetMotionActivity(WfMotionActivity state) {
		mMotionActivity = state;
		if (mSorter != null) mSorter.SetMotionActivity(state); // the sorter's in-vehicle rule reads it
	}

	/** A new RSSI of the connected AP; under the threshold the candidates are looked at again. */
	@Override
	public void NotifyRssiChanged(long cnr, int rssi, int rssiThreshold)
	{
		AccessPoint ap = (AccessPoint) GetConnectedAccessPoint();
		if (ap == null || cnr != mCnr)
			return;
		ap.SetRssi_dBm(rssi, System.currentTimeMillis(), true);
		if (rssi < rssiThreshold)
			NotifyChange();
	}

	/**
	 * Runs even when nothing is connected. Zeroing mCnr makes NotifyRssiChanged ignore late
	 * readings from the old session.
	 */
	@Override
	public void SetWiFiDisconnected()
	{
		synchronized (this) {
			if (mConnected != null) {
				mConnected.SetIsConnected(false);
				mConnected.SetDisconnectionTime(System.currentTimeMillis());
			}
			mConnected = null;
			mHasWiFiIp = false;
			mCnr = 0;
		}
		NotifyChange();
	}

	@Override
	public WfWiFiAvailabilityItf WiFiAvailability() { return mAvailability; }

	@Override
	public void SetCreateExtraVirtualSessions(int extra)
	{
		if (mBehaviorMgr != null)
			mBehaviorMgr.SetCreateExtraVirtualSessions(extra);
	}

	/**
	 * Modification time of the pids directory; 0 when its path cannot be built, and
	 * File.lastModified also gives 0 for a missing directory.
	 */
	@Override
	public long GetCommCacheFileSystemTimestamp()
	{
		try {
			return new File(CommCacheManager.getPidsDir(mRootDir)).lastModified();
		} catch (WfException e) {
			return 0;
		}
	}

	/**
	 * Scan parameters are reset under the lock, and the fresh scan is requested after releasing
	 * it.
	 */
	@Override
	public void OnWakeupFromHibernation()
	{
		long now = System.currentTimeMillis();
		synchronized (this) {
			for (AccessPoint ap : mAps.values())
				ap.ResetScanParams(now);
		}
		mScanner.Scan();
	}

	@Override
	public void OnNotificationCleared() { mAvailability.OnNotificationCleared(); }

	@Override
	public ArrayList<CacheFileHandle> GetComCacheFilesDebugOnly() { return mCommCache.listCacheFiles(); }

	/**
	 * Example: best at -60 and connected at -70 give true, while an equal RSSI gives false. With
	 * no connection, any candidate counts as better.
	 */
	@Override
	public boolean HasBetterConnectionOptions()
	{
		AccessPoint best = BestCandidate();
		AccessPoint conn = (AccessPoint) GetConnectedAccessPoint();
		return best != null && best != conn && (conn == null || best.GetRssi_dBm() > conn.GetRssi_dBm());
	}

	/**
	 * First visible access point flagged as SPOC, in insertion order.
	 */
	private synchronized AccessPoint Spoc()
	{
		for (AccessPoint ap : mAps.values())
			if (ap.IsVisible() && ap.IsSpoc())
				return ap;
		return null;
	}

	@Override
	public void SpocClicked(TSpocButton spocButton)
	{
		AccessPoint ap = Spoc();
		if (ap != null)
			ap.SetSpocClicked(spocButton);
	}

	@Override
	public void SpocDisplayed()
	{
		AccessPoint ap = Spoc();
		if (ap != null)
			ap.SetSpocDisplayed();
	}

	/**
	 * Looks through saved preferences, so a home affinity counts even when no such access point is
	 * in sight.
	 */
	@Override
	public synchronized boolean WasHomeAffinityDefined()
	{
		for (SpotPreference pref : mPrefs.values())
			if (pref.affinity == TAffinity.APA_HOME_OR_FRIEND)
				return true;
		return false;
	}

	@Override
	public void SetShortCellSessionDuration(int seconds)
	{
		if (mBehaviorMgr != null)
			mBehaviorMgr.SetShortCellSessionDuration(seconds);
	}

	// ------------------------------------ ApMgrInternalItf ------------------------------------

	@Override
	public synchronized boolean AtLeastOneInfrastructureAccessPointSeen()
	{
		for (AccessPoint ap : mAps.values())
			if (ap.IsVisible() && !ap.IsAdHoc())
				return true;
		return false;
	}

	/**
	 * Prefers this manager's own instance for the BSSID and falls back to AccessPoint.UpCast for
	 * one it does not hold.
	 */
	@Override
	public synchronized AccessPointInternalItf CastToInternal(AccessPointItf ap)
	{
		AccessPoint own = mAps.get(ap.GetBssid());
		return own != null ? own : AccessPoint.UpCast(ap);
	}

	@Override
	public String GetGroups() { return mGroups; }

	/** Topology answers come in the order of the APs reported; each is matched by its BSSID. */
	@Override
	public void HandleTopologyResponse(ArrayList<ApRes> topoApq)
	{
		for (ApRes res : topoApq) {
			byte[] raw = res.getScanRes() == null ? null : res.getScanRes().getBssid();
			AccessPoint ap = (AccessPoint) GetAccessPointByBssid(Bssid.fromByteArray(raw, raw == null ? 0 : raw.length));
			if (ap == null)
				continue;
			try {
				ap.HandleTopology(res);
			} catch (WfException e) {
				WfLog.Warn(module, "HandleTopologyResponse: " + e.getMessage());
			}
		}
		NotifyChange();
	}

	@Override
	public boolean HasWiFiIpConnection() { return mHasWiFiIp; }

	@Override
	public synchronized boolean IsAnyAccessPointInScan()
	{
		for (AccessPoint ap : mAps.values())
			if (ap.IsVisible())
				return true;
		return false;
	}

	@Override
	public boolean IsBssidInScan(Bssid candidateBssid)
	{
		AccessPoint ap = (AccessPoint) GetAccessPointByBssid(candidateBssid);
		return ap != null && ap.IsVisible();
	}

	@Override
	public boolean IsConnectedToAdHoc()
	{
		AccessPoint ap = (AccessPoint) GetConnectedAccessPoint();
		return ap != null && ap.IsAdHoc();
	}

	/** The server's answer to the connect report: the session number and the public info of the AP. */
	@Override
	public void OnConnectResponse(TConnType connectionType, long past, PublicInfoRes publicInfo, String captiveErrorMsg)
	{
		mCnr = past;
		AccessPoint ap = (AccessPoint) GetConnectedAccessPoint();
		if (connectionType != TConnType.CNT_WIFI || ap == null)
			return;
		ap.SetCnr(past);
		if (publicInfo != null)
			ap.HandlePublicInfoRes(publicInfo, false);
	}

	/**
	 * Test hook; ALC_DOES_NOT_AFFECT keeps the change out of the local cache.
	 */
	@Override
	public boolean SetCaptiveForTestsOnly(Bssid bssid, boolean captive)
	{
		AccessPoint ap = (AccessPoint) GetAccessPointByBssid(bssid);
		return ap != null && ap.SetIsCaptive(captive, TLocalCacheEffect.ALC_DOES_NOT_AFFECT);
	}

	@Override
	public boolean SetVerifiedForTestsOnly(Bssid bssid, boolean verified)
	{
		AccessPoint ap = (AccessPoint) GetAccessPointByBssid(bssid);
		return ap != null && ap.SetInternetVerified(verified, TLocalCacheEffect.ALC_DOES_NOT_AFFECT);
	}

	/**
	 * The comparison is strict, so on equal RSSI the access point seen first wins.
	 */
	@Override
	public synchronized Bssid StrongestBssid()
	{
		AccessPoint best = null;
		for (AccessPoint ap : mAps.values())
			if (ap.IsVisible() && (best == null || ap.GetRssi_dBm() > best.GetRssi_dBm()))
				best = ap;
		return best == null ? null : best.GetBssid();
	}

	// ------------------------------------ cell / OPN-realm / system observers ------------------------------------

	@Override
	public void CellMgr_OnNetworkTypeChanged(TCellNetworkType aOldType, TCellNetworkType aNewType) { NotifyChange(); }

	/** The engine's own answer to the last change (it stays on cell): no AP changed, so nothing to tell. */
	@Override
	public void CellMgr_OnDecidedToStayConnected() { }

	/**
	 * These two callbacks alone drive mCellConnected, which GetMainConnection and the OPA
	 * suppliers read.
	 */
	@Override
	public void CellMgr_OnCellConnected() { mCellConnected = true; }

	@Override
	public void CellMgr_OnCellNetworkDisconnected() { mCellConnected = false; }

	@Override
	public void CellMgr_OnDataChangedOutOfScan() { NotifyChange(); }

	/** The realms changed: the OPN data of the cache is applied to the APs again. */
	@Override
	public void OpnRealmMgr_OnReload()
	{
		synchronized (this) {
			for (AccessPoint ap : mAps.values())
				mCommCache.applyOpnToAp(ap);
		}
		NotifyChange();
	}

	@Override
	public void OpnRealmMgr_OnOneRealmChange(WfOpnRealmItf realm) { OpnRealmMgr_OnReload(); }

	/**
	 * Any card state other than switched on (off, or any in-between state) ends the Wi-Fi
	 * connection while one is held.
	 */
	@Override
	public void SystemStateMgr_OnNewWiFiCardState(TWiFiCardState state, long rx, long tx, int signal)
	{
		if (state != TWiFiCardState.WCD_SWITCHED_ON && GetConnectedAccessPoint() != null)
			SetWiFiDisconnected();
	}

	@Override
	public void SystemStateMgr_OnNewScreenState(TScreenState state) {}

	@Override
	public void SystemStateMgr_OnNewScreenLock(TScreenLock screenLock) {}

	@Override
	public void SystemStateMgr_OnNewCellCardState(TCellCardState state, long rx, long tx, int signal) {}

	@Override
	public void SystemStateMgr_OnNewDeviceOperatorMode(TDeviceOperationMode deviceOperationMode) {}

	@Override
	public void SystemStateMgr_OnMobileHotspotState(TMobileHotspotState hotspotState) {}

	@Override
	public void SystemStateMgr_OnBatteryChargeState(TBatteryChargingState batteryCharge) {}

	@Override
	public void SystemStateMgr_OnBatteryChargeRate(int batteryChargePercent) {}

	@Override
	public void SystemStateMgr_OnNewPowerSupply(TPowerSupply chargeSupplyMod) {}

	// ------------------------------------ connection status / picker ------------------------------------

	@Override
	public boolean GetHasWiFiIpConnection() { return mHasWiFiIp; }

	@Override
	public boolean GetIsCellConnected() { return mCellConnected; }

	/**
	 * Wi-Fi with an IP wins over cell, and cell over none.
	 */
	@Override
	public TConnType GetMainConnection()
	{
		return mHasWiFiIp ? TConnType.CNT_WIFI : mCellConnected ? TConnType.CNT_CELL : TConnType.CNT_NONE;
	}

	/**
	 * Stores the new mode and reason, then makes a new pick.
	 */
	@Override
	public void SetConnectionMode(TConnMode connMode, TConnModeReason reason, AccessPointItf connectedAp)
	{
		mConnMode = connMode;
		mConnModeReason = reason;
		NotifyChange();
	}

	@Override
	public TConnMode GetConnectionMode() { return mConnMode; }

	@Override
	public TConnFilter GetConnFilter() { return mConnFilter; }

	@Override
	public void NotifyStayConnectedEvent(TStayConnectedEvent event) { NotifyChange(); }

	@Override
	public void NotifyVoipCallEvent(TVoipCallEvent event) { NotifyChange(); }

	// ------------------------------------ OPA / Wi-Fi controller suppliers ------------------------------------

	@Override
	public AccessPointItf OPA_GetConnectedAccessPoint() { return GetConnectedAccessPoint(); }

	/**
	 * The last scanned cell is given out only while cell is connected.
	 */
	@Override
	public WfCellItf OPA_GetConnectedCell() { return mCellConnected ? mCell : null; }

	@Override
	public boolean OPA_IsCellConnected() { return mCellConnected; }

	@Override
	public boolean OPA_HasWiFiIpConnection() { return mHasWiFiIp; }

	/**
	 * A new empty list each call.
	 */
	@Override
	public ArrayList<OpaRecord> OPA_GetOpaRecordsList() { return new ArrayList<OpaRecord>(); }

	@Override
	public boolean SpocAvailable() { return Spoc() != null; }

	@Override
	public synchronized boolean ExternalProfileAvailable()
	{
		for (AccessPoint ap : mAps.values())
			if (ap.IsVisible() && ap.HasProfile())
				return true;
		return false;
	}

	@Override
	public boolean IsConnectedToWiFi() { return GetConnectedAccessPoint() != null; }

	// ------------------------------------ profiles (WfProfileMgr) ------------------------------------

	@Override
	public WfProfileItf GetWeFiProfile(TBeaconType type, Ssid ssid, TEncMode encMode) { return mProfileMgr.GetWeFiProfile(type, ssid, encMode); }

	@Override
	public boolean HasWeFiProfile(BeaconItf beacon) { return mProfileMgr.HasWeFiProfile(beacon); }

	@Override
	public void OnConnected(BeaconItf beacon) { mProfileMgr.OnConnected(beacon); }

	@Override
	public void OnProfileAdded(TProfileModifier creator, TBeaconType type, Ssid ssid, TEncMode encMode, Ssid groupSsid, Bssid groupBssid)
	{
		mProfileMgr.OnProfileAdded(creator, type, ssid, encMode, groupSsid, groupBssid);
	}

	@Override
	public void OnProfileRemoved(TProfileModifier creator, boolean changePwd, TBeaconType type, Ssid ssid, TEncMode encMode)
	{
		mProfileMgr.OnProfileRemoved(creator, changePwd, type, ssid, encMode);
	}

	// ------------------------------------ behavior manager providers ------------------------------------

	@Override
	public ArrayList<AccessPointItf> BehaviorApProvider_GetApList() { return GetAccessPoints(); }

	/**
	 * 0 when no access point qualifies.
	 */
	@Override
	public int BehaviorApProvider_GetBestCandidateGrade()
	{
		AccessPoint best = BestCandidate();
		return best == null ? 0 : best.GetPriorityGrade();
	}

	@Override
	public int BehaviorApProvider_GetConnectedGrade()
	{
		AccessPoint ap = (AccessPoint) GetConnectedAccessPoint();
		return ap == null ? 0 : ap.GetPriorityGrade();
	}

	@Override
	public TConnFilter BehaviorApProvider_GetConnFilter() { return mConnFilter; }

	@Override
	public BeaconItf BehaviorApProvider_GetConnectedBeacon() { return (AccessPoint) GetConnectedAccessPoint(); }

	@Override
	public float BehaviorApProvider_GetConnectedCapex() { return 0f; }

	@Override
	public float BehaviorApProvider_GetConnectedOpex() { return 0f; }

	@Override
	public int BehaviorApProvider_GetConnectedOpnNetworkId() { return 0; }

	/** The access points in sight as the behaviour report lists them around a session, and the best candidate. */
	@Override
	public BehaviorApProviderDataItf BehaviorApProvider_GetAllData(boolean force)
	{
		int candidates = 0;
		int total;
		ArrayList<CnrScan> around = new ArrayList<CnrScan>();
		synchronized (this) {
			total = mAps.size();
			for (AccessPoint ap : mAps.values())
				if (ap.IsVisible()) {
					around.add(ToCnrScan(ap));
					if (ap.IsConnectionCandidate())
						candidates++;
				}
		}
		AccessPoint best = BestCandidate();
		return WfApProvidorData.Create(candidates, total, BehaviorApProvider_GetBestCandidateGrade(), BehaviorApProvider_GetConnectedGrade(),
				mConnFilter, 0f, 0f, 0, BehaviorApProvider_GetConnectedBeacon(), around, best == null ? null : ToCnrScan(best), mLastScanTime);
	}

	/**
	 * Turns an access point into the server's scan record: enums become their integer codes,
	 * narrowed to bytes where the record needs them, and the candidate flag becomes 1 or 0.
	 */
	private static CnrScan ToCnrScan(AccessPoint ap)
	{
		CnrScan scan = new CnrScan();
		scan.setBssid(WeFiHesConv.HessianValue(ap.GetBssid()));
		scan.setSsid(WeFiHesConv.HessianValue(ap.GetSsid()));
		scan.setEncType((byte) ap.GetEncMode().fromEnumToInt());
		scan.setSignal(ap.GetRssi_dBm());
		scan.setWiFiFrequency(ap.GetWiFiFrequency());
		scan.setCnr(ap.GetCnr());
		scan.setIsCandidate((byte) (ap.IsConnectionCandidate() ? 1 : 0));
		scan.setProfileStatus((byte) ap.GetProfileStatus().FromEnumToInt());
		scan.setQualityGrade(ap.GetWiFiQuality());
		scan.setCategory((byte) ap.GetCategory().fromEnumToInt());
		scan.setAffinityType((byte) ap.GetAffinity().FromEnumToInt());
		scan.setAccessibility(WfCoreType.TInternetStatus2TInetAccess(ap.InternetStatus()).FromEnumToInt());
		return scan;
	}

	@Override
	public TConnMode BehaviorEngineStateProvider_GetConnMode() { return mConnMode; }

	@Override
	public TConnModeReason BehaviorEngineStateProvider_GetConnModeReason() { return mConnModeReason; }

	@Override
	public String BehaviorEngineStateProvider_GetGroups() { return mGroups; }

	/**
	 * The session number set by OnConnectResponse.
	 */
	@Override
	public long BehaviorEngineStateProvider_GetCnc() { return mCnr; }
}

/*
 * Decides whether bandwidth tests, behavior reports and community cache downloads may run now,
 * using limits, counters and intervals kept by a limits-and-counters object. It also records when
 * each action last happened so later checks can measure elapsed time. Create builds one shared
 * instance, wires the managers, AP lists and config listeners, then loads the saved timestamps;
 * GetInstance throws until that has happened. Each Can* query is answered by a later completion
 * callback that moves a timestamp or a counter, and several of these run under the shared
 * CriticalLocker. Every decision is logged with its reason before it is returned.
 */
package com.bratenor.core.net.trfc;

import com.bratenor.behave.BehaviorMgrItf;
import com.bratenor.core.CoreFactory;
import com.bratenor.core.WfCellMgrItf;
import com.bratenor.core.WfWimaxMgrItf;
import com.bratenor.core.impl.ApMgrInternalItf;
import com.bratenor.core.impl.WfTypeStr;
import com.bratenor.lang.thrd.CriticalLocker;
import com.bratenor.logger.WfLog;
import com.bratenor.time.TimeGlobals;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.loc.WfCoordinates;
import com.bratenor.types.loc.WfLocationMgrItf;
import com.bratenor.types.util.WfEnumToString;
import com.bratenor.util.lang.xcpt.WfException;

import app.config.ConfigNode;
import app.config.WfConfig;

public class WfTrafficReduction implements WfTrafficReductionItf
{
	/**
	 * Age limit for a location fix; Here converts it to milliseconds, so 10 * 60 * 1000 = 600000
	 * ms.
	 */
	private static final long LOCATION_FRESHNESS_MINUTES = 10;
	private static final String module = "TrfcRdct";

	/**
	 * Set only by Create, and never replaced once set.
	 */
	private static WfTrafficReduction mTheInstance = null;
	
	/**
	 * Chosen by CanDownloadCommunityCacheFiles and read again by
	 * CommunityCacheFilesDownloadCompleted, so a finished download is counted against the same
	 * limit that allowed it.
	 */
	private TTrafficReductionLimits mCacheFileLimitType = TTrafficReductionLimits.TRL_CACHE_FILE_LIMIT_CELL;
	
	/**
	 * When true, CanTestCellBw no longer needs an access point to be in the scan.
	 */
	private boolean mIgnorePlatformLimitations = false;
	/**
	 * The force and behavior flags are written by their setters without taking mLocker.
	 */
	private boolean mIsForce;
	private boolean mIsForBehavior;
	/**
	 * GMT times of the last cell bandwidth test, Wi-Fi bandwidth test and cell behavior report.
	 * InitTimestamps loads them from config.
	 */
	private long mTimestampForBwOnCell;
	private long mTimestampForBwOnWifi;
	private long mTimestampForBehaviorOnCell; 

	private WfTrafficReductionLimitsAndCounters mLimitsAndCounters; 
	private ConfigNode mConfig;
	private CriticalLocker mLocker;
	private WfTrafficReductionApList mBwCellStrongestAps;
	private WfTrafficReductionApList mBwWifiAps;
	private ApMgrInternalItf mApMgr;
	private WfCellMgrItf mCellMgr;
	private WfWimaxMgrItf mWimaxMgr;

	/**
	 * These three helpers return their input unchanged, so a caller can log a reason and return
	 * the decision in one statement.
	 */
	private static boolean BehaviorSendingDecision(boolean decision, String reason)
	{
		WfLog.Debug(module, "Behavior sending decision: " + decision + ",reason=" + reason);
		return decision;
	}

	private static boolean BwDecision(boolean decision, String reason)
	{
		WfLog.Debug(module, "Bandwidth decision: " + decision+ ",reason=" + reason);
		return decision;
	}

	private static boolean CacheDownloadDecision(boolean decision, String reason) {
		WfLog.Debug(module, "Cache download decision: " + decision + ",reason=" + reason);
		return decision;
	}

	/**
	 * Three gates are checked in order, and the first one that fails decides the answer. First an
	 * AP must be in the scan, unless platform limits are ignored. Then the global cell interval
	 * must have passed since mTimestampForBwOnCell. Last, the per-AP interval must have passed on
	 * the same strongest cell AP.
	 */
	private boolean CanTestCellBw()
	{
		synchronized(mLocker)
		{
			if (mIgnorePlatformLimitations || mApMgr.IsAnyAccessPointInScan())
			{
				if (mLimitsAndCounters.HasBwIntervalElapsed(TTrafficReductionIntervals.TRI_BW_INTERVAL_CELL, mTimestampForBwOnCell))
				{
					if (mBwCellStrongestAps.HasBwIntervalElapsedOnSameCell(
							mLimitsAndCounters.GetBwInterval(TTrafficReductionIntervals.TRI_BW_INTERVAL_AP)))
					{
						return BwDecision(true, "Cell BW: ok to test");
					}
					else
					{
						return BwDecision(false, "Cell BW: not enough time since last measurement on same cell");
					}
				}
				else
				{
					return BwDecision(false, "Cell BW: not enough time since last measurement");
				}
			}
			else
			{
				return BwDecision(false, "Cell BW: No Wi-Fi point in scan");
			}
		}
	}
	
	/**
	 * The same as the cell check but without the scan gate. The per-AP interval is checked against
	 * the AP that is connected now.
	 */
	private boolean CanTestWifiBw()
	{
		synchronized(mLocker)
		{
			if (mLimitsAndCounters.HasBwIntervalElapsed(TTrafficReductionIntervals.TRI_BW_INTERVAL_WIFI, mTimestampForBwOnWifi))
			{
				if (mBwWifiAps.HasBwIntervalElapsedOnConnectedAp(
						mLimitsAndCounters.GetBwInterval(TTrafficReductionIntervals.TRI_BW_INTERVAL_AP)))
				{
					return BwDecision(true, "Wi-Fi BW: ok to test");
				}
				else
				{
					return BwDecision(false, "Wi-Fi BW: not enough time since last measurement on connected AP");
				}
			}
			else
			{
				return BwDecision(false, "Wi-Fi BW: not enough time since last measurement");
			}
		}
	}
	
	/**
	 * A Wi-Fi IP connection makes this false even when a cell or WiMAX link is up.
	 */
	private boolean ConnectionIsCellular()
	{
		return (mCellMgr.IsCellConnected() || mWimaxMgr.IsWimaxConnected()) &&
				!mApMgr.HasWiFiIpConnection();
	}
	
	/**
	 * InitTimestamps must come last because it reads through the AP lists created above. The cast
	 * to WfConfig throws ClassCastException if the config is any other ConfigNode type.
	 */
	private void Construct(ConfigNode config, BehaviorMgrItf behaviorMgr, WfDravaNoLimitsAndCountersItf dravaNoLimits)
	{
		WfTrafficReductionConfigStr.Init();
		mLimitsAndCounters = WfTrafficReductionLimitsAndCounters.Create(config, behaviorMgr, dravaNoLimits);
		mCellMgr = CoreFactory.GetCellMgr();
		mWimaxMgr = CoreFactory.GetWimaxMgr();
		mApMgr = (ApMgrInternalItf)CoreFactory.GetApMgr();
		mBwCellStrongestAps = WfTrafficReductionApList.Create(
				TConnType.CNT_CELL, config, mApMgr);
		mBwWifiAps = WfTrafficReductionApList.Create(TConnType.CNT_WIFI, config, mApMgr);
		WfTrafficReductionLimitsConfigObserver limitsConfigObserver =
				WfTrafficReductionLimitsConfigObserver.Create(this);
		WfConfig wfConfig = (WfConfig) config;
		// Both observers receive this instance, so config changes under these two paths can reach
		// it.
		wfConfig.addListener(
				"/wefi/runtime/traffic_reduction/limits",
				limitsConfigObserver);
		WfTrafficReductionIntervalsConfigObserver intervalsConfigObserver =			
				WfTrafficReductionIntervalsConfigObserver.Create(this);
		wfConfig.addListener(
				"/wefi/runtime/traffic_reduction/intervals",
				intervalsConfigObserver);
		InitTimestamps();
	}
	
	private WfTrafficReduction(ConfigNode config, CriticalLocker locker)
	{
		mConfig = config;
		mLocker = locker;
	}

	/**
	 * Only the first call builds the instance. Later calls return that instance and ignore their
	 * arguments.
	 */
	public static WfTrafficReduction Create(ConfigNode config,
									  BehaviorMgrItf behaviorMgr,
									  CriticalLocker locker,
									  WfDravaNoLimitsAndCountersItf dravaNoLimits)
	{
		if (mTheInstance == null)
		{
			// Publish the singleton only after it is fully constructed
			WfTrafficReduction reduction = new WfTrafficReduction(config, locker);
			reduction.Construct(config, behaviorMgr, dravaNoLimits);
			mTheInstance = reduction;
		}
		return mTheInstance;
	}
	
	public static WfTrafficReduction GetInstance()
	{
		if (mTheInstance == null)
		{
			throw new NullPointerException("Traffic Reduction was not initialized");
		}
		return mTheInstance;
	}

	private static long GmtTime()
	{
		return TimeGlobals.GetFactory().GmtTime();
	}
	
	/**
	 * Returns null when no fix is newer than 10 minutes. That null is passed on to
	 * SetLastDravaNoTimeAndLocation.
	 */
	private static WfCoordinates Here()
	{
		WfLocationMgrItf locationMgr = CoreFactory.GetLocationMgr();
		
		if (locationMgr.HasFreshLocation(LOCATION_FRESHNESS_MINUTES * 60 * 1000))
		{
			return WfCoordinates.Create(locationMgr.GetLatitude(), locationMgr.GetLongitude());
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Each AP list reports its most recent saved timestamp. The behavior timestamp falls back to
	 * 0L when the path holds no value.
	 */
	private void InitTimestamps()
	{
		mTimestampForBwOnCell = mBwCellStrongestAps.ReadApsFromConfigAndFindMostRecentTimestamp();
		mTimestampForBwOnWifi = mBwWifiAps.ReadApsFromConfigAndFindMostRecentTimestamp();
		String connType = WfTrafficReductionConfigStr.ConnType(TConnType.CNT_CELL);
		String path =
			WfTrafficReductionConfigStr.TimestampPath("behavior");
		// Read from the same path and connection-type name that StoreTimestamp writes, so the
		// value survives a restart.
		mTimestampForBehaviorOnCell = ((WfConfig)mConfig).getInt64(0L, path, connType);
	}

	private static long LocalTime()
	{
		return TimeGlobals.GetFactory().LocalTime();
	}
	
	private void SetTimestampForBehaviorOnCell()
	{
		mTimestampForBehaviorOnCell = GmtTime();
		StoreTimestamp("behavior",
				TConnType.CNT_CELL, mTimestampForBehaviorOnCell);
	}
	
	private void SetTimestampForBwOnCell()
	{
		mTimestampForBwOnCell = GmtTime();
		// The strongest AP is saved with the same timestamp. This lets
		// HasBwIntervalElapsedOnSameCell compare later tests on that cell.
		mBwCellStrongestAps.SaveStrongestAp(mTimestampForBwOnCell);
	}
	
	private void SetTimestampForBwOnWifi()
	{
		mTimestampForBwOnWifi = GmtTime();
		mBwWifiAps.SaveConnectedAp(mTimestampForBwOnWifi);
	}
	
	/**
	 * Any failure, including a connection type with no config name, is only logged. The in-memory
	 * timestamp set by the caller stays updated.
	 */
	private void StoreTimestamp(String name, TConnType connType, long timestamp)
	{
		try
		{
			String connTypeVal = WfTrafficReductionConfigStr.ConnType(connType);
			if (connTypeVal == null)
			{
				throw new WfException("Connection type " + connType +
		    			" is not assigned with a WfConfig value name");
			}
			String path = WfTrafficReductionConfigStr.TimestampPath(name);
			((WfConfig)mConfig).setInt64(timestamp, path, connTypeVal);
		}
		catch (Exception e)
		{
			WfLog.Warn(module, "Cannot store timestamp for connType=" + connType + ": " + e.toString());
		}
	}

	@Override
	public boolean CanDownloadCommunityCacheFiles()
	{
		synchronized(mLocker)
		{
			// Force talk skips the limit check and leaves mCacheFileLimitType as it was.
			if (!mIsForce)
			{
				// The limit is the Wi-Fi one when Wi-Fi has an IP connection, and the cell one
				// otherwise.
				if (mApMgr.HasWiFiIpConnection())
				{
					mCacheFileLimitType = TTrafficReductionLimits.TRL_CACHE_FILE_LIMIT_WIFI;
				}
				else
				{
					mCacheFileLimitType = TTrafficReductionLimits.TRL_CACHE_FILE_LIMIT_CELL;
				}
				
	    		boolean isLimitReached = mLimitsAndCounters.IsLimitReached(mCacheFileLimitType);
	    		return CacheDownloadDecision(!isLimitReached, " limit (" +
	    				WfTypeStr.TTrafficReductionLimits_(mCacheFileLimitType) + ") " +
	    				(isLimitReached ? "reached" : "not reached"));
			}				
			return CacheDownloadDecision(true, "Force Talk");
		}
	}

	@Override
	public boolean CanSendBehaviorReport()
	{
		// The connection type is read before the lock is taken.
		boolean onCell = ConnectionIsCellular();
		synchronized(mLocker)
		{
			if (!mIsForce)
			{
				// A behavior-triggered talk is allowed without touching the cell timestamp.
				if (mIsForBehavior)
				{
					return BehaviorSendingDecision(true, "Sending behavior triggered server talk");
				}
				if (onCell)
				{
					TTrafficReductionLimits limitType = TTrafficReductionLimits.TRL_BEHAVIOR_LIMIT_CELL;
		    		// Only cellular connections are rate-limited.
		    		if (mLimitsAndCounters.HasBehaviorIntervalElapsed(
		    				limitType, mTimestampForBehaviorOnCell))
		    		{
		    			// A yes answer starts a new interval at once, so a second call straight
		    			// after returns false even if no report was sent.
		    			SetTimestampForBehaviorOnCell();
		    			return BehaviorSendingDecision(true, "Enough time elapsed since last report sent on cell");
		    		}
		    		else
		    		{
		    			return BehaviorSendingDecision(false, "Not enough time elapsed since last report sent on cell");
		    		}
				}
				else
				{
					return BehaviorSendingDecision(true, "Connection is not cellular (probably Wi-Fi)");
				}
			}
			return BehaviorSendingDecision(true, "Force talk");
		}
	}

	@Override
	public boolean CanTestBw(TConnType connType)
	{
		switch(connType)
		{
		// WiMAX shares the cell timestamps and the cell AP list.
		case CNT_CELL:
		case CNT_WIMAX:
			return CanTestCellBw();
		case CNT_WIFI:
			return CanTestWifiBw();
		default:
			WfLog.Warn(module, "unsupported connection type: " + connType);
			return false;
		}
	}

	@Override
	public void CommunityCacheFilesDownloadCompleted()
	{
		synchronized(mLocker)
		{
			WfLog.Debug(module, "Download cache done: type=" +
					WfTypeStr.TTrafficReductionLimits_(mCacheFileLimitType));
			// Counts against the limit type chosen at the last decision, whichever connection is
			// up now.
			mLimitsAndCounters.IncrementCounter(mCacheFileLimitType);
		}
	}

	@Override
	public void OnBandwidthResult(TConnType connType)
	{
		switch(connType)
		{
		case CNT_CELL:
		case CNT_WIMAX:
			// Stamps the time only when a result arrives, so a test that never reports does not
			// start a new interval.
			SetTimestampForBwOnCell();
			return;
		case CNT_WIFI:
			SetTimestampForBwOnWifi();
			return;
		default:
			WfLog.Debug(module, "on andwidth result: unsupported connection type " +
					WfEnumToString.ConnTypeStr(connType));
			return;
		}
	}

	@Override
	public void DravaNoConversationCompleted(
			TDravaNoCompletion completion, boolean onCell)
	{
		// For example, onCell true with STC_SUCCESS records the time and location and then
		// increments TRL_PACKET_LIMIT_CELL.
		TTrafficReductionLimits limitType = onCell ? 
				TTrafficReductionLimits.TRL_PACKET_LIMIT_CELL :
				TTrafficReductionLimits.TRL_PACKET_LIMIT_WIFI;
	    if (completion == TDravaNoCompletion.STC_SUCCESS)
	    {
	    	WfCoordinates coordinates = Here();
	    	// Local time is used here, while the bandwidth and behavior stamps use GMT.
	    	long time = LocalTime();
	    	mLimitsAndCounters.SetLastDravaNoTimeAndLocation(limitType, time, coordinates);
	    }
	    // The counter goes up on every completion, successful or not.
	    mLimitsAndCounters.IncrementCounter(limitType);
		WfLog.Debug(module, "Server Talker done: success=" +
				(completion == TDravaNoCompletion.STC_SUCCESS));
	}

	@Override
	public void SetForceTalk(boolean forceTalk)
	{
		mIsForce = forceTalk;
	}

	@Override
	public void SetIgnorePlatformLimitations(boolean ignore)
	{
		mIgnorePlatformLimitations = ignore;
	}
	
	/**
	 * SetInterval and SetLimit hold mLocker, so they cannot interleave with the decision checks
	 * above.
	 */
	public void SetInterval(TTrafficReductionIntervals interval, int secs)
	{
		synchronized(mLocker)
		{
			mLimitsAndCounters.SetInterval(interval, secs);
		}
	}
	
	@Override
	public void SetIsForBehavior(boolean isForBehavior)
	{
		mIsForBehavior = isForBehavior;
	}
	
	public void SetLimit(TTrafficReductionLimits limit, int num)
	{
		synchronized(mLocker)
		{
			mLimitsAndCounters.SetLimit(limit, num);
		}
	}
}

/*
 * Keeps daily per-type traffic counters and their limits, along with bandwidth, behavior and
 * server-talk intervals, all loaded from configuration. Create runs the private constructor and
 * then Construct, which fills limit defaults, reads validated limits and raw counters, reads
 * intervals, and finally registers the object with the server-talk holder. IncrementCounter and
 * IsLimitReached first zero every counter once the local day number passes the saved reset day,
 * then compare counter with limit while holding the object's lock. Increments are written back to
 * configuration, and a TrafficLimitExceeded notice goes to the behavior manager once a counter
 * reaches its limit. SetLimit and SetInterval change values at runtime; server-talk intervals are
 * passed on to the holder and not kept here.
 */
package com.bratenor.core.net.trfc;

import com.bratenor.behave.BehaviorMgrItf;
import com.bratenor.behave.notif.TrafficLimitExceeded;
import com.bratenor.core.impl.WfTypeStr;
import com.bratenor.cross.factories.logger.CrossDevException;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;
import com.bratenor.time.TimeFactoryItf;
import com.bratenor.time.TimeGlobals;
import com.bratenor.types.hes.TTrafficLimit;
import com.bratenor.types.loc.WfCoordinates;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.xcpt.WfException;

import app.config.ConfigBranch;
import app.config.ConfigNode;
import app.config.WfConfig;
import app.config.WifiSettings;

public class WfTrafficReductionLimitsAndCounters implements WfDravaNoLimitsItf
{
    private static final int BEHAVIOR_INTERVAL_ON_CELL_ID_MINUTES_DEFAULT = 1213;
    private static final int BW_INTERVAL_ON_AP_MINUTES_DEFAULT = 48 * 60;	    // 2880 minutes
    private static final int BW_INTERVAL_ON_CELL_MINUTES_DEFAULT = 6 * 60;	    // 360 minutes  = 6H
    private static final int BW_INTERVAL_ON_WIFI_MINUTES_DEFAULT = BW_INTERVAL_ON_CELL_MINUTES_DEFAULT;
    private static final int CACHE_FILE_LIMIT_CELL_DEFAULT = 10;
    private static final int CACHE_FILE_LIMIT_WIFI_DEFAULT = 10;
    /**
     * 24*60*60*1000 = 86,400,000 still fits in an int, so the int product does not overflow before
     * it is widened to long.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    private static final int PACKET_LIMIT_CELL_DEFAULT = 200;
    private static final int PACKET_LIMIT_WIFI_DEFAULT = 200;
    private static final int SRVR_INTERVAL_MAX_LOCATION_DEFAULT = 100000;
    private static final int SRVR_INTERVAL_MAX_TIME_CELL_DEFAULT = 9 * 60;     // 540 minutes
    private static final int SRVR_INTERVAL_MAX_TIME_WIFI_DEFAULT = 6 * 60;     // 360 minutes
    private static final String module = "TrfcRdct";

    /**
     * Length of the defaults, limits and counters arrays. Every TTrafficReductionLimits value is
     * turned into an index below this through FromEnumToInt.
     */
    private static final int NUMBER_OF_TRL_VALUES = TTrafficReductionLimits.TRL_NUMBER_OF_VALUES.FromEnumToInt();

    private WfConfig mConfig;
    //trigger notifs when limits exceeds
    private BehaviorMgrItf mBehaviorMgr;
    /**
     * Only four entries are set in Construct; every other type defaults to 0, which makes its
     * limit count as reached at once (counter 0 >= limit 0).
     */
    private int[] mLimitDefaults;
    private int[] mLimits;
    /**
     * In-memory copy of the counters also stored under the counters config path; all writes to it
     * happen while holding the lock on this.
     */
    private int[] mCounters;
    private int mBwIntervalCell;
    private int mBwIntervalWifi;
    private int mBwIntervalAp;
    private int mBehaviorIntervalCell;
    private TimeFactoryItf mTimeFactory;
    private WfDravaNoLimitsAndCountersItf mSrvrTalkerHolder;
    /**
     * Day number of the last reset, as computed by LocalTimeDay. It is 0 when config has no
     * reset_day, so the first day check after creation resets everything.
     */
    private int mCountersResetDay;


    /**
     * Only stores collaborators; all loading happens in Construct, so instances must come from
     * Create. The cast means any ConfigNode that is not a WfConfig fails here with
     * ClassCastException.
     */
    private WfTrafficReductionLimitsAndCounters(
        ConfigNode config, BehaviorMgrItf behaviorMgr, WfDravaNoLimitsAndCountersItf srvrTalkerHolder)
    {
        mConfig = (WfConfig) config;
        mBehaviorMgr = behaviorMgr;
        mSrvrTalkerHolder = srvrTalkerHolder;
    }

    /**
     * Only the four packet and cache limits have a notification type. Any other type is logged and
     * reported as TTL_BW_CELL, which NotifyIfLimitExceeded will send for such types.
     */
    private TTrafficLimit AdaptTrafficLimitType(TTrafficReductionLimits type)
    {
      switch (type)
      {
      case TRL_PACKET_LIMIT_CELL:         return TTrafficLimit.TTL_PACKET_CELL;
      case TRL_CACHE_FILE_LIMIT_CELL:     return TTrafficLimit.TTL_CACHE_DNLD_CELL;
      case TRL_PACKET_LIMIT_WIFI:         return TTrafficLimit.TTL_PACKET_WIFI;
      case TRL_CACHE_FILE_LIMIT_WIFI:     return TTrafficLimit.TTL_CACHE_DNLD_WIFI;
      
      default:
                      WfLog.Err(module, new StringBuilder("Invalid enum value: ").append(WfTypeStr.TTrafficReductionLimits_(type)));
          return TTrafficLimit.TTL_BW_CELL;
      }
    }


    /**
     * Order matters: defaults must be filled before InitLimits reads them, and the time factory
     * must be set before any day check. InitIntervals already pushes values into the holder, and
     * registration comes last, after all state is loaded.
     */
    private void Construct()
    {
        mTimeFactory = TimeGlobals.GetFactory();
        mLimitDefaults = new int[NUMBER_OF_TRL_VALUES];
        mLimitDefaults[TTrafficReductionLimits.TRL_PACKET_LIMIT_CELL.FromEnumToInt()] = PACKET_LIMIT_CELL_DEFAULT;
        mLimitDefaults[TTrafficReductionLimits.TRL_CACHE_FILE_LIMIT_CELL.FromEnumToInt()] = CACHE_FILE_LIMIT_CELL_DEFAULT;
        mLimitDefaults[TTrafficReductionLimits.TRL_PACKET_LIMIT_WIFI.FromEnumToInt()] = PACKET_LIMIT_WIFI_DEFAULT;
        mLimitDefaults[TTrafficReductionLimits.TRL_CACHE_FILE_LIMIT_WIFI.FromEnumToInt()] = CACHE_FILE_LIMIT_WIFI_DEFAULT;

        mLimits = new int[NUMBER_OF_TRL_VALUES];
        InitLimits();

        mCounters = new int[NUMBER_OF_TRL_VALUES];
        InitCounters();

        InitIntervals();

        mSrvrTalkerHolder.SetDravaNoLimitsItf(this);
    }


    public static WfTrafficReductionLimitsAndCounters Create(
        ConfigNode config, BehaviorMgrItf behaviorMgr, WfDravaNoLimitsAndCountersItf srvrTalkerHolder)
    {
        WfTrafficReductionLimitsAndCounters that = new WfTrafficReductionLimitsAndCounters(config, behaviorMgr, srvrTalkerHolder);
        that.Construct();
        return that;
    }

    /**
     * Only TRL_BEHAVIOR_LIMIT_CELL has an interval. Any other type gets 0, so
     * HasBehaviorIntervalElapsed is true whenever the timestamp is not in the future.
     */
    private int GetBehaviorInterval(TTrafficReductionLimits type)
    {
        if (type == TTrafficReductionLimits.TRL_BEHAVIOR_LIMIT_CELL)
        {
            return mBehaviorIntervalCell;
        }
        WfLog.Warn(module, new StringBuilder("GetBehaviorInterval: invalid type ").append(WfTypeStr.TTrafficReductionLimits_(type)));
        return 0;
    }

    /**
     * Boxes the value so Double.toString formats it; for example 32.5 becomes "32.5".
     */
    private String GetStringVal(double value) {
        Double dbl = value;
        return dbl.toString();
    }

    private void InitCounters()
    {
      // No defaults array is passed, so missing entries stay 0 and no limit validation applies.
      InitFromConfigValues("/wefi/runtime/traffic_reduction/counters", mCounters, null);
      // Falls back to day 0 when the key is missing (see mCountersResetDay).
      mCountersResetDay = mConfig.getInt32(0, "/wefi/runtime/traffic_reduction/counters", "reset_day");
    }

    /**
     * Fills vals with one int per type index, named by TypeIndexToValueName. A null defs marks the
     * counters case. Any WfException drops all progress: the whole array is rewritten to zeros, or
     * to defs, so values read before the failure are discarded. For example, if reading index 2
     * throws, indexes 0 and 1 are overwritten as well. The node is closed in finally whether or
     * not reading succeeded.
     */
    private void InitFromConfigValues(String confPath, int[] vals, int[] defs)
    {
        WfLog.Debug(module, new StringBuilder("init conf: path=").append(confPath));
        boolean allRead = true;

        ConfigBranch node = null;
        try
        {
            node = mConfig.getNodeByPath(confPath, true);
            node.Open();
            for (int i = 0; i < TTrafficReductionLimits.TRL_NUMBER_OF_VALUES.FromEnumToInt(); i++)
            {
                String valName = WfTrafficReductionConfigStr.TypeIndexToValueName(i);
                int val = 0;

                // Set default - only for limits' defaults, counters' always 0 at init
                if (defs != null)
                {
                    val = defs[i];
                }

                // read the limit/counter in the config
                Integer ival = null;
                // A null result means the key is absent, and the default (or 0) set above is kept.
                ival = node.GetInt32(valName);    // throws
                if (ival != null)
                {
                    val = ival.intValue();
                }

                WfLog.Debug(module, new StringBuilder("init conf: name=").append(valName).append(",val=").append(val));

                // apply restrictions on limits
                if (defs != null)
                {
                    // Only limits are clamped; counters are stored exactly as read.
                    val = ValidateLimitValue(TTrafficReductionLimits.FromIntToEnum(i), val);
                }

                vals[i] = val;
            }
        }
        catch (WfException exc)
        {
            WfLog.Err(module, new StringBuilder("init conf failed:").append(exc.toString()));
            allRead = false;
        }
        finally
        {
            if (node != null)
            {
                node.Close();
            }
        }

        // The fallback does not call ValidateLimitValue. The shipped defaults already meet its
        // rule, since the WiFi packet default of 200 is at least 1.
        if (!allRead)
        {
            WfLog.Err(module, "init default values");
            for (int i = 0; i < TTrafficReductionLimits.TRL_NUMBER_OF_VALUES.FromEnumToInt(); i++)
            {
                int val = 0;
                vals[i] = val;

                //set defaults
                if (defs != null)
                {
                    val = defs[i];
                    vals[i] = val;
                }
            }
        }
    }

    /**
     * Each value falls back to its constant default when the key is missing. The four server-talk
     * values are forwarded to the holder and not stored in fields, so GetBwInterval cannot return
     * them.
     */
    private void InitIntervals()
    {
      mBwIntervalCell = mConfig.getInt32(BW_INTERVAL_ON_CELL_MINUTES_DEFAULT, "/wefi/runtime/traffic_reduction/intervals", "bw_interval_cell");

      mBwIntervalWifi = mConfig.getInt32(BW_INTERVAL_ON_WIFI_MINUTES_DEFAULT, "/wefi/runtime/traffic_reduction/intervals", "bw_interval_wifi");

      mBwIntervalAp = mConfig.getInt32(BW_INTERVAL_ON_AP_MINUTES_DEFAULT, "/wefi/runtime/traffic_reduction/intervals", "bw_interval_ap");

      mBehaviorIntervalCell = mConfig.getInt32(BEHAVIOR_INTERVAL_ON_CELL_ID_MINUTES_DEFAULT, "/wefi/runtime/traffic_reduction/intervals", "behavior_limit_cell");

      int intervalMaxMovementMeters = mConfig.getInt32(SRVR_INTERVAL_MAX_LOCATION_DEFAULT, "/wefi/runtime/traffic_reduction/intervals", "srvr_interval_max_location");
	  mSrvrTalkerHolder.SetMaxDstSinceLastTalkMeters(intervalMaxMovementMeters);

      int intervalMaxCell = mConfig.getInt32(SRVR_INTERVAL_MAX_TIME_CELL_DEFAULT, "/wefi/runtime/traffic_reduction/intervals", "srvr_interval_max_time_cell");
      mSrvrTalkerHolder.SetMaxTimeSinceLastTalkCellMins(intervalMaxCell);

      int intervalMaxWifi = mConfig.getInt32(SRVR_INTERVAL_MAX_TIME_WIFI_DEFAULT, "/wefi/runtime/traffic_reduction/intervals", "srvr_interval_max_time_wifi");
      mSrvrTalkerHolder.SetMaxTimeSinceLastTalkWifiMins(intervalMaxWifi);

      WifiSettings defaults = mConfig.settings;
      // Unlike the others, this fallback comes from the settings object rather than a constant
      // here.
      int intervalMinTime = mConfig.getInt32(defaults.GetSrvrIntervalMinTime(), "/wefi/runtime/traffic_reduction/intervals", "srvr_interval_min_time");
      mSrvrTalkerHolder.SetMinTimeSinceLastTalkMins(intervalMinTime);

      WfLog.Debug(module, new StringBuilder("init conf intervals: bw-c=").append(mBwIntervalCell)
        .append(",bw-w=").append(mBwIntervalWifi)
        .append(",bw-ap=").append(mBwIntervalAp)
        .append(",bw-bhv-c=").append(mBehaviorIntervalCell)
		.append(",srvr-max-dst=").append(intervalMaxMovementMeters)
		.append(",srvr-max-time-c=").append(intervalMaxCell)
		.append(",srvr-max-time-w=").append(intervalMaxWifi)
		.append(",srvr-min-time=").append(intervalMinTime)
		);
    }

    private void InitLimits()
    {
      InitFromConfigValues("/wefi/runtime/traffic_reduction/limits", mLimits, mLimitDefaults);
    }

    /**
     * Integer division gives whole days since the epoch of the LocalTime value; for example,
     * 90,000,000 ms / 86,400,000 gives day 1.
     */
    private int LocalTimeDay()
    {
      return (int) (mTimeFactory.LocalTime() / ONE_DAY_MILLIS);
    }

    /**
     * Sends a notice whenever counter >= limit. IncrementCounter stops incrementing at the limit,
     * so from there on only SetLimit can send it again. It is called from SetLimit without the
     * lock.
     */
    private void NotifyIfLimitExceeded(TTrafficReductionLimits type)
    {
      int typeIndex = type.FromEnumToInt();	// convert limit type to index in counters/limits array

      boolean limitExceeded = mCounters[typeIndex] >= mLimits[typeIndex];	// limit is exceeded
      if (limitExceeded)
      {
          long now = mTimeFactory.LocalTime();
          TTrafficLimit trafficLimitType = AdaptTrafficLimitType(type);
          TrafficLimitExceeded tle = new TrafficLimitExceeded(now, trafficLimitType);
          mBehaviorMgr.Notify(tle);
      }
    }

    /**
     * Zeroes each counter in memory and in config. A failed config write is logged and the loop
     * continues, so memory is reset even if storage is not. The new reset day is then stored. The
     * lock on this is re-entrant, so calling this from methods that already hold it is fine.
     */
    private void ResetCounters()
    {
      synchronized (this)
      {
        for (int i=0; i < NUMBER_OF_TRL_VALUES; ++i)
        {
          mCounters[i] = 0;
    
          String valName = WfTrafficReductionConfigStr.TypeIndexToValueName(i);
          try
          {
            mConfig.setInt32(0, "/wefi/runtime/traffic_reduction/counters", valName);
          }
          catch (WfException exc)
          {
            WfLog.Err(module, new StringBuilder("reset counters: ").append(exc.toString()));
          }
        }
        mCountersResetDay = LocalTimeDay();
      
        try
        {
          mConfig.setInt32(mCountersResetDay, "/wefi/runtime/traffic_reduction/counters", "reset_day");
        }
        catch (WfException e)
        {
            WfLog.Err(module, new StringBuilder("Failed to save counters after reset: ").append(e.toString()));
        }
        WfLog.Debug(module, new StringBuilder("Counters reset on day ").append(mCountersResetDay));        
      }
    }


    private void ResetCountersIfNewDay()
    {
      int currentDay = LocalTimeDay();
      // A strict greater-than means a clock set back to an earlier day does not reset anything.
      // For example, reset day 19000 with current day 19001 triggers a reset, while day 18999 does
      // not.
      if (currentDay > mCountersResetDay)
      {
        ResetCounters();
      }
    }
    
    
    /**
     * Config branch holding the last server-talk time fields and coordinates written by
     * SetLastDravaNoTimeAndLocation.
     */
    private static String DravaNoPath() 
    { 
    	return "/wefi/runtime/server_talk"; 
    }

    
    /**
     * Validates/restricts a limit, according to type
     * 
     * @param type the limit type
     * @param value the value to be validated
     * 
     * @return a validated value of the limit
     */
    private int ValidateLimitValue(TTrafficReductionLimits type, int value)
    {
      // Only the WiFi packet limit is restricted, with a minimum of 1: 0 or -5 become 1, and 7
      // stays 7. Every other type passes through unchanged.
      int retVal = value;
    	
      // WiFi packet limit is at least 1
      if (type == TTrafficReductionLimits.TRL_PACKET_LIMIT_WIFI)
      {
    	  if (retVal < 1)
    	  {
    		  retVal = 1;
    	  }
      }
      
      return retVal;
    }
    
    
    /**
     * Only the three bandwidth types are stored here. Any other type logs a warning and returns 0,
     * which HasBwIntervalElapsed then treats as elapsed.
     */
    public int GetBwInterval(TTrafficReductionIntervals type)
    {
      switch (type)
      {
        case TRI_BW_INTERVAL_CELL:
          return mBwIntervalCell;
    
        case TRI_BW_INTERVAL_WIFI:
          return mBwIntervalWifi;
    
        case TRI_BW_INTERVAL_AP:
          return mBwIntervalAp;
        
        default:
          WfLog.Warn(module, new StringBuilder("GetBwInterval: invalid type ").append(WfTypeStr.TTrafficReductionIntervals_(type)));
          return 0;
      }
    }

    public int GetLimit(TTrafficReductionLimits type)
    {
        // Reads the array directly without taking the lock, unlike IsLimitReached.
        return mLimits[type.FromEnumToInt()];
    }

    public boolean HasBehaviorIntervalElapsed(TTrafficReductionLimits type, long timestamp)
    {
        // Elapsed GMT milliseconds are truncated to whole minutes: 90,000 ms gives 1 minute. A
        // timestamp in the future gives a negative count and so reports not elapsed for any
        // positive interval.
        int minutes = (int) ((mTimeFactory.GmtTime() - timestamp) / (60 * 1000));	// minutes that have passed
        int interval = GetBehaviorInterval(type);
        boolean elapsed = minutes >= interval;

        WfLog.Debug(module, new StringBuilder("Behavior interval: type=").append(WfTypeStr.TTrafficReductionLimits_(type))
          .append(",elapsed=").append(elapsed).append(" (").append(minutes).append("/").append(interval).append(")"));

        return elapsed;
    }

    public boolean HasBwIntervalElapsed(TTrafficReductionIntervals type, long timestamp)
    {
      // A timestamp of zero or below counts as elapsed without reading the clock.
      if (timestamp <= 0)
      {
        return true;
      }

      int minutes = (int) ((mTimeFactory.GmtTime() - timestamp) / (60 * 1000));	// minutes that have passed
      int interval = GetBwInterval(type);
      boolean elapsed = minutes >= interval;

      WfLog.Debug(module, new StringBuilder("BW Interval state: type=").append(WfTypeStr.TTrafficReductionIntervals_(type))
        .append(",elapsed=").append(elapsed).append(" (").append(minutes).append("/").append(interval).append(")"));

      return elapsed;
    }


    /**
     * Checks the day first, so a counter left from a previous day is zeroed before the comparison.
     * Once a counter reaches its limit, further calls do nothing. For example, with limit 200,
     * counter 199 becomes 200, is saved, and triggers the notice; the next call leaves it at 200.
     * A failed save is only logged, and the in-memory increment stands.
     */
    public void IncrementCounter(TTrafficReductionLimits type)
    {
      int typeIndex = type.FromEnumToInt();

      synchronized (this)
      {
        ResetCountersIfNewDay();
        
        if (mCounters[typeIndex] < mLimits[typeIndex])	// If limit not reached
        {
          ++mCounters[typeIndex];	// Increment internal counters array

          String valName = WfTrafficReductionConfigStr.TypeToValueName(type);
          try
          {
            mConfig.setInt32(mCounters[typeIndex], "/wefi/runtime/traffic_reduction/counters", valName);
          }
          catch (Exception e)
          {
            WfLog.Warn(module, new StringBuilder("increment: type=").append(WfTypeStr.TTrafficReductionLimits_(type))
    			.append(",counter not saved. error:").append(e.toString()));
          }

          WfLog.Debug(module, new StringBuilder("increment: type=").append(WfTypeStr.TTrafficReductionLimits_(type))
            .append(",counter=").append(mCounters[typeIndex]));

          NotifyIfLimitExceeded(type);	// fire some specific notifications
        }
      }
    }

    /**
     * Also resets on a new day, so the first query on a new day reports false for every type with
     * a positive limit.
     */
    @Override
    public boolean IsLimitReached(TTrafficReductionLimits type)
    {
      synchronized (this)
      {
        ResetCountersIfNewDay();
        int typeIndex = type.FromEnumToInt();
        boolean limitReached = mCounters[typeIndex] >= mLimits[typeIndex];

        WfLog.Debug(module, new StringBuilder("Limit state: type=").append(WfTypeStr.TTrafficReductionLimits_(type))
          .append(",reached=").append(limitReached).append(" (").append(mCounters[typeIndex]).append("/").append(mLimits[typeIndex]).append(")"));

        return limitReached;
      }
    }

    /**
     * The bandwidth and behavior intervals change only in memory and are not written to config.
     * The server-talk intervals go straight to the holder. Unknown types are logged and ignored.
     */
    public void SetInterval(TTrafficReductionIntervals type, int value)
    {
      WfLog.Debug(module, new StringBuilder("SetInterval: type=").append(WfTypeStr.TTrafficReductionIntervals_(type)).append(",val=").append(value));

      switch (type)
      {
        case TRI_BW_INTERVAL_CELL:
          mBwIntervalCell = value;
          break;

        case TRI_BW_INTERVAL_WIFI:
          mBwIntervalWifi = value;
          break;

        case TRI_BW_INTERVAL_AP:
          mBwIntervalAp = value;
          break;

        case TRI_BEHAVIOR_INTERVAL_CELL:
          mBehaviorIntervalCell = value;
          break;
        
        case TRI_SRVR_INTERVAL_MAX_LOCATION:
        mSrvrTalkerHolder.SetMaxDstSinceLastTalkMeters(value);
	  	  break;

        case TRI_SRVR_INTERVAL_MAX_TIME_CELL:
	      mSrvrTalkerHolder.SetMaxTimeSinceLastTalkCellMins(value);
          break;    
          
        case TRI_SRVR_INTERVAL_MAX_TIME_WIFI:
	      mSrvrTalkerHolder.SetMaxTimeSinceLastTalkWifiMins(value);
          break;

        case TRI_SRVR_INTERVAL_MIN_TIME:
	      mSrvrTalkerHolder.SetMinTimeSinceLastTalkMins(value);
          break;    
        
        default:
          WfLog.Warn(module, new StringBuilder("SetInterval: invalid type ").append(WfTypeStr.TTrafficReductionIntervals_(type)).append(" ignored"));
      }
    }


    /**
     * Chooses the time field from the limit type: cell or WiFi packet. Any other type files a
     * crash report and still continues to the saving step. Coordinates, when given, are stored as
     * Double.toString text under srvr_lat and srvr_lng. Any Throwable during saving becomes a
     * crash report instead of being thrown to the caller.
     */
    public void SetLastDravaNoTimeAndLocation(TTrafficReductionLimits trafficReductionLimitsType, long lastDravaNoTime, WfCoordinates lastDravaNoCoordinates)
    {    
    	String timeFieldName = WfStringUtils.NullString();
    	
    	switch (trafficReductionLimitsType)
    	{
    	  case TRL_PACKET_LIMIT_CELL:
    		timeFieldName = "srvr_cell_time";
    		break;
    		
    	  case TRL_PACKET_LIMIT_WIFI:
    		timeFieldName = "srvr_wifi_time";
    		break;
    		
    	  default:
    	  	CrossDevException exception = new CrossDevException("Unsupported TTrafficReductionLimits");
    	  	String additionalInfo = "trafficReductionLimitsType = " + trafficReductionLimitsType;
            WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "Unsupported TTrafficReductionLimits", exception, additionalInfo);
    	  	break;
    	}
    	
    	String path = DravaNoPath();
    	 
    	try
    	{
    	  if (timeFieldName != null)
    	  {
    	    mConfig.setInt64(lastDravaNoTime, path, timeFieldName);
    	  }
    	    	    	
          if (lastDravaNoCoordinates != null)
    	  {
    	    String latitude = GetStringVal(lastDravaNoCoordinates.GetLatitude());
    	    mConfig.setString(path, latitude, "srvr_lat");
    	    String longitude = GetStringVal(lastDravaNoCoordinates.GetLongitude());
    	    mConfig.setString(path, longitude, "srvr_lng");
    	  }  	  
        }
    	catch (Throwable t)
    	{    		
        	String additionalInfo = "trafficReductionLimitsType = " + trafficReductionLimitsType + ", lastDravaNoTime = " + lastDravaNoTime;
        	WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "Failed to save last server talk detailes to config", t, additionalInfo);
    	}
    }

    
    /**
     * The value is validated and stored under the lock, and the log shows both forms; for example,
     * a WiFi packet value of 0 logs "0(entered)/1(used)". The notification check follows, so
     * lowering a limit below the current count notifies at once: counter 150 with a new limit of
     * 100 sends a notice.
     */
    public void SetLimit(TTrafficReductionLimits type, int value)
    {
      int typeIndex = type.FromEnumToInt();
    
      synchronized (this)
      {
          mLimits[typeIndex] = ValidateLimitValue(type, value);
      }
    
        WfLog.Debug(module, new StringBuilder("SetLimit type=").append(WfTypeStr.TTrafficReductionLimits_(type)).append(",val=").append(value).append("(entered)/").append(mLimits[typeIndex]).append("(used)"));
      NotifyIfLimitExceeded(type);	// just in case the limit was exceeded ...
    }
}

/*
 * Tracks traffic volume for a Wi-Fi channel and a cellular channel and decides whether each
 * connection type may still download or upload. Construct builds both channels from files under a
 * floodgate directory and from the runtime floodgate config branch, then registers for config
 * changes and time polling. Each traffic report goes to the matching channel. Cellular traffic
 * also feeds two TrafficWatcher counters, one of them only while the screen is not interactive,
 * and every report is then forwarded to the behavior manager. Config handling, traffic counting,
 * polling and closure checks share this object's lock for the channels and the restrict status.
 */
package com.bratenor.core.net;

import android.os.PowerManager;

import com.bratenor.behave.BehaviorMgrInternalItf;
import com.bratenor.behave.BehaviorMgrItf;
import com.bratenor.file.FileGlobals;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.WeFiFileUtils;
import com.bratenor.logger.WfLog;
import com.bratenor.net.fgate.WfFloodgateItf;
import com.bratenor.time.TimeGlobals;
import com.bratenor.time.WfCalendarItf;
import com.bratenor.time.WfTimePollingThreadObserverItf;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.lang.xcpt.WfException;

import app.config.ConfigBranch;
import app.config.ConfigChangeListener;
import app.config.ConfigNode;
import app.config.ConfigValue;
import app.config.ConfigValueBase;
import app.config.WfConfig;

import java.io.IOException;

public class WfFloodgate implements WfFloodgateItf, ConfigChangeListener, 
        WfTimePollingThreadObserverItf  {

    /**
     * Byte values handed to the channels as their day, week and month values: cellular 102400,
     * 204800 and 512000; Wi-Fi 1024000, 2048000 and 4096000.
     */
    private static final long CELL_MIN_LIMIT_DAY = 100*1024L;
    private static final long CELL_MIN_LIMIT_WEEK = CELL_MIN_LIMIT_DAY*2;
    private static final long CELL_MIN_LIMIT_MONTH = CELL_MIN_LIMIT_DAY*5;
    private static final long WIFI_MIN_LIMIT_DAY = CELL_MIN_LIMIT_DAY*10;
    private static final long WIFI_MIN_LIMIT_WEEK = WIFI_MIN_LIMIT_DAY*2;
    private static final long WIFI_MIN_LIMIT_MONTH = WIFI_MIN_LIMIT_WEEK*2;
    

    
    
    private ConfigNode mConfig;
    private BehaviorMgrItf mBehaviorMgr;
    private WfFloodgatedChannel mWifi;
    private WfFloodgatedChannel mCell;
    private long mLastUpdateTime;
    /**
     * 1 means background traffic is allowed; the value changes only through the
     * restrict_background_status config value.
     */
    private int mRestrictBackgroundStatus = 1;
    private TrafficWatcher trafficWatcher;
    private TrafficWatcher screenOffTrafficWatcher;
    private PowerManager powerManager;
    

    private static final String module = "Floodgate";
    
    //region privates
    
    private static void Close(FileMgrItf fileMgr, ConfigBranch runtime) {
        if (fileMgr != null)
            fileMgr.Close();

        Close(runtime);
    }

    private static void Close(ConfigBranch runtime) {
        if (runtime != null)
            runtime.Close();
    }

    /**
     * Both watchers get the same limit from maxTimeTrafficGlobal and differ only in their
     * listener. The channels are still null here, so Construct must run before any other method is
     * used.
     */
    private WfFloodgate(ConfigNode config, BehaviorMgrItf behaviorMgr, long maxTimeTrafficGlobal, 
            TrafficWatcher.OnLimitMeetListener limitMeetListener,
            TrafficWatcher.OnLimitMeetListener limitMeetListenerScreenOff,  PowerManager powerManager) {
        super();
        this.powerManager = powerManager;
        mConfig = config;
        mBehaviorMgr = behaviorMgr;
        trafficWatcher = new TrafficWatcher(maxTimeTrafficGlobal, limitMeetListener);
        screenOffTrafficWatcher = new TrafficWatcher(maxTimeTrafficGlobal, limitMeetListenerScreenOff);
    }

    /**
     * Adds a separator only when base does not already end with WeFiFileUtils.Slash(), so a base
     * with or without a trailing separator gives the same path; base must be non-empty or
     * charAt(-1) throws.
     */
    private static String AppendPath(String base, String leaf) {
        StringBuilder sb = new StringBuilder(base);
        char slash = WeFiFileUtils.Slash();
        if (base.charAt(base.length() - 1) != slash)
            sb.append(slash);
        sb.append(leaf);
        return sb.toString();
    }

    private void Construct(String fileDir, ConfigNode root) throws WfException, IOException {
        String  path = AppendPath(fileDir, "floodgate");
        String  confPath = FloodgateConfKey();
        FileMgrItf mgr = FileGlobals.GetFactory().CreateFileMgr();
        //Open file, config, mgr
        ConfigBranch runtime = null;
        WfCalendarItf cal = GetCalendar();
        try {
            runtime = ((WfConfig) root).getNodeByPath(confPath, true);
            
            runtime.Open();
            mgr.Open();
            // The runtime branch and the file manager stay open while both channels are built, and
            // both are closed in finally even if a channel fails.
            mgr.MkDir(path);
            //create channels
            mWifi = CreateChannel(path, "wifi.txt", mgr, runtime, "wifi", cal, WIFI_MIN_LIMIT_DAY, WIFI_MIN_LIMIT_WEEK, 
                    WIFI_MIN_LIMIT_MONTH, TFloodgateEventCode.FEC_WIFI_APPROACH_MAX_DAILY, 
                    TFloodgateEventCode.FEC_WIFI_APPROACH_MAX_WEEKLY, TFloodgateEventCode.FEC_WIFI_APPROACH_MAX_MONTHLY );
            mCell = CreateChannel(path, "cell.txt", mgr, runtime, "cell", cal, 
                    CELL_MIN_LIMIT_DAY, CELL_MIN_LIMIT_WEEK, 
                    CELL_MIN_LIMIT_MONTH, TFloodgateEventCode.FEC_CELL_APPROACH_MAX_DAILY, 
                    TFloodgateEventCode.FEC_CELL_APPROACH_MAX_WEEKLY, TFloodgateEventCode.FEC_CELL_APPROACH_MAX_MONTHLY );
           

        } finally {
            Close(mgr, runtime);
        }
        

        mLastUpdateTime = GmtTime();
        
        // Registration happens only after both channels exist, because the config and polling
        // callbacks dereference mWifi and mCell.
        RegisterForConfigChanges();
        
        ResisterForTimePolling();
        
    }

    private WfFloodgatedChannel CreateChannel(String dir, String fileName, FileMgrItf mgr, ConfigBranch runtime, String leafPath, WfCalendarItf cal,
            long maxTimeTrafficPerDay, long maxTimeTrafficPerWeek, long maxTimeTrafficPerMonth, TFloodgateEventCode dayCode, TFloodgateEventCode weekCode, 
            TFloodgateEventCode monthCode) throws WfException, IOException {
        String path = AppendPath(dir, fileName);
        WfFloodgatedChannel channel;
        ConfigBranch params = null;
        try {
            // Each channel reads its parameters from its own child branch, "wifi" or "cell", under
            // the floodgate runtime branch.
            params = runtime.getChild(leafPath);
            params.Open();
            channel = WfFloodgatedChannel.Create(mBehaviorMgr, path, mgr, params, cal, maxTimeTrafficPerDay, maxTimeTrafficPerWeek, maxTimeTrafficPerMonth,
                    dayCode, weekCode, monthCode );
        } finally {
            Close(params);
        }
        return channel;
    }

    private static String FloodgateConfKey() {
        return "/wefi/runtime/floodgate";
    }
    
    private static WfCalendarItf GetCalendar() {
        return TimeGlobals.GetFactory().GetCalendar();
    }
    
    private static long GmtTime() {
        return TimeGlobals.GetFactory().GmtTime();
    }
    
    /**
     * Routing is by substring and in this order, so any leaf containing "wifi" goes to the Wi-Fi
     * channel even if it also contains "cell". Unknown leaves throw, and like every failure here
     * they are only logged under the Floodgate module.
     */
    private void HandleConfigValueChange(String leaf, ConfigValueBase value) {
        synchronized (this) {
        	try {
        		if (leaf.indexOf("wifi") >= 0) {
        			mWifi.OnConfChange(leaf, value);
        		} else if (leaf.indexOf("cell") >= 0) {
        			mCell.OnConfChange(leaf, value);
        		} else if (leaf.indexOf("restrict_background_status") >= 0) {
        			// Requires a ConfigValue; a null value throws and is only logged, leaving the old
        			// status.
        			mRestrictBackgroundStatus = ((ConfigValue) value).getIntValue();
        		} else {
        	        throw new WfException("Got an update on unsupported value \""+leaf+"\"");
        	    }
         	}
        	catch (Throwable t) {
        		WfLog.Err(module, "Failed to process config value \""+leaf+"\": "+t.toString());
        		
        	}
        }
        
    }
    
    /**
     * Serves both downloads and uploads. Only cellular traffic reaches the watchers, and the
     * screen-off watcher counts it only while PowerManager reports the device as not interactive;
     * other connection types are ignored.
     */
    private void HandleDownloadedBytes(TConnType connType, long numBytes) {
		synchronized (this) {
			switch (connType) {
			case CNT_WIFI:
				mWifi.OnTraffic(numBytes);
				break;
			case CNT_CELL:
				mCell.OnTraffic(numBytes);
				trafficWatcher.addTraffic(numBytes);
				if (!powerManager.isInteractive()) {
					screenOffTrafficWatcher.addTraffic(numBytes);
				}
				break;
			default:
				break;
			}
		}
    }
    
    private boolean IsRestrictBackground(){
        // status 1 allows background traffic; any other value restricts it
        return mRestrictBackgroundStatus != 1;
    }
    
 
    private void RegisterForConfigChanges() {
        String path = FloodgateConfKey();
        ((WfConfig) mConfig).addListener(path, this);
    }
    
    /**
     * The behavior manager must also implement BehaviorMgrInternalItf, or the cast throws
     * ClassCastException.
     */
    private void ReportToBehaviorMgr(TConnType connType, long numDownloadedBytes,
            long numUploadedBytes ) {
        ((BehaviorMgrInternalItf)mBehaviorMgr).OnWefiEngTraffic(connType, numDownloadedBytes, numUploadedBytes);
    }
    
    private void ResisterForTimePolling() {
		TimeGlobals.GetFactory().AddTimePollingThreadObserver(this);
	}
	
    

    
    
    // region public section
    public static WfFloodgateItf Create(String fileDir, ConfigNode config,
            BehaviorMgrItf behaviorMgr, long maxTimeTrafficGlobal, TrafficWatcher.OnLimitMeetListener limitMeetListener,
            TrafficWatcher.OnLimitMeetListener limitMeetListenerScreenOff, PowerManager powerManager)
            throws WfException, IOException {
        WfFloodgate fg = new WfFloodgate(config, behaviorMgr, maxTimeTrafficGlobal, limitMeetListener, limitMeetListenerScreenOff, powerManager );
        fg.Construct(fileDir, config);
        return fg;
    }
    
    // endregion
    
    @Override
    public String GetDebugString() {
        return toString();
    }
    
    @Override
    public boolean IsDownloadClosed(TConnType connType) {
		// Cellular is closed when its channel says so or when background traffic is restricted;
		// Wi-Fi depends only on its channel; any other type is never closed.
		boolean isClosed;
		synchronized (this) {
			switch (connType) {
			case CNT_CELL:
				isClosed = mCell.IsFloodgateClosed()
						|| IsRestrictBackground();
				break;
			case CNT_WIFI:
				isClosed = mWifi.IsFloodgateClosed();
				break;
			default:
				isClosed = false;
				break;
			}
		}
		return isClosed;
	}
    

    @Override
    public boolean IsUploadClosed(TConnType connType) {
        // Uploads follow the same rules as downloads, since both feed the same channel counters.
        return IsDownloadClosed(connType);
    }
    
    @Override
    public void OnDownloadedBytes(TConnType connType, long numBytes) {
        HandleDownloadedBytes(connType, numBytes);
        ReportToBehaviorMgr(connType, numBytes, 0);
    }
    
    @Override
    public void OnUploadedBytes(TConnType connType, long numBytes) {
        // Uploaded bytes go through the same handler as downloads, so they use up the same limits
        // and watcher totals.
        HandleDownloadedBytes(connType, numBytes);
        ReportToBehaviorMgr(connType, 0, numBytes);
    }

    @Override
    public void TimePollingThread_OnPolling(long gmtTime) {
        synchronized (this) {
            // The gmtTime argument is not used; the current time is read again. Channels get a
            // fresh calendar at most once per minute, only when more than 60000 ms have passed
            // since the last update.
            long time = GmtTime();
            if(time - mLastUpdateTime > 60*1000/*1minute*/) {
                WfCalendarItf cal = GetCalendar();
                mWifi.OnTimeChange(cal);
                mCell.OnTimeChange(cal);
                WfLog.Debug(module, toString());/*report the list of channels when the time is updated*/
                mLastUpdateTime = time;
            }
        }
    }

    //region "ConfigChangeListener "overrides
    @Override
    public void WfConfig_OnValueChanged(String leaf, ConfigValueBase oldValue, ConfigValueBase newValue) {
        HandleConfigValueChange(leaf, newValue);
        
    }

    @Override
    public void WfConfig_OnValueCreated(String leaf, ConfigValueBase v) {
        HandleConfigValueChange(leaf, v);
    }

    /**
     * Removals are ignored, so a removed setting is never passed to the channels and the restrict
     * status keeps its last value.
     */
    @Override
    public void WfConfig_OnValueRemoved(String leaf, ConfigValueBase v) {
        
    }

    
    //endregion

    public static class TrafficWatcher {
    	private OnLimitMeetListener listener;
    	private long limit;
    	private long current = 0;
    	
    	
        public TrafficWatcher(long maxLimit, OnLimitMeetListener listener) {
        	this.limit = maxLimit;
        	this.listener = listener;
        }
        
        /**
         * The listener fires on every call once the running total reaches the limit, not just the
         * first time. Example with a limit of 1000: adding 600 stays silent, adding 500 makes 1100
         * and fires, and adding 10 fires again, until clearSavedTraffic resets the total.
         */
        public void addTraffic(long trafficBytes) {
        	current += trafficBytes;
        	if (current >= limit) {
        		listener.limitMeet();
        	}
        }
        
        public void clearSavedTraffic() {
        	current = 0;
        }
        
        public static interface OnLimitMeetListener {
        	public void limitMeet();
        }
    }

    /**
     * Not synchronized, and it needs both channels to exist, so it fails if called before
     * Construct has built them.
     */
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Wi-Fi: ").append(mWifi.toString()).append("; Cell: ").append(mCell.toString());
        return b.toString();
    }
}

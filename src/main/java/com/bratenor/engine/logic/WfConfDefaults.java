/*
 * Supplies the default WifiSettings values. Most getters read the matching engine_ value from the
 * WeFiPrefsDefaults singleton fetched in the constructor, a handful return fixed constants, and
 * IsSslProtocol decides from the application's target SDK level. Nothing is copied into fields, so
 * each call reads the defaults object afresh. toString joins every value into one line for
 * logging.
 */
package com.bratenor.engine.logic;

import android.os.Build;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.prefs.WeFiPrefsDefaults;
import com.bratenor.util.infra.log.FlowLogger;

import app.config.WifiSettings;

public class WfConfDefaults implements WifiSettings {
	/**
	 * Fetched once in the constructor and never replaced, so every getter reads through the same
	 * defaults object.
	 */
	private WeFiPrefsDefaults m_defaultParams;

    public WfConfDefaults() {
    	m_defaultParams = WeFiPrefsDefaults.getInstance();
    }

    public boolean GetBackgroundConnectivity() {
    	return m_defaultParams.engine_getBackgroundConnectivity();
    }
    @Override
    public int GetCollectTelephonyInfo() {
    	// The telephony-collection setting is an int, not a boolean, and is passed through as
    	// stored.
    	return m_defaultParams.engine_getWfCollectTelephonyInfo();
    }
    @Override
    public long GetConnPenaltyPeriodSec() {
    	return m_defaultParams.engine_getConnPenaltyPeriodSec();
    }
    @Override
    public int GetCountBadRssiScans() {
    	return m_defaultParams.engine_getCountBadRssiScans();
    }
    @Override
    public int GetCountBetterWifiScans() {
    	return m_defaultParams.engine_getCountBetterWifiScans();
    }
    @Override
    public int GetCountMinRssiScans() {
    	return m_defaultParams.engine_getCountMinRssiScans();
    }

    @Override
    public int GetDebugInfoEnabled() {
    	return 1;
    }

    @Override
    public long GetDebugInfoInterval() {
    	// one hour
    	return 3600000L;
    }

    @Override
    public boolean GetDebugInfoSaveToExtDir() {
    	return false;
    }
    @Override
    public long GetInetPenaltyPeriodSec() {
    	return m_defaultParams.engine_getInetPenaltyPeriodSec();
    }

    @Override
    public int GetInstalledAppsCounterMax() {
    	// Fixed at 1 regardless of the stored defaults, alongside the fixed 23-hour interval
    	// below.
    	return 1;
    }

    @Override
    public long GetInstalledAppsInterval() {
    	// 23 hours
    	return 82800000L;
    }

    @Override
    public int GetMinRssiForConnecting() {
    	return m_defaultParams.engine_getMinRssiForConnecting();
    }
    @Override
    public int GetMinRssiToRemainConnected() {
    	return m_defaultParams.engine_getMinRssiToRemainConnected();
    }

    public int GetNumInetTests() {
    	return m_defaultParams.engine_getNumInetTests();
    }
    
    @Override
    public int GetOpnMinRssiForConnecting() {
    	return m_defaultParams.engine_getOpnMinRssiForConnecting();
    }
    @Override
    public int GetOpnMinRssiToRemainConnected() {
    	return m_defaultParams.engine_getOpnMinRssiToRemainConnected();
    }
    
    public long GetScanIntervalCellScrnOffSec() {
    	return m_defaultParams.engine_getScanIntervalCellScrnOffSec();
    }

    public long GetScanIntervalCellScrnOnSec() {
    	return m_defaultParams.engine_getScanIntervalCellScrnOnSec();
    }
    public long GetScanIntervalWifiScrnOffSec() {
    	return m_defaultParams.engine_getScanIntervalWifiScrnOffSec();
    }

    public long GetScanIntervalWifiScrnOnSec() {
    	return m_defaultParams.engine_getScanIntervalWifiScrnOnSec();
    }

    public boolean GetSendAdvertisingId() {
    	// Fixed at false; no defaults lookup is made.
    	return false;
    }
    
    @Override
    public int GetSignifRssiChangeToScan() {
    	return m_defaultParams.engine_getSignifRssiChangeToScan();
    }

    @Override
    public int GetSrvrIntervalMinTime() {
    	// The value is returned as read, with no unit conversion between the two method names.
    	return m_defaultParams.engine_getSrvrIntervalMinTimeMin();
    }

    @Override
    public long GetTmRemoveFromBlacklistSec() {
    	return m_defaultParams.engine_getTmRemoveFromBlacklistSec();
    }
    
    @Override
    public boolean IsControlWifiOffAllowed() {
    	return m_defaultParams.engine_getControlWifiOffAllowed();
    }
    

    @Override
    public boolean IsSslProtocol() {
		// SSL is used when the application targets API level 28 or later
    	int sdkTargetVersion = SingleWeFiApp.getInstance().App().getApplicationInfo().targetSdkVersion;
    	if(sdkTargetVersion >= 28){
    		FlowLogger.i("true Build.VERSION.SDK_INT:", Build.VERSION.SDK_INT);
    		return true;
		}else{
    		FlowLogger.i("false Build.VERSION.SDK_INT:", Build.VERSION.SDK_INT);
    		return false;
		}
	 }

	/**
	 * The three keep-alive flags use lowercase get names, unlike the other getters, and each
	 * delegates straight to its engine_ counterpart.
	 */
	public boolean getKeepAliveEnableForever(){
    	return m_defaultParams.engine_getKeepAliveEnableForever();
    }
    
	public boolean getKeepAliveEnableIfScreenOff(){
    	return m_defaultParams.engine_getKeepAliveEnableIfScreenOff();
    }
    
	public boolean getKeepAliveEnableIfBatteryNotOptimized(){
    	return m_defaultParams.engine_getKeepAliveEnableIfBatteryNotOptimized();
    }
    
	@Override
	public String toString() {
		// Calling IsSslProtocol here writes a FlowLogger line each time the string is built, and
		// every other value is read from the defaults at that moment.
		return "MinRssiForConnecting=" + GetMinRssiForConnecting() +
		", MinRssiToRemainConnected=" + GetMinRssiToRemainConnected() +
		", OpnMinRssiForConnecting=" + GetOpnMinRssiForConnecting() +
		", OpnMinRssiToRemainConnected=" + GetOpnMinRssiToRemainConnected() +
		", CountMinRssiScans=" + GetCountMinRssiScans() +
		", CountBadRssiScans=" + GetCountBadRssiScans() +
		", CountBetterWifiScans=" + GetCountBetterWifiScans() +
		", SignifRssiChangeToScan=" + GetSignifRssiChangeToScan() +
		", InetPenaltyPeriod=" + GetInetPenaltyPeriodSec() +
		", ConnPenaltyPeriod=" + GetConnPenaltyPeriodSec() +
		", TmRemoveFromBlacklist=" + GetTmRemoveFromBlacklistSec() +
		", NumInetTests=" + GetNumInetTests() +
		", BackgroundConnectivity=" + GetBackgroundConnectivity() +
		", ScanIntervalWifiScrnOn=" + GetScanIntervalWifiScrnOnSec() +
		", ScanIntervalCellScrnOn=" + GetScanIntervalCellScrnOnSec() +
		", ScanIntervalWifiScrnOff=" + GetScanIntervalWifiScrnOffSec() +
		", ScanIntervalCellScrnOff=" + GetScanIntervalCellScrnOffSec() +
		", SrvrIntervalMinTime=" + GetSrvrIntervalMinTime() +
	    ", DebugInfoEnabled=" + GetDebugInfoEnabled() +
	    ", DebugInfoInterval=" + GetDebugInfoInterval() +
	    ", DebugInfoSaveToExtDir=" + GetDebugInfoSaveToExtDir() +
	    ", InstalledAppsCounterMax=" + GetInstalledAppsCounterMax() +
	    ", InstalledAppsInterval=" + GetInstalledAppsInterval() +
	    ", SendAdvertisingId=" + GetSendAdvertisingId() +
	    ", IsSslProtocol=" + IsSslProtocol() +
	    ", IsControlWifiOffAllowed=" + IsControlWifiOffAllowed() +
    	", GetCollectTelephonyInfo=" + GetCollectTelephonyInfo() +
		", getKeepAliveEnableForever=" + getKeepAliveEnableForever() +
	    ", getKeepAliveEnableIfScreenOff=" + getKeepAliveEnableIfScreenOff() +
	    ", getKeepAliveEnableIfBatteryNotOptimized=" + getKeepAliveEnableIfBatteryNotOptimized();
	}
}

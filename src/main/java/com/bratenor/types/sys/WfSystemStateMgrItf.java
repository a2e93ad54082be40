/*
 * Holds the device's battery, power, screen, radio, operation-mode and hotspot state behind
 * getters and setters. It also keeps observers, added with AddObserver and removed with
 * RemoveObserver. The setters take the same arguments as the matching callbacks in
 * WfSystemStateMgrObserverItf; for example, SetWiFiCardState and SystemStateMgr_OnNewWiFiCardState
 * both take state, rx, tx and signal.
 */
package com.bratenor.types.sys;

import com.bratenor.types.hes.TBatteryChargingState;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfSystemStateMgrItf extends WfUnknownItf {

	// Readers

	public TBatteryChargingState GetBatteryCharge();
	public int GetBatteryChargePercent();
    public TCellCardState GetCellCardState();
	public TDeviceOperationMode GetDeviceOperationMode();
    public TConnType GetDeviceActiveConnectionType();
    /**
     * Both switch times are returned as long values in local time.
     */
    public long GetLastWifiSwitchLocalTime();
    public long GetLastScreenSwitchLocalTime();
    
    /**
     * Get the mobile hotspot state
     */
    public TMobileHotspotState GetMobileHotspotState(); 
	public TPowerSupply GetPowerSupply();
	public TScreenLock GetScreenLock();
	public TScreenState GetScreenState();
	public TWiFiCardState GetWiFiCardState();
	
	// Modifiers
	
	public void AddObserver(WfSystemStateMgrObserverItf observer);
	public void RemoveObserver(WfSystemStateMgrObserverItf observer);
    
	public void SetBatteryCharge(TBatteryChargingState batteryCharge);
	public void SetBatteryChargePercent(int chargePercent);
    /**
     * The card state is set together with rx and tx counters and a signal value, the same four
     * values the cell card callback receives.
     */
    public void SetCellCardState(TCellCardState state, long rx, long tx, int signal);
    public void SetDeviceOperationMode(TDeviceOperationMode deviceOperationMode);
    public void SetMobileDataAvailable(boolean isMobilePush);
	public void SetPowerSupply(TPowerSupply powerSupply);
	public void SetScreenLock(TScreenLock screenLock);
	/**
	 * Screen state and lock are set together here, while SetScreenLock changes only the lock.
	 */
	public void SetScreenState(TScreenState screenState, TScreenLock screenLock);
	public void SetWiFiCardState(TWiFiCardState state, long rx, long tx, int signal);
}

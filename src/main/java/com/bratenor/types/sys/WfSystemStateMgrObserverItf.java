/*
 * Callbacks for listeners of the system state manager, one per kind of change: screen state and
 * lock, cell and WiFi card state with rx, tx and signal, device operation mode, hotspot state,
 * battery charge state and percent, and power supply. The interface has no default methods, so an
 * implementer must provide all of them.
 */
package com.bratenor.types.sys;

import com.bratenor.types.hes.TBatteryChargingState;
import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfSystemStateMgrObserverItf extends WfUnknownItf {
   public void SystemStateMgr_OnNewScreenState(TScreenState state);
	public void SystemStateMgr_OnNewScreenLock(TScreenLock screenLock);

    public void SystemStateMgr_OnNewCellCardState(TCellCardState state, long rx, long tx, int signal);
	public void SystemStateMgr_OnNewWiFiCardState(TWiFiCardState state, long rx, long tx, int signal);
   public void SystemStateMgr_OnNewDeviceOperatorMode(TDeviceOperationMode deviceOperationMode);
    public void SystemStateMgr_OnMobileHotspotState(TMobileHotspotState hotspotState);

	public void SystemStateMgr_OnBatteryChargeState(TBatteryChargingState batteryCharge);
	public void SystemStateMgr_OnBatteryChargeRate(int batteryChargePercent);
    public void SystemStateMgr_OnNewPowerSupply(TPowerSupply chargeSupplyMod);
}

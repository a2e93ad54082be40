/*
 * A public interface for test tooling. It adds debug toasts, a profile limit, external storage use
 * and a set of numeric and boolean WeFi tuning values on top of the package-private open-network
 * and client-mode hooks.
 */
package com.bratenor.sdk.client;

public interface ITestSettingChanger extends ILowSettingChanger
{

	void setEnableDebugToasts(boolean setEnallDebugToasts);
	
	void ChangeMaxProfiles(int max);
	
	void setUseCPExternalStorage(boolean set);

	/**
	 * Each Wf setter takes one raw value, and this interface applies no range checks.
	 */
	void setWfWifiSecondsAfterExhausted(int val);
	void setWfBehaviorFileMaxItems(int val);
	void setWfBehaviorFileAlmostFullPercent(int val);
	void setWfSwitchWiFiOnSuspendMinutesAuto(int val);
	void setWfSwitchWiFiOffSuspendMinutesAuto(int val);
	void setWfWifiMetersFromAutoOff(int val);
	void setWfWifiNotMovingMeters(int val);
	void setWfWifiNotMovingSeconds(int val);
	void setWfWifiMinBatteryWhileCharging(int val);
	void setWfWifiMinBatteryWhileNotCharging(int val);
	void setWfSwitchWiFiPluggedIn(boolean val);
	void setWfSwitchWiFiSuspendMinutes(int val);
	void setWfSwitchWiFiFavoriteLocation(boolean val);
	
}

/*
 * Declares the callbacks through which operating-system changes (battery, cell, Wi-Fi, airplane
 * mode, calls, screen, scans and saved Wi-Fi profiles) reach one listener. Most callbacks receive
 * the shared OSState object instead of the changed value, so an implementation reads what it needs
 * from that object, which its owner keeps mutating.
 */
package com.bratenor.engine.os.events;

import com.bratenor.sdk.common.WeFiApProfile;
import com.bratenor.sdk.common.WeFiCallState;
import com.bratenor.types.Bssid;
import com.bratenor.util.types.Ssid;

public interface OSEventsLstnr {
	public abstract void onBatteryStateChanged(OSState osState);
	public abstract void onCellTypeChanged(OSState osState);
	public abstract void onCellPhoneTypeChanged(OSState osState);
	/**
	 * Receives only a flag: OsContext calls this only when the network operator id string changed,
	 * passing true when the roaming type constant also differs from its previous value.
	 */
	public abstract void onCellProviderChanged(boolean isRoamingChanged);
	public abstract void onCellSignalStrengthChanged(OSState osState);
	public abstract void onCellDataActivityChanged(OSState osState);
	public abstract void onDataAvailableChanged(OSState osState);
	public abstract void onCellDataStateChanged(OSState osState);
	public abstract void onCidOrBsidChanged(OSState osState);
	public abstract void onLacOrNidChanged(OSState osState);
	public abstract void onCellServiceStateChanged(OSState osState);
	public abstract void onCellSidChanged(OSState osState);
	public abstract void onWiFiStateChanged(OSState osState);
	public abstract void onAirplaneModeChanged(OSState osState);

	public abstract void onCallStateChange(WeFiCallState callStateCurrent, WeFiCallState callStateNew);
	public abstract void onScreenStateChanged(OSState osState);

	public abstract void onForeignConnectionAttemptDetected(Ssid lastConnectRequest, Bssid bssid);

	public abstract void onScanReceived();
	
	void onWiFiRssiChanged();
	
	void onScreenLockChanged(boolean isLocked);

	public void onWiFiProfilesChanged(WeFiApProfile[] profiles);
}

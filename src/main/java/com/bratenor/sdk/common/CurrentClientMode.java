package com.bratenor.sdk.common;

import android.content.Context;
import android.util.Log;

import com.bratenor.base.BaseLogger;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.util.base.LogChannel;
import com.bratenor.util.infra.WeFiUtil;

/**
 * Provides storage and access to the currently/lately used 'client mode'.
 */
public enum CurrentClientMode {
	
	/** The single instance. */
	INSTANCE;
	
	/** The Constant LOG. */
	private static final LogChannel LOG = BaseLogger.getLogger();
	
	
	/** The development monitor mode. */
	private ProvisionClientMode developmentMonitorMode = ProvisionClientMode.DONT_CARE;

	/**
	 * Kept only in memory, so it returns to DONT_CARE when the process restarts. The stored
	 * monitor mode persists across restarts.
	 */
	public ProvisionClientMode getDevelopmentMonitorMode() {
		return developmentMonitorMode;
	}

	/**
	 * Gets the monitor mode.
	 *
	 * @return the stored monitor mode, active mode if none was stored
	 */
	public ProvisionClientMode monitorMode() {
		
		// Preference file and key must match setMonitorMode. A missing entry yields ACTIVE_MODE.
		ProvisionClientMode mode =	ProvisionClientMode.fromInt(SingleWeFiApp.getInstance().App().getSharedPreferences("app_mode", Context.MODE_PRIVATE).
				getInt("provision_moder", ProvisionClientMode.ACTIVE_MODE.value()));
		
		Log.d("CurrentClientMode", "Current mode is " + mode + " developmentMonitorMode = " + developmentMonitorMode);
		
		return mode;
	}

	public void setDevelopmentMonitorMode(ProvisionClientMode developmentMonitorMode) {
		this.developmentMonitorMode = developmentMonitorMode;
	}

	/**
	 * Sets the monitor mode.
	 *
	 * @param mode the mode to store
	 */
	public void setMonitorMode (ProvisionClientMode mode) {
		// The stored value is read only to log a mode switch together with the caller's stack
		// trace.
		ProvisionClientMode currentMode = ProvisionClientMode.fromInt(SingleWeFiApp.getInstance().App().getSharedPreferences("app_mode", Context.MODE_PRIVATE).
				getInt("provision_moder", ProvisionClientMode.ACTIVE_MODE.value()));
		if (mode != currentMode) {
			Log.d("CurrentClientMode", "setMonitorMode - switch mode from " + currentMode + " to " + mode + " " + WeFiUtil.getStackTraceStr(0));
		}
		// apply() writes to disk asynchronously, but a monitorMode() call later in the same
		// process already sees the new value.
		SingleWeFiApp.getInstance().App().getSharedPreferences("app_mode", Context.MODE_PRIVATE).edit().putInt("provision_moder", mode.value()).apply();
	}

}

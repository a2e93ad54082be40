/*
 * Gives callers of ConnectivityMngrItf access to the platform ConnectivityManager, forwarding most
 * calls directly. At construction it looks up two methods by name on the manager's runtime class
 * through reflection. If either lookup fails, its field stays null and the matching getter returns
 * a fixed default instead of failing. The active connection type is derived from the interface
 * name of the active network.
 */
package com.bratenor.infra.os.factories;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;

import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.lang.reflect.Method;

public class WeFiConnectivityMgr implements ConnectivityMngrItf {

	// Logger
	private final static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.CONNECTIVITY_MGR);
	// Method for getting mobile data state
	private Method mGetMobileDataEnabledMethod = null;
	// Method for getting data saver mode
	private Method mGetRestrictBackgroundStatus = null;

	private ConnectivityManager m_conMn;

	public WeFiConnectivityMgr(Context context) {
		m_conMn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		try {
			// getDeclaredMethod searches only the runtime class itself, not its superclasses. Any
			// failure, including a missing method, is logged as a warning, and the method stays
			// null.
			mGetMobileDataEnabledMethod = Class.forName(
					m_conMn.getClass().getName())
					.getDeclaredMethod("getMobileDataEnabled");
			mGetMobileDataEnabledMethod.setAccessible(true);
		} catch (Exception e) {
			LOG.w("getMobileDataEnabled not found. ",e.getMessage());
		}

		try {
			mGetRestrictBackgroundStatus = Class.forName(
					m_conMn.getClass().getName())
					.getDeclaredMethod("getRestrictBackgroundStatus");
			mGetRestrictBackgroundStatus.setAccessible(true);
		} catch (Exception e) {
			LOG.w("getRestrictBackgroundStatus not found. ",e.getMessage());
		}
	}

	/**
	 * Example: an active network on interface "wlan0" gives CNT_WIFI. Any other interface name, or
	 * missing link properties or name, gives CNT_CELL. No active network gives CNT_NONE.
	 */
	private TConnType getConnTypeApi23() {
		TConnType currentConnection = TConnType.CNT_NONE;
		LinkProperties currentProp;
		Network currentNetwork;

		currentNetwork = m_conMn.getActiveNetwork();
		if (currentNetwork == null) {
			currentConnection = TConnType.CNT_NONE;
			return currentConnection;
		}

		currentProp = m_conMn.getLinkProperties(currentNetwork);
		if (currentProp != null && currentProp.getInterfaceName() != null) {
			LOG.d("getConnTypeApi23 Interface is ",currentProp.getInterfaceName());
			// Classification rests only on the substring "wlan" in the interface name; no
			// transport or capability check is made.
			if (currentProp.getInterfaceName().contains("wlan")) {
				currentConnection = TConnType.CNT_WIFI;
			} else {
				currentConnection = TConnType.CNT_CELL;
			}
		}
		else {
			currentConnection = TConnType.CNT_CELL;
		}

		return currentConnection;
	}

	public TConnType getActiveConnectionType() {
		TConnType currentConnection = TConnType.CNT_NONE;
		currentConnection = getConnTypeApi23();

		LOG.i("Active Connection is ",currentConnection);

		return currentConnection;

	}

	public NetworkInfo getActiveNetworkInfo() {
		return m_conMn.getActiveNetworkInfo();
	}

	public NetworkInfo[] getAllNetworkInfo() {
		return m_conMn.getAllNetworkInfo();
	}

	public boolean getMobileDataEnabled() {
		// Mobile data is reported as enabled whenever the method could not be found or its call
		// throws.
		if (mGetMobileDataEnabledMethod == null) {
			return true; // Method not found, use default
		}
		try {
			return (Boolean) mGetMobileDataEnabledMethod.invoke(m_conMn);
		} catch (Exception e) {
			LOG.e("could not execute getMobileDataEnabled. ",e.getMessage());
			return true; // Set default
		}
	}

	public NetworkInfo getNetworkInfo(WeFiDataConnectionType type) {
		// The value from type.getValue() is passed as the platform's integer network type.
		return m_conMn.getNetworkInfo(type.getValue());
	}

	public int getRestrictBackgroundStatus() {
		// Both a missing method and a failed call report the data-saver restriction as disabled.
		if (mGetRestrictBackgroundStatus == null) {
			return ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED; // Method not found, use default
		}
		try {
			Integer status = (Integer) mGetRestrictBackgroundStatus.invoke(m_conMn);
			LOG.d("getRestrictBackgroundStatus: ", status);
			return status;
		} catch (Exception e) {
			LOG.e("could not execute getRestrictBackgroundStatus. ",e.getMessage());
			return ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED; // Set default
		}
	}

}

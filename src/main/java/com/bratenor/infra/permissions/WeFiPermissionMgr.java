package com.bratenor.infra.permissions;

import android.content.Context;
import android.os.Build;

import com.bratenor.datapolling.permissions.PermissionType;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

/**
 * Static helpers to check whether the app's permissions are enough
 * to successfully execute its requirements
 */
public class WeFiPermissionMgr {
	private static LoggerWrapper sLogger = null;
	
    private static WfPrmsnPopupsItf s_prmsnPopupsMgr;

    /**
     * Passes the context to PermissionType, whose enabled() checks the methods below rely on, so
     * call this before them.
     */
    static public void init(Context context) {
    	PermissionType.setContext(context);
    }
    
	/**
	 * Either coarse or fine location is enough here.
	 */
	static public boolean isLocationPermitted() {
		return (PermissionType.ACCESS_COARSE_LOCATION.enabled() || PermissionType.ACCESS_FINE_LOCATION.enabled()); 		
	}    
    
	/**
	 * In SDK 28 and up, a location permission and CHANGE_WIFI_STATE are required,
	 * below that ACCESS_FINE_LOCATION is required
	 */
	static public boolean isWifiScanPermitted() {
		
		// Below 28 only fine location counts, so coarse alone returns false there.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)) {
			return isLocationPermitted() &&
						PermissionType.CHANGE_WIFI_STATE.enabled();
		}
		else {
			return PermissionType.ACCESS_FINE_LOCATION.enabled();
		}
	}
	
	static public void setLogger() {
		sLogger = 	 LoggerWrapper.getLogger(LogSection.PERMISSIONS);
	}

	public static void setPrmsnPopupsMgr(WfPrmsnPopupsItf prmsnPopupsMgr) {
		s_prmsnPopupsMgr = prmsnPopupsMgr;
	}
}

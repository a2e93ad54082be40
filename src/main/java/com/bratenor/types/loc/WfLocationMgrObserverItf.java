/*
 * Callback for location fixes; each optional value (speed, bearing, altitude) arrives next to a
 * flag saying whether it is present.
 */
package com.bratenor.types.loc;

import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * Observe changes in location manager
 */
public interface WfLocationMgrObserverItf extends WfUnknownItf {
	public void LocationMgr_OnLocationReportReceived (long aLocationLocalTime, double aLatitude, double aLongitude, int aAccuracy, TLocationSource aSource, 
			boolean aHasSpeed, float aSpeed, boolean aHasBearing, float aBearing, boolean aHasAltitude, double aAltitude);
}

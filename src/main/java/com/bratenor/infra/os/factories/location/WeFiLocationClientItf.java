/*
 * Package-private contract through which WeFiLocationMgr routes "google_api" provider calls;
 * WeFiLocationClient implements it with the fused provider and a cached last fix.
 */
package com.bratenor.infra.os.factories.location;

import android.app.PendingIntent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Looper;

interface WeFiLocationClientItf {
	Location getLastLocation();
	boolean isEnabled();

	public void removeUpdates();
	public void requestLocationUpdates(LocationListener listener, Looper looper);
	public void removeUpdates(PendingIntent intent);
	public void requestLocationUpdates(LocationListener listener);
	public void requestLocationUpdates(PendingIntent intent);
}

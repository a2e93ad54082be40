/*
 * Supplies location fixes from Google Play services' fused location provider and caches the latest
 * fix for getLastLocation. At construction, when Play services are available and fine or coarse
 * permission is granted, it fetches the provider's last location into the cache. Listener-based
 * requests forward a fix only when it is the first one or lies more than 5 metres from the cached
 * fix, and update the cache as they do. PendingIntent requests go straight to the provider. The
 * startup fetch, both filters and onLocationChanged all overwrite the one shared cache.
 */
package com.bratenor.infra.os.factories.location;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.bratenor.datapolling.playservices.PlayServicesUtil;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

public class WeFiLocationClient implements
		LocationListener,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, WeFiLocationClientItf {
	@Override
	public void removeUpdates() {}

	@Override
	public void requestLocationUpdates(android.location.LocationListener listener, Looper looper) {
		if (!isEnabled()) return;

		// Fixes arrive on the given looper and reach the listener only through deliverIfMoved.
		fusedLocationClient.requestLocationUpdates(new LocationRequest.Builder(102).build(),
			location -> deliverIfMoved(listener, location),looper);
	}

	@Override
	public void removeUpdates(PendingIntent intent) {
		fusedLocationClient.removeLocationUpdates(intent);
	}

	/**
	 * Unlike the looper variant, the executor passed below runs each callback on the thread that
	 * hands it over and swallows any Throwable, so a failing listener cannot escape into the
	 * provider's dispatch.
	 */
	@Override
	public void requestLocationUpdates(android.location.LocationListener listener) {

		if(!isEnabled()) return;
		/*
		 * Request location updates with a callback object, to deliver updates
		 * to a local method
		 */
		fusedLocationClient.requestLocationUpdates(
			new LocationRequest.Builder(102).
					build(),
			runnable -> runIgnoringErrors(runnable),
			location -> filterAndDeliver(listener, location)
		);
	}

	@Override
	public void requestLocationUpdates(PendingIntent intent) {
		// Returns quietly without either location permission, so a caller cannot tell a refused
		// request from an accepted one.
		if(!isEnabled()) return;
		fusedLocationClient.requestLocationUpdates(new LocationRequest.Builder(102).build(),
				intent);
	}

	private static final LoggerWrapper LOG = LoggerWrapper
			.getLogger(LogSection.Location);
	
	
	private static final String tag = "GoogleLocationService";

	private final FusedLocationProviderClient fusedLocationClient;
	private final Context context;
	/**
	 * Most recent fix seen from any source; it is null until the first fix arrives and is also the
	 * reference point for the 5 m filter.
	 */
	private Location lastKnownLocation;
	/**
	 * Allows exactly one retry in onConnectionFailed and is cleared on the first failure, whatever
	 * its error code.
	 */
	private boolean m_tryReconnect = true;

	public WeFiLocationClient(Context context) {
		this.context = context;
		fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

		connectIfPosible();
	}

	private void connectIfPosible()
	{
		if (isServiceAvailable())
		{
			observeLocation();
		}
	}

	private boolean isServiceAvailable()
	{
		return PlayServicesUtil.isGoogleServiceAvailable(context);
	}

	private void setLastKnownLocation(Location location)
	{
		lastKnownLocation = location;
	}

	/**
	 * Example: with point A cached, a new fix 3 m away is dropped and A stays cached, while a
	 * later fix 6 m from A is delivered and becomes the new reference. Because onLocationChanged
	 * and the startup fetch also overwrite the cache, distance is measured from the latest cached
	 * fix, not necessarily the last one delivered.
	 */
	private void filterAndDeliver(android.location.LocationListener deligate, Location location)
	{
		if (location != null) {
			if (lastKnownLocation == null)
			{
				lastKnownLocation = location;
				deligate.onLocationChanged(lastKnownLocation);
			}
			else
			{
				if (location.distanceTo(lastKnownLocation) > 5.0F)
				{
					lastKnownLocation = location;
					deligate.onLocationChanged(lastKnownLocation);
				}
			}
		}

	}

	private static void runIgnoringErrors(Runnable onlyRunnable) {
		try {
			onlyRunnable.run();
		} catch (Throwable e) {
			// errors thrown by the delivered callback are ignored
		}
	}

	/**
	 * Applies the same rule as filterAndDeliver and is used by the looper-based request.
	 */
	private void deliverIfMoved(android.location.LocationListener deligate, Location location)
	{
		if (location != null) {
			if (lastKnownLocation == null)
			{
				lastKnownLocation = location;
				deligate.onLocationChanged(lastKnownLocation);
			}
			else
			{
				if (location.distanceTo(lastKnownLocation) > 5.0F)
				{
					lastKnownLocation = location;
					deligate.onLocationChanged(lastKnownLocation);
				}
			}
		}

	}

	@Override
	public Location getLastLocation()
	{
		return lastKnownLocation;
	}
	
	/**
	 * Permission is checked only when a context exists, and the fetched location lands in the
	 * cache asynchronously through setLastKnownLocation.
	 */
	private void observeLocation() { 
		if(context!=null) {
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
		}
		fusedLocationClient.getLastLocation().addOnSuccessListener(this::setLastKnownLocation);
	}

	@Override
	public boolean isEnabled()
	{
		if(context==null)
			return false;
		// Either fine or coarse permission is enough.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		return true;
	}


	@Override
	public void onConnected(Bundle bundle)
	{
		LOG.d(tag +": connected");
	}


	@Override
	public void onConnectionFailed(ConnectionResult result) {
		int errorCode = result.getErrorCode();

		String errString = PlayServicesUtil.getErrorString(errorCode);

		if (m_tryReconnect)
		{
			m_tryReconnect = false;
			// Only these three codes trigger the retry, which repeats the last-location fetch. Any
			// other code on the first failure is not logged at all.
			if (errorCode ==  ConnectionResult.INTERNAL_ERROR ||
					errorCode ==  ConnectionResult.NETWORK_ERROR ||
					errorCode ==  ConnectionResult.DEVELOPER_ERROR)
			{
				LOG.d(tag+": connction failed, errString= " + errString + " trying to connect one more time.");
				observeLocation();
			}
		}
		else
		{
			LOG.d(tag +": connction failed, errString= " + errString);
		}

	}


	@Override
	public void onConnectionSuspended(int cause) {
		String sCause = "";
		switch (cause) {
		case CAUSE_NETWORK_LOST:
			sCause = "NETWORK_LOST";
			break;
		case CAUSE_SERVICE_DISCONNECTED:
			sCause = "SERVICE_DISCONNECTED";
			break;
		default:
			sCause = "UNKNOWN";
			break;
		}
		LOG.d(tag +": ConnectionSuspended, err=", sCause);
	}


	/**
	 * Stores the fix unfiltered and calls no delegate.
	 */
	@Override
	public void onLocationChanged(Location location) {
		this.lastKnownLocation = location;
	}
}

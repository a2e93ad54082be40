package com.bratenor.infra.os.factories.location;

import android.app.PendingIntent;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

/**
 * Mirrors android.location.LocationManager signatures, so an implementation can add a provider
 * name the platform doesn't know (see WeFiLocationMgr.GOOGLE_API).
 */
public interface LocationManagerItf {
	/**
	 * Adds a GPS status listener.
	 *
	 * @param listener GPS status listener object to register
	 *
	 * @return true if the listener was successfully added
	 *
	 * @see #removeGpsStatusListener
	 */
	public boolean addGpsStatusListener(GpsStatus.Listener listener);

	/**
	 * WeFiLocationMgr wraps this listener in an OnNmeaMessageListener, one wrapper per listener.
	 */
	public boolean addNmeaListener(GpsStatus.NmeaListener listener);

	/**
	 * Units as in LocationManager: radius in meters, expiration in milliseconds.
	 */
	public void addProximityAlert(double latitude, double longitude,
			float radius, long expiration, PendingIntent intent);

	/**
	 * Test provider settings are passed through unchanged.
	 */
	public void addTestProvider(String name, boolean requiresNetwork,
			boolean requiresSatellite, boolean requiresCell,
			boolean hasMonetaryCost, boolean supportsAltitude,
			boolean supportsSpeed, boolean supportsBearing, int powerRequirement,
			int accuracy);

	public void clearTestProviderEnabled(String provider);

	public void clearTestProviderLocation(String provider);

	public void clearTestProviderStatus(String provider);
	
	/**
	 * Retrieves a list of the available location providers.
	 *
	 * @return List of Strings containing names of the location providers
	 */
	public List<String> getAllProviders();

	/**
	 * Returns the name of the provider that best meets the given criteria.
	 *
	 * @param criteria the set of criteria that the provider must meet
	 *
	 * @param enabledOnly a boolean indicating whether only providers that are
	 * currently enabled should be returned
	 *
	 * @return name of the best provider that meets the criteria
	 */
	public String getBestProvider(Criteria criteria, boolean enabledOnly);

	/**
	 * Retrieves information about the current status of the GPS engine.
	 *
	 * @param status object containing GPS status details, or null.
	 * @return status object containing updated GPS status.
	 */
	public GpsStatus getGpsStatus(GpsStatus status);

	/**
	 * Returns a Location indicating the data from the last known location fix
	 * obtained from the given provider.
	 *
	 * @param provider the name of the provider
	 *
	 * @return the last known location for the provider, or null
	 *
	 * @see #requestLocationUpdates
	 * @see #removeUpdates
	 */
	public Location getLastKnownLocation(String provider);

	/**
	 * Returns the information associated with the location provider of the
	 * given name, or null.
	 *
	 * @param name the provider name
	 *
	 * @return a LocationProvider, or null
	 *
	 * @see #getProviders
	 */
	public LocationProvider getProvider(String name);

	/**
	 * Returns a list of the names of LocationProviders.
	 *
	 * @param enabledOnly if true then only the providers which are currently
	 * enabled are returned.
	 *
	 * @return list of Strings containing names of the providers
	 */
	public List<String> getProviders(boolean enabledOnly);

	/**
	 * Returns a list of the names of location providers that satisfy the given
	 * criteria, and are either enabled or disabled, depending on the given
	 * flag value.
	 *
	 * @param criteria the criteria that the returned providers must match
	 *
	 * @param enabledOnly if true then only the providers which are currently
	 * enabled are returned.
	 *
	 * @return list of Strings containing names of the providers
	 */
	public List<String> getProviders(Criteria criteria, boolean enabledOnly);

	/**
	 * Returns a boolean indicating whether the provider is enabled.
	 *
	 * @return a boolean indicating whether the provider is enabled.
	 */
	public boolean isProviderEnabled(String provider);

	/**
	 * Removes a GPS status listener.
	 *
	 * @param listener GPS status listener object to remove
	 */
	public void removeGpsStatusListener(GpsStatus.Listener listener);

	/**
	 * Removes the wrapper that addNmeaListener made for this listener.
	 */
	public void removeNmeaListener(GpsStatus.NmeaListener listener);

	public void removeProximityAlert(PendingIntent intent);

	public void removeTestProvider(String provider);

	/**
	 * The provider name selects the backend. Remove with the same name that was used to request.
	 */
	public void removeUpdates(PendingIntent intent, String provider);
	
	public void removeUpdates(LocationListener listener, String provider);
	
	/**
	 * minTime in milliseconds, minDistance in meters, as in LocationManager.
	 */
	public void requestLocationUpdates(String provider, long minTime,
			float minDistance, PendingIntent intent);

	public void requestLocationUpdates(String provider, long minTime,
			float minDistance, LocationListener listener);

	public void requestLocationUpdates(String provider, long minTime,
			float minDistance, LocationListener listener, Looper looper);
	
	/**
	 * Provider-specific command, forwarded with its extras.
	 */
	public boolean sendExtraCommand(String provider, String command,
			Bundle extras);

	public void setTestProviderEnabled(String provider, boolean enabled);

	public void setTestProviderLocation(String provider, Location loc);

	/**
	 * updateTime in milliseconds.
	 */
	public void setTestProviderStatus(String provider, int status, Bundle extras,
										long updateTime);


}

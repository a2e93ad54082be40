/*
 * Implements LocationManagerItf over Android's LocationManager and adds one extra provider name,
 * GOOGLE_API, whose requests go to a WeFiLocationClientItf instead. Each method that routes by
 * provider compares the name case-insensitively, so "Google_API" takes the same path. Every other
 * call, including the GPS status, proximity and test-provider methods, goes straight to the
 * platform manager. When the client cannot be created, GOOGLE_API is still listed by
 * getAllProviders but reports disabled and has no last location. Legacy NMEA listeners are adapted
 * to OnNmeaMessageListener through a map, so the same wrapper can be removed later.
 */
package com.bratenor.infra.os.factories.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.location.OnNmeaMessageListener;
import android.os.Bundle;
import android.os.Looper;

import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeFiLocationMgr  implements LocationManagerItf {

	private LocationManager m_locMgr;
	private WeFiLocationClientItf m_locService;
	/**
	 * Maps each legacy listener to its single wrapper; the map is guarded by synchronizing on the
	 * map itself.
	 */
	private final Map<GpsStatus.NmeaListener, OnNmeaMessageListener> m_nmeaListeners = new HashMap<>();
	private static final LoggerWrapper LOG = LoggerWrapper
			.getLogger(LogSection.WiFi);

	@Override
	public List<String> getProviders(boolean enabledOnly) {
		// The list from the platform is extended in place with GOOGLE_API.
		List<String> providers = m_locMgr.getProviders(enabledOnly);
		if (m_locService!=null){
			// An exception from isEnabled is printed and treated as disabled, so with enabledOnly
			// true GOOGLE_API is then left out.
			boolean serviceEnabled = false;
			try {
				serviceEnabled = m_locService.isEnabled();
			} catch (Throwable thr) {
				thr.printStackTrace();
			}

			// With enabledOnly false, the name is added whenever a client exists, enabled or not.
			if (enabledOnly){
				if(serviceEnabled){
					providers.add(GOOGLE_API);
				}
			}else{
				providers.add(GOOGLE_API);
			}
		}

		return providers;
	}

	public static final String GOOGLE_API = "google_api";
	
	@Override
	public void removeUpdates(PendingIntent intent, String provider) {
		if (provider.equalsIgnoreCase(GOOGLE_API))
			m_locService.removeUpdates(intent);
		else
			m_locMgr.removeUpdates(intent);
	}

	@Override
	public void requestLocationUpdates(String provider, long minTime,
			float minDistance, LocationListener listener) {
		// minTime and minDistance are not passed on for GOOGLE_API; the client applies its own
		// first-fix-or-more-than-5-m rule instead.
		if (provider.equalsIgnoreCase(GOOGLE_API))
			m_locService.requestLocationUpdates(listener);
		else
			m_locMgr.requestLocationUpdates(provider, minTime, minDistance,
						listener);		
	}

	@Override
	public void removeUpdates(LocationListener listener,
			String provider) {
		// For GOOGLE_API, the client's no-argument removeUpdates is called and the listener is not
		// passed along.
		if (provider.equalsIgnoreCase(GOOGLE_API))
			m_locService.removeUpdates();
		else
			m_locMgr.removeUpdates(listener);		
	}

	@Override
	public void requestLocationUpdates(String provider, long minTime,
			float minDistance, LocationListener listener, Looper looper) {
		if (provider.equalsIgnoreCase(GOOGLE_API))
			m_locService.requestLocationUpdates(listener, looper);
		else
			m_locMgr.requestLocationUpdates(provider, minTime, minDistance,
						listener, looper);		
	}

	@Override
	public void requestLocationUpdates(String provider, long minTime,
			float minDistance, PendingIntent intent) {
		if (provider.equalsIgnoreCase(GOOGLE_API))
			m_locService.requestLocationUpdates(intent);
		else
			m_locMgr.requestLocationUpdates(provider, minTime, minDistance,
					intent);
		
	}

	@Override
	public List<String> getProviders(Criteria criteria, boolean enabledOnly) {
		// Unlike the other getProviders, this one never includes GOOGLE_API.
		return m_locMgr.getProviders(criteria, enabledOnly);
	}

	public WeFiLocationMgr(Context context){
		try{
			m_locMgr = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		
		
			try {
				// An IncompatibleClassChangeError here is logged and leaves m_locService null
				// while m_locMgr stays usable; any other Throwable is logged by the outer catch.
				m_locService = new WeFiLocationClient(context);
			}
			catch(IncompatibleClassChangeError err){
				LOG.e("WeFiLocation - GooglePlayServices version desicion - Using old version");
			}
		}
		catch(Throwable e){
			LOG.ex(e);
		}
	}
	@Override
	public boolean addGpsStatusListener(GpsStatus.Listener listener) {
		return m_locMgr.addGpsStatusListener(listener);
	}

	@Override
	public boolean addNmeaListener(final GpsStatus.NmeaListener listener) {
		OnNmeaMessageListener wrapper;
		synchronized (m_nmeaListeners) {
			// Reusing an existing wrapper means a repeated add hands the platform the same object
			// rather than a second one.
			wrapper = m_nmeaListeners.get(listener);
			if (wrapper == null) {
				wrapper = new OnNmeaMessageListener() {
					@Override
					public void onNmeaMessage(String message, long timestamp) {
						// The legacy callback takes its arguments in the opposite order, timestamp
						// first.
						listener.onNmeaReceived(timestamp, message);
					}
				};
				m_nmeaListeners.put(listener, wrapper);
			}
		}
		return m_locMgr.addNmeaListener(wrapper);

	}

	@Override
	public void addProximityAlert(double latitude, double longitude,
			float radius, long expiration, PendingIntent intent) {
		m_locMgr.addProximityAlert(latitude, longitude, radius, expiration, intent);
		
	}

	@Override
	public void addTestProvider(String name, boolean requiresNetwork,
			boolean requiresSatellite, boolean requiresCell,
			boolean hasMonetaryCost, boolean supportsAltitude,
			boolean supportsSpeed, boolean supportsBearing,
			int powerRequirement, int accuracy) {
		m_locMgr.addTestProvider(name, requiresNetwork, requiresSatellite, 
				requiresCell, hasMonetaryCost, supportsAltitude, supportsSpeed, 
				supportsBearing, powerRequirement, accuracy);
	}

	@Override
	public void clearTestProviderEnabled(String provider) {
		m_locMgr.clearTestProviderEnabled(provider);
		
	}

	@Override
	public void clearTestProviderLocation(String provider) {
		m_locMgr.clearTestProviderLocation(provider);
		
	}

	@Override
	public void clearTestProviderStatus(String provider) {
		m_locMgr.clearTestProviderStatus(provider);

	}

	@Override
	public List<String> getAllProviders() {
		List<String> providers = m_locMgr.getAllProviders();
		// GOOGLE_API is added whether or not a client exists, unlike in getProviders.
		providers.add(GOOGLE_API);
		return providers;
	}

	@Override
	public String getBestProvider(Criteria criteria, boolean enabledOnly) {
		return m_locMgr.getBestProvider(criteria, enabledOnly);
	}

	@Override
	public GpsStatus getGpsStatus(GpsStatus status) {
		return m_locMgr.getGpsStatus(status);
	}

	@Override
	public Location getLastKnownLocation(String provider) {
		// Returns the client's cached fix, which is null before the first fix arrives or without a
		// client.
		if (provider.equalsIgnoreCase(GOOGLE_API))
			return m_locService != null ? m_locService.getLastLocation() : null;
		else
			return m_locMgr.getLastKnownLocation(provider);
	}

	@Override
	public LocationProvider getProvider(String name) {
		// GOOGLE_API has no platform LocationProvider, so null is returned for it.
		if (name.equalsIgnoreCase(GOOGLE_API))
			return null;
		else
			return m_locMgr.getProvider(name);

	}

	@Override
	public boolean isProviderEnabled(String provider) {
		if (provider.equalsIgnoreCase(GOOGLE_API))
			return m_locService != null && m_locService.isEnabled();
		else
			return m_locMgr.isProviderEnabled(provider);
	}

	@Override
	public void removeGpsStatusListener(GpsStatus.Listener listener) {
		m_locMgr.removeGpsStatusListener(listener);

	}

	@Override
	public void removeNmeaListener(GpsStatus.NmeaListener listener) {
		OnNmeaMessageListener wrapper;
		synchronized (m_nmeaListeners) {
			// The entry is removed under the lock but unregistered after it; a listener that was
			// never added has no wrapper, and nothing is unregistered.
			wrapper = m_nmeaListeners.remove(listener);
		}
		if (wrapper != null)
			m_locMgr.removeNmeaListener(wrapper);

	}

	@Override
	public void removeProximityAlert(PendingIntent intent) {
		m_locMgr.removeProximityAlert(intent);

	}

	@Override
	public void removeTestProvider(String provider) {
		m_locMgr.removeTestProvider(provider);

	}

	@Override
	public boolean sendExtraCommand(String provider, String command,
			Bundle extras) {
		return m_locMgr.sendExtraCommand(provider, command, extras);
	}

	@Override
	public void setTestProviderEnabled(String provider, boolean enabled) {
		m_locMgr.setTestProviderEnabled(provider, enabled);

	}

	@Override
	public void setTestProviderLocation(String provider, Location loc) {
		m_locMgr.setTestProviderLocation(provider, loc);

	}

	@Override
	public void setTestProviderStatus(String provider, int status,
			Bundle extras, long updateTime) {
		m_locMgr.setTestProviderStatus(provider, status, extras, updateTime);

	}

}

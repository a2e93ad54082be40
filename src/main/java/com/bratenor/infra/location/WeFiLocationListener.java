/*
 * Turns Android location callbacks into holder calls. On a fix it stores the location, asks the
 * holder to remove the provider listeners, and runs the holder's onLocationDetected on the
 * ENGINE_CORE pool rather than on the callback thread. A mock location takes the same pool path
 * without unregistering.
 */
package com.bratenor.infra.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.sdk.common.WeFiLocationProvider;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

class WeFiLocationListener implements LocationListener {

	private static final LoggerWrapper LOG = LoggerWrapper
			.getLogger(LogSection.Location);

	@Override
	public void onLocationChanged(Location location) {
		try {
			LOG.d("WeFiLocationListener.onLocationChanged: ", location);
			// Kept in a field that the runnable reads when it runs, so a newer fix arriving first
			// overwrites it.
			m_currLocation = location;
			m_locationListenersHolder
					.unregisterLocationListener(WeFiLocationListener.this);
			// Moves detection handling off the main-looper thread on which updates were requested.
			new LocationChangedRunnable(PoolExecutor.ENGINE_CORE,
					"Location Listener").submitOnThreadPool();
		} catch (Throwable th) {
			ErrorReportsMngr.errorReport(th, "Location=", location);
		}
	}

	/**
	 * Provider enable, disable and status callbacks are ignored.
	 */
	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public WeFiLocationListener(LocationListenersHolder locationListenerHolder,
			WeFiLocationProvider provider) {
		m_locationListenersHolder = locationListenerHolder;
		m_provider = provider;
	}

	@Override
	public String toString() {
		return m_provider.toString();
	}

	public String getProviderName() {
		return m_provider.getName();
	}

	/**************** Mock to test location request ************************/
	public void onMockLocation(Location location) {
		// No unregister here, since a mock listener is not registered with the manager.
		m_currLocation = location;
		new LocationChangedRunnable(PoolExecutor.ENGINE_CORE,
				"Mock Location Listener").submitOnThreadPool();
	}

	/**
	 * Reads the outer listener's m_currLocation at run time, not at submit time.
	 */
	public class LocationChangedRunnable extends WeFiRunnable {

		public LocationChangedRunnable(PoolExecutor executor, String description) {
			super(executor, description);
		}

		@Override
		public void onRun() {
			if (m_currLocation != null) {
				m_locationListenersHolder.onLocationDetected(m_currLocation);

			} else {
				WeFiRunnable.LOG.w("WeFiLocationListener: currLocation is null - could not resolve location!");
			}
		}
	}

	/**
	 * Reports an error when the provider name is none of network, gps, fused or passive, compared
	 * case-insensitively.
	 */
	private void reportUnknowProvider(Location location) {
		String locProvider = location.getProvider();
		if (!"network".equalsIgnoreCase(locProvider)
				&& !"gps".equalsIgnoreCase(locProvider)
				&& !"fused".equalsIgnoreCase(locProvider)
				&& !"passive".equalsIgnoreCase(locProvider))
			ErrorReportsMngr.errorReport(new Exception(
					"Unknown Location provider name"), "providerName=",
					locProvider);
	}

	private LocationListenersHolder m_locationListenersHolder;
	private WeFiLocationProvider m_provider;
	private Location m_currLocation;
}

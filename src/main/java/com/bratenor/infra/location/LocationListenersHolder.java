package com.bratenor.infra.location;

import android.location.Location;

/**
 * Receives the fixes of its WeFiLocationListeners and lets a listener unregister itself
 * (WeFiLocationDetector).
 */
public interface LocationListenersHolder {
    void onLocationDetected(Location loc);

    void unregisterLocationListener(WeFiLocationListener caller);
}

package com.bratenor.infra.location;

import com.bratenor.sdk.common.WeFiLocation;

/**
 * Told of each accepted location fix (the engine's connection switcher).
 */
public interface LocationDetectedListener {
    void onLocationDetected(WeFiLocation location);
}

/*
 * Combines Play services connection and failure callbacks with a way to stop activity-recognition
 * updates.
 */
package com.bratenor.infra.motion;

import com.google.android.gms.common.api.GoogleApiClient;

public interface WeFiActivityRecognizerItf extends GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public void removeActivityUpdates();

}

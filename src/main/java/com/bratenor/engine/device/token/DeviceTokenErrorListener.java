/*
 * Turns a Volley error callback into a call to forwardVolleyError, together with the state
 * captured when the listener was built.
 */
package com.bratenor.engine.device.token;

import android.content.Context;

import com.android.volley.VolleyError;

import network.Callback;

public final class DeviceTokenErrorListener implements Callback {
    public final int retryCount;
    public final Context context;
    public final DeviceTokenFetcher fetcher;
    public final DeviceTokenFetcher.FetchDeviceTokenResult result;

    /**
     * The context, fetcher, pending result and retry count are fixed here. Each error on this
     * listener forwards these same four values, so a different retry count needs a new listener.
     */
    public DeviceTokenErrorListener(Context context, DeviceTokenFetcher fetcher, DeviceTokenFetcher.FetchDeviceTokenResult result, int retryCount) {
        this.retryCount = retryCount;
        this.context = context;
        this.fetcher = fetcher;
        this.result = result;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        DeviceTokenFetcher$fetchFromBackend$1.forwardVolleyError(this.retryCount,  this.context,  this.fetcher,  this.result,  error);
    }
}

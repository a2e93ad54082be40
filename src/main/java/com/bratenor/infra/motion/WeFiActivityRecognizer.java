/*
 * Subscribes the app to Play services activity recognition and routes each detection to
 * ActivityRecognitionService through a PendingIntent. The constructor builds a GoogleApiClient
 * with this object as its connection and failure listener, but only when the recognition
 * permission is granted, and connects only when Play services is available. onConnected then
 * requests updates at the stored interval. removeActivityUpdates undoes that request and cancels
 * the PendingIntent, and does nothing until a connection has produced one. Connection failures are
 * logged, with a single retry for a few error codes when mTryReconnect is set.
 */
package com.bratenor.infra.motion;

import app.dotsindicator.StringFormatter;

import androidx.core.content.ContextCompat;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.bratenor.datapolling.playservices.PlayServicesUtil;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

public class WeFiActivityRecognizer implements WeFiActivityRecognizerItf {
    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.Location);
    private static final String tag = "GoogleActivityRecService";
    /**
     * Created in requestActivityUpdates on each connection and null until then, which lets
     * removeActivityUpdates skip removal before any request was made.
     */
    private PendingIntent mCallbackIntent;
    /**
     * Stays null when the permission check in the constructor fails, so no callbacks are
     * registered and removeActivityUpdates must check for null.
     */
    private GoogleApiClient mApiClient;
    private Context mContext;
    /**
     * Detection interval passed unchanged to requestActivityUpdates, which takes it in
     * milliseconds.
     */
    private int mInterval;
    private boolean mTryReconnect;

    public WeFiActivityRecognizer(Context context, int interval) {
        if (context.checkCallingOrSelfPermission("com.google.android.gms.permission.ACTIVITY_RECOGNITION") == PackageManager.PERMISSION_GRANTED) 
        {
            GoogleApiClient.ConnectionCallbacks callback = this;
            GoogleApiClient.OnConnectionFailedListener failedListener = this;
            mApiClient = new GoogleApiClient.Builder(context)
            .addApi(ActivityRecognition.API)
            .addConnectionCallbacks(callback)
            .addOnConnectionFailedListener(failedListener)
            .build();

            mContext = context;
            mInterval = interval;

            // Without Play services the client is built but never connected, so onConnected never
            // fires and no updates are requested.
            if (PlayServicesUtil.isGoogleServiceAvailable(context)) {
                mApiClient.connect(); // try to connect to play services
                LOG.d(tag + ": trying to connect to service");
            }
        }
    }

    /**
     * Runs from onConnected, so the client is connected when the request is made, and each call
     * replaces mCallbackIntent.
     */
    private void requestActivityUpdates() {
        // setup the intent which will be invoked by play services
        Intent  intent = new Intent(mContext, ActivityRecognitionService.class);

        // With request code 0 and FLAG_UPDATE_CURRENT, each reconnect gets the same PendingIntent,
        // so the cancel in removeActivityUpdates matches it. It is mutable: Play services fills
        // the result into it (an immutable one drops the fill-in).
        int flags = PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        mCallbackIntent = PendingIntent.getService(mContext, /*requestCode*/0, intent, flags);

        // Updates are requested on every release. A failure here is logged, not rethrown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                if(ContextCompat.checkSelfPermission(mContext,"android.permission.ACTIVITY_RECOGNITION") != PackageManager.PERMISSION_GRANTED){

                    ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(
                            mApiClient,
                            mInterval,
                            mCallbackIntent
                    );
                }else {
                    ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(
                            mApiClient,
                            mInterval,
                            mCallbackIntent
                    );
                }
            } catch (Exception e){
                LOG.e(tag + ": requestActivityUpdates falid " + e.getMessage());
            }
        } else {
            try {
                ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(
                        mApiClient,
                        mInterval,
                        mCallbackIntent
                );
            } catch (Exception e){
                LOG.e(tag + ": requestActivityUpdates falid " + e.getMessage());
            }
        }

        // Logged whether or not the request above succeeded.
        LOG.d(tag + ": requestActivityUpdates called");
    }

    @Override
    public void onConnected(Bundle bundle) {
        LOG.d(tag + ": connected");

        requestActivityUpdates();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        int err = connectionResult.getErrorCode();
        String errStr = PlayServicesUtil.getErrorString(connectionResult.getErrorCode());

        // Clearing the flag before reconnecting limits this to one retry, so a second failure
        // takes the else branch. In this branch, error codes other than the three listed are not
        // logged.
        if (mTryReconnect) {
            mTryReconnect = false;

            if ((err == ConnectionResult.INTERNAL_ERROR) || (err == ConnectionResult.NETWORK_ERROR) || (err == ConnectionResult.DEVELOPER_ERROR)) {
                // retry the connection once for these errors
                LOG.d(StringFormatter.concat(tag + ": connction failed, errString= ", errStr, " trying to connect one more time."));
                mApiClient.connect();
            }
        } else {
            LOG.d(StringFormatter.concat(tag + ": connction failed, errString= ", errStr));
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Only logs. Updates are requested again only through onConnected.
        LOG.d(tag + ": suspended");
    }

    @Override
    public void removeActivityUpdates() {
        // Serializes callers of this method on the recognizer instance.
        synchronized (this) {
            if ( mApiClient != null )
            {
                // Removal needs a connected client. While disconnected, nothing is removed and the
                // PendingIntent is not cancelled.
                if (mApiClient.isConnected()) {
                    if (mCallbackIntent != null) {
                        ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(mApiClient, mCallbackIntent);
                        // Cancelling after removal invalidates the PendingIntent so the service is
                        // no longer started through it. mCallbackIntent itself is left non-null.
                        mCallbackIntent.cancel();
                    }
                }
            }
        }
    }
}

package com.bratenor.datapolling.playservices;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Google Play services checks used before the location and activity-recognition clients connect.
 */
public class PlayServicesUtil {

    public static boolean isGoogleServiceAvailable(Context context) {
        // Any result other than SUCCESS, such as a missing, disabled or outdated service, counts
        // as unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static String getErrorString(int errorCode) {
        return GoogleApiAvailability.getInstance().getErrorString(errorCode);
    }
}

/*
 * Lazily builds one shared instance that holds an advertising client obtained from
 * WeFiAdvertisingClient, and exposes a static query for the limit-ad-tracking flag that turns any
 * exception into false.
 */
package com.bratenor.datapolling.factories.advertising;

import android.content.Context;

public class AdvertisingInfo {

    private static String TAG = AdvertisingInfo.class.getSimpleName();

    private static AdvertisingInfo mInstance;
    private AdvertisingClientItf advertisingClient;

    private AdvertisingInfo(Context c) {
        advertisingClient = WeFiAdvertisingClient.getAdvertisingClient(c);
    }

    /**
     * Uses double-checked creation, so only the first caller's Context builds the client and any
     * Context passed later is ignored.
     */
    private static AdvertisingInfo instance(Context c) {
        if (mInstance == null) {
            synchronized (AdvertisingInfo.class) {
                if (mInstance == null) {
                    mInstance = new AdvertisingInfo(c);
                }
            }
        }

        return mInstance;
    }

    public static boolean isLimitAdTrackingEnabled(Context c) {
        boolean isEnabled = false;
        try {
            isEnabled = instance(c).advertisingClient.isLimitAdTrackingEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnabled;
    }
}

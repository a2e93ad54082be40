package com.bratenor.datapolling.factories.advertising;

import android.content.Context;

/**
 * Stand-in for the advertising-ID client of the ads services, which this build does not carry:
 * with no advertising ID on the device, ad tracking counts as limited.
 */
class WeFiAdvertisingClient implements AdvertisingClientItf {

    static AdvertisingClientItf getAdvertisingClient(Context c) {
        return new WeFiAdvertisingClient();
    }

    @Override
    public boolean isLimitAdTrackingEnabled() {
        return true;
    }
}

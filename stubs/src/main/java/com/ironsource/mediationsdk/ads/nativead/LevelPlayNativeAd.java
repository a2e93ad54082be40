package com.ironsource.mediationsdk.ads.nativead;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Stand-in for the mediation SDK's native ad (not served by a registry): no ad network is linked in,
 * so an ad never loads; it keeps the error of its last failed load.
 */
public final class LevelPlayNativeAd {
    private IronSourceError loadError;

    /** The ad's load failed with error (app.dispatch2.DispatchedTask kind 2 hands it over). */
    public static void e(LevelPlayNativeAd ad, IronSourceError error) {
        if (ad != null) {
            ad.loadError = error;
        }
    }
}

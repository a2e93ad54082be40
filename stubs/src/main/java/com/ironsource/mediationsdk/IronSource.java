package com.ironsource.mediationsdk;

import android.app.Activity;

/**
 * Stand-in for the ad mediation SDK (not served by a registry): it tracks whether an activity
 * is in the foreground, and shows no ads.
 */
public final class IronSource {
    private static Activity resumed;

    private IronSource() {
    }

    public static synchronized void onResume(Activity activity) {
        resumed = activity;
    }

    public static synchronized void onPause(Activity activity) {
        if (resumed == activity) {
            resumed = null;
        }
    }

    /** No ad network is linked in: no rewarded video is ever loaded (no fill). */
    public static boolean isRewardedVideoAvailable() {
        return false;
    }

    /** No ad network is linked in, so no rewarded video is ever available: nothing is shown. */
    public static void showRewardedVideo(String placementName) {
    }
}

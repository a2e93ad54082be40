/*
 * Routes SDK error reports, custom keys, user ids and token requests to Firebase through the
 * IAnalytics and IAnalyticsId wrappers held in static fields. Each public call first asks
 * isInitialized, which looks for Firebase apps and caches the outcome in sFBExists. When that
 * probe throws, both wrappers are swapped for NulFbObject, which only logs.
 * getWeFiAppAffinityLevel separately maps the host app's package name to an affinity level.
 */
package com.bratenor.fcm;

import pool.TokenConsumer;

import com.google.firebase.FirebaseApp;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.util.ArrayList;

/**
 * Static entry point used to send records from the WeFi SDK to Firebase infra
 */
public class WeFiFirebaseManager {
    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.SDK_FCM);
    /**
     * Replaced by a NulFbObject through setNullAnalytics, which isInitialized calls when the
     * Firebase probe throws.
     */
    private static IAnalytics sAnalytics = new FirebaseAnalyticsWrapper();
    private static IAnalyticsId sFirebaseInstance = new FirebaseAnalyticsIdWrapper();
    private static NulFbObject sNullObj = new NulFbObject();

    /**
     * Returned as is by getWeFiAppAffinityLevel when not null; while null, the level is worked out
     * from the package name on every call.
     */
    private static EWeFiAppAffinityLevel sAfnty = null;
    /**
     * Three states: null until a probe settles, true once FirebaseApp lists at least one app, and
     * false once the probe threw. An empty app list leaves it null, so the next call probes again.
     */
    private static Boolean sFBExists = null;

    public static LoggerWrapper getLog() {
        return LOG;
    }

    public static void getFirebaseToken(TokenConsumer callback) {
        if (isInitialized()) {
            sFirebaseInstance.getFirebaseToken(callback);
        } else
            LOG.d("getFirebaseToken can't execute - Firebase not initialized");
    }

    public static EWeFiAppAffinityLevel getWeFiAppAffinityLevel() {
        if (sAfnty != null)
            return sAfnty;
        EWeFiAppAffinityLevel afnty = EWeFiAppAffinityLevel.SDK;
        // Any Throwable from reading the package name is logged, and the default SDK level is
        // returned.
        try {
            // Exact string match against the listed packages: a name in the first group yields
            // WeFiOwnApp, one in the second group yields WeFiWhiteLabel, and any other name yields
            // SDK.
            switch (SingleWeFiApp.getInstance().App().getPackageName()) {
                case "com.bratenor.wefi.beta":
                case "com.bratenor.wefi":
                case "com.bratenor.eval.monitor":
                case "com.bratenor.sandbox.example.pie.wrapper.debug":
                case "com.bratenor.sandbox.example.pie.debug":
                case "com.bratenor.sandbox.example.pie":
                case "com.bratenor.sandbox.example.oreo26":
                case "com.bratenor.sandbox.example.oreo27":
                case "com.bratenor.wefi.qa":
                case "com.bratenor.wefi.dev":
                case "com.qlink.myqlink.example":
                case "com.speedtalk.SpeedTalkMobile":
                case "com.bratenor.beta.live":
                case "com.bratenor.qlink":
                    afnty = EWeFiAppAffinityLevel.WeFiOwnApp;
                    break;
                case "com.bratenor.airvoice":
                case "com.bratenor.access.wireless":
                case "com.bratenor.americanbroadband":
                case "com.bratenor.iwireless.beta":
                case "com.bratenor.iwireless":
                    afnty = EWeFiAppAffinityLevel.WeFiWhiteLabel;
                    break;
                default:
                    afnty = EWeFiAppAffinityLevel.SDK;
            }
        } catch (Throwable throwable) {
            LOG.w(throwable.getMessage());
        }

        return afnty;
    }

    public static boolean isInitialized() {
        if (sFBExists != null)
            return sFBExists;
        try {
            // Any Throwable here, including a missing Firebase class, goes to the catch below and
            // becomes a cached false.
            ArrayList<?> list = new ArrayList<>(FirebaseApp.getApps(SingleWeFiApp.getInstance().App()));
            if (!list.isEmpty()) {
                sFBExists = true;
                LOG.d("Found Firebase and it is initialized");
            } else {
                // Not cached, so a later call checks again after Firebase has been initialized.
                LOG.d("Firebase exists but not initialized");
                return false;
            }
        } catch (Throwable t) {
            // Cached, so later calls return false at once without probing again.
            sFBExists = false;
            LOG.w(t, " Firebase library probably doesn't exist or some Firebase API version mismatch occurred");
            setNullAnalytics();
            setNullFirebaseInstance();
            return false;
        }
        return sFBExists;
    }

    public static void recordException(Throwable throwable) {
        if (isInitialized())
            sAnalytics.recordException(throwable);
        else
            LOG.d("recordException can't execute - Firebase not initialized");
    }

    public static void setCustomKey(String key, String customData) {
        if (isInitialized())
            sAnalytics.setCustomKey(key, customData);
        else
            LOG.d("setCustomKey can't execute - Firebase not initialized");
    }

    public static void setNullAnalytics() {
        // Public, so callers can also force logging-only analytics; the isInitialized checks still
        // decide whether the wrapper is reached at all.
        sAnalytics = new NulFbObject();
    }

    public static void setNullFirebaseInstance() {
        sFirebaseInstance = new NulFbObject();
    }

    public static void setUserId(String userId) {
        if (isInitialized())
            sAnalytics.setUserId(userId);
        else
            LOG.d("setUserId can't execute - Firebase not initialized");
    }

    /**
     * Implements both wrapper interfaces so that either static field can point at it; every method
     * logs sMsg, and getFirebaseToken also answers its callback.
     */
    public static class NulFbObject implements IAnalytics, IAnalyticsId {
        private static final String sMsg = ": Firebase library not initialized / wasn't found / version mismatch";

        private NulFbObject() {
        }

        @Override
        public void getFirebaseToken(TokenConsumer callback) {
            LOG.d("getFirebaseToken", sMsg);
            try {
                // Still calls back, with an empty string, so a caller waiting for a token gets an
                // answer; anything the callback throws is logged rather than passed on.
                callback.accept("");
            } catch (Throwable t) {
                LOG.w("Failed to send empty token. 2 e- " + t);
            }
        }

        @Override
        public void recordException(Throwable throwable) {
            LOG.d("recordException", sMsg);
        }

        @Override
        public void setCustomKey(String key, String customData) {
            LOG.d("setCustomKey", sMsg);
        }

        @Override
        public void setUserId(String userId) {
            LOG.d("setUserId", sMsg);
        }
    }
}

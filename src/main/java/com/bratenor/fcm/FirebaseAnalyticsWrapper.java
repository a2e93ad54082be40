/*
 * Forwards exception reports, custom keys and the user id to Firebase Crashlytics, each gated by
 * the affinity level read from WeFiFirebaseManager. Recording an exception requires WeFiOwnApp,
 * while keys and the user id also allow WeFiWhiteLabel; the SDK level allows none of them. Any
 * failure, including one while reading the level, is logged and makes WeFiFirebaseManager drop its
 * analytics instance.
 */
package com.bratenor.fcm;


import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;





public class FirebaseAnalyticsWrapper implements IAnalytics
{
    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.SDK_FCM);

    @Override
    public void recordException(Throwable ex)
    {
        try
        {
            
           EWeFiAppAffinityLevel level = WeFiFirebaseManager.getWeFiAppAffinityLevel();
           // Only WeFiOwnApp (id 0) passes, since isAllowed needs an id no greater than 0.
           if (level.isAllowed(EWeFiAppAffinityLevel.WeFiOwnApp)){
                LOG.d("Set crashlytics recordException=", ex);

                // This null check comes after the affinity gate and the debug log, so a null is
                // still logged before being ignored.
                if (ex == null) {
                    Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.");
                    return;
                }
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
            else{
                LOG.d("Not recordings Exception. Affinity=", level);
            }
        }
        catch (Throwable e)
        {
            LOG.w(e);
            WeFiFirebaseManager.setNullAnalytics();
        }
    }

    @Override
    public void setCustomKey(String key, String val)
    {
        try
        {
            EWeFiAppAffinityLevel level = WeFiFirebaseManager.getWeFiAppAffinityLevel();
            // WeFiOwnApp (id 0) and WeFiWhiteLabel (id 1) pass; SDK (id 2) is refused.
            if (level.isAllowed(EWeFiAppAffinityLevel.WeFiWhiteLabel)){
                LOG.d("Set crashlytics CustomKey. k=", key, ", val=", val);

                FirebaseCrashlytics.getInstance().setCustomKey(key, val);
            }
            else{
                LOG.d("Not setting ", key, " to val=", val, ", Affinity=", level);
            }
        }
        catch (Throwable e)
        {
            LOG.w(e);
            WeFiFirebaseManager.setNullAnalytics();
        }
    }

    @Override
    public void setUserId(String id)
    {
        try
        {
            EWeFiAppAffinityLevel level = WeFiFirebaseManager.getWeFiAppAffinityLevel();
            if (level.isAllowed(EWeFiAppAffinityLevel.WeFiWhiteLabel)){
                // Unlike setCustomKey, the log line follows the call, so it is written only if
                // Crashlytics took the id without throwing.
                FirebaseCrashlytics.getInstance().setUserId(id);
                LOG.d("Set crashlytics identifier. cnc=", id);
            }
            else
            {
                LOG.d("Not setting cnc - crashlytics can't be used,  Affinity=", level);
            }
        }
        catch (Throwable e)
        {
            LOG.w(e);
            WeFiFirebaseManager.setNullAnalytics();
        }
    }
}

/*
 * Decides when to send an opt-in report and triggers WeFiSendOptInRequest. sendIfRequired checks
 * at once when a token is already stored or Firebase is not initialized; otherwise it first asks
 * Firebase for a token, with a new instance as the consumer. accept stores any non-empty token in
 * EnginePrefs and then runs the same check. A report is due when a confidential cnc is set and
 * either more than a week has passed since the last report or getFlag's fingerprint differs from
 * the stored one.
 */
package com.bratenor.fcm;

import pool.TokenConsumer;

import android.os.Build;
import android.text.TextUtils;

import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.infra.EnginePrefsItf;
import com.bratenor.infra.WeFiVersionManager;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

public class OptInManager implements TokenConsumer
{
    protected static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.OPT_IN);
    // one week
    private static final long MAX_TIME_BETWEEEN_REPORTS_MILLIS = 604800000L;

    /**
     * Private, so instances are created only inside this class, where sendIfRequired uses them as
     * token consumers.
     */
    private OptInManager()
    {
        LOG.d("New OptInManager instance created");
    }

    @Override
    public void accept(Object token)
    {
        // Routes the untyped TokenConsumer call to the String overload; a non-String token throws
        // ClassCastException at this cast.
        accept((String) token);
    }

    public void accept(final String token)
    {
        try
        {
            LOG.d("Token Received: ", token);

            try
            {
                // An empty token is not stored, but the report check below still runs.
                if (!TextUtils.isEmpty(token))
                {
                    EnginePrefsItf iWefiSettingChanger = EnginePrefs.getInstance();
                    if (null != iWefiSettingChanger)
                    {
                        iWefiSettingChanger.setFcnToken(token);
                    }
                }
            }
            catch (Throwable ex)
            {
                LOG.w("Failed to set token in prefs", ex);
            }

            // Runs even when storing the token failed, because that failure is caught separately
            // above.
            checkAndSend();
        }
        catch (Throwable ex)
        {
            LOG.w("Failed to send OptInRequest. 2 e- " + ex);
        }
    }

    private static void checkAndSend()
    {
        if (isChangeRequireOptInReport())
        {
            WeFiSendOptInRequest.send();
        }
    }

    /**
     * Joins, with no separators, the app and library version parts, the OS patch and SDK levels,
     * the referrer values, the group ids, the cnc and the token into one fingerprint. A change in
     * any of them changes the string and so makes a report due.
     */
    private static String getFlag(EnginePrefsItf prefs)
    {
        return WeFiVersionManager.getAppVersionName() +
                WeFiVersionManager.weFiVer() +
                WeFiVersionManager.getMinor() +
                WeFiVersionManager.getBuild() +
                WeFiVersionManager.getRevision() +
                Build.VERSION.SECURITY_PATCH +
                Build.VERSION.SDK_INT +
                prefs.getReferrerCampaignId() +
                prefs.getReferrerChannelId() +
                prefs.getReferrerSource() +
                prefs.getReferrerCampaign() +
                prefs.getReferrerMedium() +
                prefs.getReferrerAdNetwork() +
                prefs.getReferrerGCLID() +
                prefs.getWfGroupIds() +
                prefs.getWfConfidentialCnc() +
                prefs.getFcnToken();
    }

    private static boolean isChangeRequireOptInReport()
    {
        EnginePrefsItf prefs = EnginePrefs.getInstance();
        if (prefs == null)
        {
            LOG.d("isChangeRequireOptInReport: prefs is null, returning false ");
            return false;
        }

        long cnc = prefs.getWfConfidentialCnc();
        // A zero cnc blocks reporting whatever the age of the last report or the state of the
        // fingerprint.
        if (cnc==0l){
            return false;
        }
        boolean res = false;
        long currentTime = System.currentTimeMillis();
        long lastTime = prefs.getlastOptInReportTime();
        // With lastTime 0 the difference is the whole current epoch time, far above one week, so a
        // report is due.
        if (currentTime - lastTime > MAX_TIME_BETWEEEN_REPORTS_MILLIS)
        {
            res = true;
        }
        else
        {
            String lastVer = prefs.getLastOptInSendVersion();
            String currVer = getFlag(prefs);
            // getLastOptInSendVersion must return non-null, since lastVer is dereferenced here.
            if (!lastVer.equals(currVer))
            {
                res = true;
            }
        }

        LOG.d("isChangeRequireOptInReport = ", res);

        return res;
    }

    /**
     * Stores the current fingerprint and time, which clears both report conditions until a week
     * passes or a fingerprint input changes.
     */
    public static void recordUpdate()
    {
        LOG.d("Set current flags key");
        EnginePrefsItf prefs = EnginePrefs.getInstance();
        if (prefs != null)
        {
            prefs.setLastOptInSendVersion(getFlag(prefs));
            prefs.setlastOptInReportTime(System.currentTimeMillis());
        }
    }

    public static void sendIfRequired()
    {
        try
        {
            LOG.ds("OptInManager.sendIfRequired called. ");
            String token = "";
            EnginePrefsItf prefs = EnginePrefs.getInstance();
            if (prefs != null)
            {
                token = prefs.getFcnToken();
            }
            // A missing prefs instance also leaves the token empty.
            boolean isTokenUnknown = TextUtils.isEmpty(token);

            // When Firebase is not initialized the check runs with no token stored, and the
            // fingerprint then contains the empty token.
            if (isTokenUnknown && WeFiFirebaseManager.isInitialized())
            {
                LOG.d("Firebase token unknown and Firebase is initialized, trying to get token");

                WeFiFirebaseManager.getFirebaseToken(new OptInManager());
            }
            else
            {
                checkAndSend();  // Will check if token change
            }
        }
        catch (Throwable ex)
        {
            LOG.ex(ex);
        }
    }
}

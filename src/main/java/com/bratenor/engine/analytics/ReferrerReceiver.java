/*
 * Handles the install referrer broadcast. inReceive schedules periodic work, initializes the app
 * singleton, tracks an install or upgrade event, and then processes the referrer extra in two
 * ways. saveReferrerParams stores each raw utm_* value in engine preferences. updateParams parses
 * campaign, channel and medium as integers and takes source and campaign as strings, overwriting a
 * ReferrerReceiverParams seeded from the values already stored. The merged campaign, channel,
 * carrier and tag are then written back, so keys that are absent or unparsable keep their earlier
 * stored values. Both paths share parseReferrerStr.
 */
package com.bratenor.engine.analytics;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.logic.UpgradeManager;
import com.bratenor.engine.util.jobs.WeFiPeriodicWatcher;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.AnalyticsManager;
import com.bratenor.infra.BroadcastExtraData;
import com.bratenor.infra.BroadcastLogData;
import com.bratenor.infra.EnginePrefsItf;
import com.bratenor.infra.IAnalyticsManager;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.WeFiBroadcastReceiver;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.log.FlowLogger;

import java.util.Map;

/**
 * Receive com.android.vending.INSTALL_REFERRER action
 */

public class ReferrerReceiver extends WeFiBroadcastReceiver
{

    /**
     * Query keys looked up in the parsed referrer; campaign and channel IDs are read from
     * utm_content and utm_term.
     */
    private static final String CAMPAIGN_ID = "utm_content";
    private static final String CHANNEL_ID = "utm_term";
    private static final String SOURCE = "utm_source";
    private static final String CAMPAIGN = "utm_campaign";
    private static final String MEDIUM = "utm_medium";
    private static final String AD_NETWORK = "utm_network";
    private static final String GCLID = "utm_gclid";
    private static final String REFERRER_KEY = "referrer";

    /**
     * Passes the referrer action and the global task pool to the base receiver.
     */
    public ReferrerReceiver()
    {
        super("com.android.vending.INSTALL_REFERRER", PoolExecutor.GLOBAL_TASKS);
    }

    /**
     * Periodic work is enqueued before the try block, so it is scheduled even when the referrer
     * handling below fails. An exception from it, however, skips everything else.
     */
    @Override
    public void inReceive(Context aContext, Intent aIntent, BroadcastExtraData aExtras)
    {
        /**
         * Start the periodic work
         */
        WeFiPeriodicWatcher.enqueuePeriodicWork(aContext);

        // Declared outside the try so the error report in the catch can include whatever was read
        // before a failure.
        String strReferrer = null;
        ReferrerReceiverParams m_ReferrerParams = null;

        try
        {
            // Initializes the app singleton with a new service context before any preference or
            // analytics access below.
            SingleWeFiApp.init(aContext.getApplicationContext(), new SingleServiceContext());
            SingleServiceContext.getInstance().setInfoAvailable(false);
            EnginePrefsItf thePrefs = EnginePrefs.getInstance();
            // Seeds params from stored prefs so that unparsed keys fall back to them. Medium
            // starts at -1 because it is not read from prefs here.
            m_ReferrerParams = new ReferrerReceiverParams(
                    thePrefs.getCampaignID(),
                    thePrefs.getChannelID(),
                    thePrefs.getInstallationCarrier(),
                    thePrefs.getInstallationTag(),
                    -1 );

            IAnalyticsManager theAnalyticsManager = AnalyticsManager.getInstance();
            FlowLogger.i("Started ReferrerReceiver.onReceive");

            // UpgradeManager decides which event is tracked; each referrer broadcast tracks
            // exactly one of the two.
            if (UpgradeManager.getInstance().isFirstInstall())
            {
                theAnalyticsManager.trackInstallEvent();
            }
            else
            {
                theAnalyticsManager.trackUpgradeEvent();
            }

            strReferrer = aIntent.getStringExtra(REFERRER_KEY);
            // Raw values are saved before parsing, so their string forms are kept even when
            // updateParams cannot parse them as integers.
            saveReferrerParams(thePrefs, strReferrer);
            updateParams(m_ReferrerParams, strReferrer);

            //saving the fetched parameters
            thePrefs.setCampaginID(m_ReferrerParams.m_campaignID);
            // Medium is not written back; only campaign, channel, carrier and tag from the merged
            // params are persisted.
            thePrefs.setChannelID(m_ReferrerParams.m_channelID);
            thePrefs.setInstallationCarrier(m_ReferrerParams.m_sourceCarrier);
            thePrefs.setStaticInstallationTag(m_ReferrerParams.m_installationTag);

        }
        catch (Throwable e)
        {
            // Reports null for each field when the failure happened before params were built.
            ErrorReportsMngr.errorReport(e, "refererKey=", strReferrer,
                                                        ", CampaignID=" + (m_ReferrerParams == null ? null : m_ReferrerParams.m_campaignID),
                                                        ", channelID=" + (m_ReferrerParams == null ? null : m_ReferrerParams.m_channelID)
                                                        + " SourceCarrier=" + (m_ReferrerParams == null ? null : m_ReferrerParams.m_sourceCarrier)
                                                        + " installTag=" + (m_ReferrerParams == null ? null : m_ReferrerParams.m_installationTag) );
        }
    }

    /**
     * Decodes only %3D and %26, splits on '&', then splits each part on '='. For example,
     * "utm_source=x%26utm_content=12" gives {utm_source=x, utm_content=12}. Parsing stops at the
     * first part without exactly two pieces, so "a=b&c&utm_content=5" yields only {a=b}, and "k="
     * or "k=v=w" also end it. The returned map is never null.
     */
    private Map<String, String> parseReferrerStr(String strReferrer)
    {
        String param[] = strReferrer.replaceAll("%3D", "=").replaceAll("%26","&").split("&");
        String s[];
        Map<String, String> map = BaseUtilExt.createMap();

        for (int i = 0; i < param.length; i++)
        {
            s = param[i].split("=");
            if (s.length != 2) break;
            map.put(s[0], s[1]);
        }
        return map;
    }

    /**
     * Each integer field keeps its prior value when its key is missing or not a number, because
     * Integer.parseInt throws NumberFormatException for null as well as for bad text.
     */
    private void updateParams(ReferrerReceiverParams paramsToUpdate, String referrerStr)
    {
        FlowLogger.i("ReferrerReceiver REFERRER_KEY=", referrerStr);
        if (!TextUtils.isEmpty(referrerStr))
        {
            Map<String, String> referrerMap;
            referrerMap = parseReferrerStr(referrerStr);

            if (referrerMap != null)
            {
                try
                {
                    paramsToUpdate.m_campaignID = Integer.parseInt(referrerMap.get(CAMPAIGN_ID));
                }
                catch (NumberFormatException e)
                {
                    FlowLogger.w("ReferrerReceiver - inReceive: " + CAMPAIGN_ID + "=", referrerMap.get(CAMPAIGN_ID));
                }

                try
                {
                    paramsToUpdate.m_channelID = Integer.parseInt(referrerMap.get(CHANNEL_ID));
                }
                catch (NumberFormatException e)
                {
                    FlowLogger.w("ReferrerReceiver - inReceive: " + CHANNEL_ID + "=", referrerMap.get(CHANNEL_ID) );
                }

                String source = referrerMap.get(SOURCE);
                // A source of "_ALL_", in any letter case, is ignored, keeping the stored carrier.
                if (source != null && !source.equalsIgnoreCase("_ALL_"))
                {
                    paramsToUpdate.m_sourceCarrier = source;
                }

                String taggerName = referrerMap.get(CAMPAIGN);
                if (taggerName != null)
                {
                    paramsToUpdate.m_installationTag = taggerName;
                }

                try
                {
                    paramsToUpdate.m_medium = Integer.parseInt(referrerMap.get(MEDIUM));
                }
                catch (NumberFormatException e)
                {
                    FlowLogger.w("ReferrerReceiver - inReceive: " + MEDIUM + "=", referrerMap.get(MEDIUM) );
                }

            }

            // Logged only for a non-empty referrer; an empty or null referrer leaves params
            // unchanged.
            FlowLogger.i("refererKey =", referrerStr,
                                        " CampaignID=", paramsToUpdate.m_campaignID,
                                        " ChannelID=", paramsToUpdate.m_channelID,
                                        " SourceCarrier=", paramsToUpdate.m_sourceCarrier,
                                        " InstallationTag=", paramsToUpdate.m_installationTag,
                                        " Medium=", paramsToUpdate.m_medium);

        }
    }

    /**
     * Stores each of the seven values as raw strings, which may be null when a key is absent. Each
     * setter is wrapped separately so that one failure does not skip the rest.
     */
    private void saveReferrerParams(EnginePrefsItf thePrefs, String strReferrer)
    {
        Map<String,String> map;

        FlowLogger.i("ReferrerReceiver saveReferrerParams REFERRER_KEY=", strReferrer );
        if (!TextUtils.isEmpty(strReferrer))
        {
            map = parseReferrerStr(strReferrer);
            if (map != null)
            {
                try
                {
                    thePrefs.setReferrerCampaignId(map.get(CAMPAIGN_ID));
                }
                catch (Exception e)
                {
                    FlowLogger.w("failed to save referrer param: " + CAMPAIGN_ID + "=", map.get(CAMPAIGN_ID));
                }

                try
                {
                    thePrefs.setReferrerChannelId(map.get(CHANNEL_ID));
                }
                catch (Exception e)
                {
                    FlowLogger.w("failed to save referrer param: " + CHANNEL_ID + "=", map.get(CHANNEL_ID));
                }

                try
                {
                    thePrefs.setReferrerSource(map.get(SOURCE));
                }
                catch (Exception e)
                {
                    FlowLogger.w("failed to save referrer param: " + SOURCE + "=", map.get(SOURCE));
                }

                try
                {
                    thePrefs.setReferrerCampaign(map.get(CAMPAIGN));
                }
                catch (Exception e)
                {
                    FlowLogger.w("failed to save referrer param: " + CAMPAIGN + "=", map.get(CAMPAIGN));
                }

                try
                {
                    thePrefs.setReferrerMedium(map.get(MEDIUM));
                }
                catch (Exception e)
                {
                    FlowLogger.w("failed to save referrer param: " + MEDIUM + "=", map.get(MEDIUM));
                }

                try
                {
                    thePrefs.setReferrerAdNetwork(map.get(AD_NETWORK));
                }
                catch (Exception e)
                {
                    FlowLogger.w("failed to save referrer param: " + AD_NETWORK + "=", map.get(AD_NETWORK));
                }

                try
                {
                    thePrefs.setReferrerGCLID(map.get(GCLID));
                }
                catch (Exception e)
                {
                    FlowLogger.w("failed to save referrer param: " + GCLID + "=", map.get(GCLID));
                }
            }
        }
    }

    /**
     * Supplies a fixed log message as the extra data for this broadcast.
     */
    @Override
    public BroadcastExtraData getExtraData(Context aContext, Intent aIntent)
    {
        return new BroadcastLogData("<ReferrerReceiver> event received");
    }
}

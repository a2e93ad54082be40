/*
 * Subclasses supply icons, texts, actions and the state keys they handle. The base class builds
 * and posts the Android notification. Construction prepares the content intent and the delete
 * intent, then calls subclass hooks. putInMap registers the executer under each of its state keys.
 * show first lets the subclass prepare through processBeforeShow, then builds a
 * WeFiActionsNotification, attaches the content and delete pending intents, and posts it under
 * getNotifyID. The delete intent carries a flag telling NotificationDeleteIntent whether an OPA
 * notification was cleared.
 */
package com.bratenor.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bratenor.Util;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.os.factories.NotificationManagerItf;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.WeFiNotificationItf;
import com.bratenor.notifications.actions.NotificationAction;
import com.bratenor.notifications.states.OpaMessage;
import com.bratenor.notifications.states.WifiConnectedNoInternet;
import com.bratenor.sdk.common.ZennoViaApCategories;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.Logger;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.util.ArrayList;
import java.util.Map;

/**
 * Abstract base class for notifications. In charge of handling specific notification
 * behavior (per specific state)
 */
public abstract class NotificationExecuter
{
    protected final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.NotifMan);
    /**
     * Kept for the executer's lifetime; showNotification rewrites its extra before each post.
     */
    private Intent                m_deleteIntent;
    private PendingIntent         m_pendingDeleteIntent;

    /**
     * The resource provider is fetched once per class load, and the icon ids below are resolved
     * from it at that time.
     */
    protected static final WeFiNotifResItf		NOTIF_RES		= WeFiNotifResFactory.getNotifRes();
    protected final static int					ACTION_RECOMMENDED	= NOTIF_RES.icStatActionRecommended();
    protected final static int					ACTION_REQUIRED		= NOTIF_RES.icStatActionRequired();
    protected final static int					CONNECTED			= NOTIF_RES.icStatNotifyConnected();
    protected final static int					OPA					= NOTIF_RES.icStatNotifyOpa();
    protected final static int					CHECKING_INTERNET	= NOTIF_RES.checkingInternetAnim();

    public static final String					NOTIFICATION_TYPE_EXTRA_KEY	= "notifTypeKey";
    public static final String					NOTIFICATION_ACTION_EXTRA_KEY	= "actionTypeKey";

    // The payload returned on the intent will indicate whether an OPA notification
    // caused the deletion, or a regular connected notification.
    public static final String					IS_OPN_NOTIF_EXTRA_KEY		= "isOpnNotifKey";

    /**
     * Wi-Fi type codes passed to getSsidStr. OPEN_NETWORK has no case there, so it falls to the
     * default branch, which logs an error and yields "".
     */
    protected static final int					OPEN_NETWORK		= 3;
    protected static final int					CAPTIVE				= 4;
    protected static final int					ACCEPT_TERMS_OPN	= 5;
    protected static final int					OPN					= 6;
    protected static final int					WISPR_OPN_NOTIF		= 7;
    protected static final int					NUM_OF_SSID_TO_SHOW	= 2;

    protected static final int					UPDATE_NOTIF_ID	= 2;

    /**
     * Holds the most recently built notification; each show replaces it.
     */
    private WeFiNotificationItf				m_notification;

    protected Intent							m_intent;

    protected int								m_NotificationFlags;

    /**
     * Filled by the subclass's setArrayKey. putInMap iterates over it, so it must be non-null by
     * then.
     */
    protected ArrayList<NotifManStatesKey>		m_statesKey;

    /**
     * Default notification id. Android's notify replaces a posted notification with the same id,
     * so executers that do not override getNotifyID replace each other's notification.
     */
    private static final int					NOTIF_ID		= 1;

    public NotificationExecuter()
    {
        m_intent = new Intent(SingleWeFiApp.getInstance().App(), NotificationIntentExecuter.class);
        // The constructor calls the subclass overrides setArrayKey, getNotifTypeValue and
        // getNotifActionValue. Under Java rules these run before the subclass's own field
        // initializers, so they cannot rely on subclass fields.
        setArrayKey();
        m_deleteIntent = getDeleteIntent();
        // This first pending delete intent has no OPA flag yet; showNotification rebuilds it with
        // the flag set.
        m_pendingDeleteIntent = PendingIntent.getActivity(SingleWeFiApp.getInstance().App(), 0, m_deleteIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        m_intent.putExtra(NOTIFICATION_TYPE_EXTRA_KEY, getNotifTypeValue());
        m_intent.putExtra(NOTIFICATION_ACTION_EXTRA_KEY, getNotifActionValue());
        setDefaultNotificationFlags();
    }

    public abstract NotificationAction[] getNotificationActions();

    /**
     * No-op hook called last in the constructor. Unless a subclass overrides it,
     * m_NotificationFlags stays 0.
     */
    public void setDefaultNotificationFlags()
    {
    }

    public abstract int getIconId();

    public abstract String getContent(WeFiExtendedState state);

    public Intent PlayStoreIntent(String authenticator_package)
    {
        // Returns a VIEW intent on a fixed store URI; the argument does not change the result.
        Intent i = new Intent("android.intent.action.VIEW");
        i.setData(Uri
                .parse("market://details?id=com.bratenor.wefi&referrer=utm_source%3DCricket%26utm_medium%3D0%26utm_term%3D0%26utm_content%3D670%26utm_campaign%3DMMS"));
        return i;
    }

    private WeFiNotificationItf getActionsNotification(Context c, WeFiExtendedState ext)
    {
        // Stores the new notification in m_notification as well as returning it. Actions are added
        // only when the subclass returns a non-null array.
        m_notification = new WeFiActionsNotification(c, getIconId(), getTitleText(ext), getTickerText(ext));
        NotificationAction[] actions = getNotificationActions();
        if (actions != null)
        {
            ((WeFiActionsNotification) m_notification).addActions(actions);
        }
        return m_notification;
    }

    public abstract boolean getIsUserActionRequired();

    public abstract String getTitleText(WeFiExtendedState ext);

    public abstract String getTickerText(WeFiExtendedState ext);

    public Intent getIntent()
    {
        return m_intent;
    }

    private ArrayList<NotifManStatesKey> getKeysArray()
    {
        return m_statesKey;
    }

    public abstract void processBeforeShow(WeFiExtendedState ext);

    public abstract int getNotifActionValue();

    public abstract int getNotifTypeValue();

    public abstract void setArrayKey();

    public void putInMap(Map<NotifManStatesKey, NotificationExecuter> map)
    {
        for (NotifManStatesKey key : getKeysArray())
        {
            // The collision check and its error log run only when NotifMan logging at level 3 is
            // allowed. Either way, put overwrites any existing mapping, so the executer registered
            // last wins for a shared key.
            if (Logger.isLevelAllowed(LogSection.NotifMan, 3))
            {
                NotificationExecuter oldValueExecuter = map.get(key);
                if (oldValueExecuter != null)
                {
                    LOG.e("key=", key, " exist class=", oldValueExecuter.getClass().getName(), " new class= ", this.getClass().getName());
                }
            }
            map.put(key, this);
        }
    }

    public Intent getDeleteIntent()
    {
        return new Intent("wefi.action.NotificationDeleteIntent");
    }

    private WeFiNotificationItf getNotification(Context c, WeFiExtendedState ext, boolean isConnected)
    {
        // Every case is delegated to the actions notification; the connected flag does not change
        // the result.
        return getActionsNotification(c, ext);
    }

    public NotificationExecuter getRealTimeNotif(WeFiExtendedState ext)
    {
        // A null state is only logged; this executer is returned either way.
        if (ext == null)
        {
            LOG.w("state is null inside NotificationExcuter.getRealTimeNotif");
        }
        LOG.d("NotificationExecuter.getRealTimeNotif: returning ", this, ", state=", ext);
        return this;
    }

    public void show(WeFiExtendedState ext)
    {
        // processBeforeShow runs first so the subclass can update what the text and icon getters
        // then read.
        processBeforeShow(ext);
        showNotification(ext);
    }

    private void showNotification(WeFiExtendedState ext)
    {
        // Any exception while building or posting is passed to the error reporter rather than
        // thrown, so show never fails for its caller.
        try
        {
            int iconId = getIconId();

            String tickerText = getTickerText(ext);
            String titleText = getTitleText(ext);
            String contentText = getContent(ext);
            int notifId = getNotifyID();
            LOG.d("NotificationExcuter.showNotification: titleText - ", titleText, ", getContent - ", contentText, ", getTickerText - ", tickerText,
                    ",notifId=", notifId, ",iconId=", iconId);
            Context c = SingleWeFiApp.getInstance().App();
            m_notification = getNotification(c, ext, this instanceof WifiConnectedNoInternet);
            m_notification.setDetails(iconId, tickerText, WeFiTimeType.currentTimeMillis());
            m_notification.setFlags(m_NotificationFlags);

            // Request code 0 with FLAG_UPDATE_CURRENT makes Android reuse a matching pending
            // intent and replace its extras with the current ones.
            PendingIntent contentIntent = PendingIntent.getActivity(SingleWeFiApp.getInstance().App(), 0, getIntent(), PendingIntent.FLAG_UPDATE_CURRENT
                    | PendingIntent.FLAG_IMMUTABLE);
            m_notification.setLatestEventInfo(false, SingleWeFiApp.getInstance().App(), titleText, contentText, contentIntent, "titleText", "tickerText");
            // Exact class equality: only an OpaMessage instance counts, not a subclass of it.
            boolean isOpnNotif = (OpaMessage.class.equals(this.getClass()));
            m_deleteIntent.putExtra(IS_OPN_NOTIF_EXTRA_KEY, isOpnNotif);
            // the pending intent holds a copy of the delete intent, so refresh it to carry the new extra
            m_pendingDeleteIntent = PendingIntent.getActivity(SingleWeFiApp.getInstance().App(), 0, m_deleteIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            m_notification.setDeleteIntent(m_pendingDeleteIntent);
            NotificationManagerItf	notificationMgr	= OsObjects.factory().notificationMgr();
            LOG.d("NotificationExcuter.showNotification: notify ", notifId, m_notification);

            // Reposting under the same id replaces the visible notification instead of adding a
            // second one.
            notificationMgr.notify(notifId, m_notification);
        } catch (Exception e)
        {
            ErrorReportsMngr.errorReport(e);
        }
    }

    /**
     * The state queries below default to false; executers for those states override them.
     */
    public boolean getIsConnectingToWifi()
    {
        return false;
    }

    public boolean getIsWifiConnectedNoInternet()
    {
        return false;
    }

    public boolean getIsWiFiConnectedInternetVerified()
    {
        return false;
    }

    public boolean getIsWakeUpOff()
    {
        return false;
    }

    public boolean getIsCheckingInternet()
    {
        return false;
    }

    /**
     * The base versions only log an error.
     */
    public void setPopUpHasBeenShown(boolean isShown)
    {
        LOG.e("NotificationExecuter.setPopUpHasBeenShown has been called not in WiFiConnectedInternetVerified,param: ",
                Boolean.toString(isShown));
    }

    public void setParams(boolean isShown, boolean isCanceled)
    {
        LOG.e("NotificationExecuter.setParams has been called not in WiFiConnectedInternetVerified,params: ", Boolean.toString(isShown), ",",
                Boolean.toString(isCanceled));
    }

    public String getOpnCaptiveAcceptTermsTitleSsidStr(int wifiType, WeFiExtendedState ext)
    {
        // Builds the SSID, a space and the title through BaseUtilExt.buildStr in that order, or
        // uses the bare title when the SSID is null.
        String titleText = SingleWeFiApp.getInstance().App().getString(NOTIF_RES.wifiAvailableNotifTitle());
        String ssidStr = getSsidStr(wifiType, ext);

        if (ssidStr != null)
        {
            titleText = BaseUtilExt.buildStr(ssidStr, " ", titleText);
        }

        return titleText;
    }

    /**
     * CAPTIVE, ACCEPT_TERMS_OPN and OPN take the recommended AP from the availability data, and
     * each requires the matching AP property. WISPR_OPN_NOTIF uses the active AP and requires it
     * to be both OPN and WISPR. A mismatch returns "". An unknown type leaves bestAp null, so it
     * also ends in "".
     */
    public String getSsidStr(int wifiType, WeFiExtendedState ext)
    {
        WeFiAPInfo bestAp = null;

        switch (wifiType)
        {
            case CAPTIVE:
                bestAp = ext.getWiFiAvailability().RecommendedAccessPoint();
                if (!((bestAp != null) && (bestAp.getIsCaptivePortal())))
                {
                    LOG.d("NotificationExcuter.getSsidStr: getMostAvailableAP returns AP that is null or not Captive, WeFiAPInfo=", bestAp);
                    return "";
                }

                break;
            case ACCEPT_TERMS_OPN:
                bestAp = ext.getWiFiAvailability().RecommendedAccessPoint();
                if (!((bestAp != null) && (bestAp.getIsAcceptTermsOpn())))
                {
                    LOG.d("NotificationExcuter.getSsidStr: getMostAvailableAP returns AP that is null or not AcceptTerms OPN, WeFiAPInfo=", bestAp);
                    return "";
                }
                break;
            case OPN:
                bestAp = ext.getWiFiAvailability().RecommendedAccessPoint();
                if (!((bestAp != null) && (bestAp.getIsOpn())))
                {
                    LOG.d("NotificationExcuter.getSsidStr: getMostAvailableAP returns AP that is null or not OPN, WeFiAPInfo=", bestAp);
                    return "";
                }
                break;
            case WISPR_OPN_NOTIF:
                bestAp = ext.getActiveAP();
                if (!((bestAp != null) && (bestAp.getIsOpn() && bestAp.getIsWispr())))
                {
                    LOG.d("NotificationExcuter.getSsidStr: getActiveAP returns AP that is null or not WiSPR OPN, WeFiAPInfo=", bestAp);
                    return "";
                }
                break;
            default:
                LOG.e("NotificationExcuter.getTitleSsidStr: Unsuported WiFi type");
                break;
        }

        if (bestAp != null)
            return bestAp.getSSID();
        else
            return "";
    }

    public int getNotifyID()
    {
        return NOTIF_ID;
    }

    /**
     * Returns the flags applied to each posted notification, which stay 0 unless a subclass sets
     * them.
     */
    public int getFlags()
    {
	return m_NotificationFlags;
    }
    public String extractSsid(WeFiExtendedState ext)
    {
        Context c = SingleWeFiApp.getInstance().App();

        // Falls back to the unknown-SSID string when the state or its active AP is null.
        String ssidStr = c.getString(NOTIF_RES.unknownSsid());
        WeFiAPInfo bestAp = (ext != null) ? ext.getActiveAP() : null;

        if (bestAp != null)
        {
            // SSID shall be passed through UI display logic / translation
            String ssidDisplayName = Util.getDisplayName(ext.getActiveAP());
            StringBuilder initBuilder = new StringBuilder(ssidDisplayName);

            WeFiApAffinity affinity = bestAp.getAffinity();
            // Only one label is added, checked in priority order: home or friend, then workplace,
            // then any category other than NONE. Example: a workplace AP shown as "Office" becomes
            // "Office (" + work label + ")".
            if (affinity == WeFiApAffinity.APA_HOME_OR_FRIEND)
            {
                // A Home/Friend AP
                initBuilder.append(" (" + SingleWeFiApp.getInstance().App().getString(NOTIF_RES.ugmHome()) + ")");
            }
            else if (affinity == WeFiApAffinity.APA_WORKPLACE)
            {
                // A Work AP
                initBuilder.append(" (" + SingleWeFiApp.getInstance().App().getString(NOTIF_RES.ugmWork()) + ")");
            } else if (bestAp.getCategory() != ZennoViaApCategories.NONE)
            {
                // Another categorized NAI AP
                initBuilder.append(" (" + SingleWeFiApp.getInstance().App().getString(NOTIF_RES.ugmPublic()) + ")");
            }

            ssidStr = initBuilder.toString();
        }

        return ssidStr;
    }

}

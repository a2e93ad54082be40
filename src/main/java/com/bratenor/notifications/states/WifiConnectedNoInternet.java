/*
 * Builds the notification shown when WiFi is connected but the internet cannot be reached.
 * setArrayKey registers it for every cell-data, wake-up and availability combination with WiFi
 * state NO_INTERNET. processBeforeShow must run before the text getters and
 * getNotificationActions. It stores the active AP, then picks the title, the content and the click
 * extras on the inherited intent, based on the AP's accept-terms, OPN and captive flags and the
 * internet-check result. getNotificationActions then offers a try-next button, preceded by an
 * open-browser button when the stored AP is a captive portal.
 */
package com.bratenor.notifications.states;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.bratenor.Util;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.notifications.NotifManStatesKey;
import com.bratenor.notifications.NotificationExecuter;
import com.bratenor.notifications.WeFiNotifResItf;
import com.bratenor.notifications.actions.NotificationAction;
import com.bratenor.notifications.actions.TryNextNotificationActionService;
import com.bratenor.sdk.common.ZennoViaInternetStatus;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiCellDataState;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiNotifActionType;
import com.bratenor.sdk.common.WeFiNotifClickType;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiWakeUpWiFi;
import com.bratenor.sdk.common.WeFiWiFiAvailabilities;
import com.bratenor.sdk.common.WeFiWiFiState;

import java.util.ArrayList;

/**
 * Classify the WiFi connected state into different types of Internet availability
 */
public class WifiConnectedNoInternet extends NotificationExecuter {

    /**
     * Title text, rebuilt by every path of processBeforeShow, and also reused as the ticker.
     */
    private StringBuilder m_title;
    /**
     * Body text, replaced together with m_title by each branch of processBeforeShow.
     */
    private StringBuilder m_content;
    /**
     * Set by processBeforeShow and read by getNotificationActions, so processBeforeShow must run
     * first; a null active AP is treated as not captive.
     */
    private WeFiAPInfo m_activeAp;
    /**
     * Both builders start empty, so the getters return empty strings if they are called before
     * processBeforeShow.
     */
    public WifiConnectedNoInternet() {
        m_title = new StringBuilder();
        m_content = new StringBuilder();
    }

    @Override
    public boolean getIsUserActionRequired() {
        return true;
    }

    @Override
    public NotificationAction[] getNotificationActions() {
        // The array length serves as the button count: one slot for try-next, or two when a
        // browser button is added.
        int[] actionNumber = new int[1];
        // The browser button depends only on the captive flag of the AP saved by
        // processBeforeShow, not on which text branch was chosen there.
        boolean isCaptive = m_activeAp != null && m_activeAp.getIsCaptivePortal();
        if(isCaptive)
            actionNumber = new int[2];

        // Example: a captive AP gives length 2, with the browser button at index 0 and try-next at
        // index 1. Otherwise the length is 1 and try-next sits at index 0.
        NotificationAction[] notifActions = new NotificationAction[actionNumber.length];

        if(isCaptive) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://portal-check.example/test.html"));
            // NEW_TASK is set because the activity is launched from a pending intent rather than
            // from an existing activity.
            intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pIntent = PendingIntent.getActivity(SingleWeFiApp.getInstance().App(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
            notifActions[0] = new NotificationAction(NOTIF_RES.icMenuGlobe(), SingleWeFiApp.getInstance().App().getResources().getString(NOTIF_RES.openBrowserButtonString()), pIntent);
        }
        // Try-next is always present and always fills the last slot, so it comes after the browser
        // button when both are shown.
        Intent tryNextNotif = new Intent(SingleWeFiApp.getInstance().App(), TryNextNotificationActionService.class);
        PendingIntent tryNextNotifPendingIntent = PendingIntent.getService(SingleWeFiApp.getInstance().App(), 0, tryNextNotif, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        notifActions[actionNumber.length - 1] = new NotificationAction(NOTIF_RES.icMenuFf(), SingleWeFiApp.getInstance().App().getResources().getString(NOTIF_RES.tryNextButtoneString()), tryNextNotifPendingIntent);

        return notifActions;
    }

    @Override
    public int getNotifTypeValue() {
        // This type value is fixed, while the per-case type actually chosen travels in the intent
        // extra set by processBeforeShow.
        return WeFiNotifClickType.NCT_MANUALLY_CONNECTED_TO_OPEN_SPOT_NO_INTERNET.getValue();
    }

    @Override
    public int getNotifActionValue() {
        return WeFiNotifActionType.ACTION_SPOTS_LIST_ACTIVE_AP.getValue();
    }

    @Override
    public void setArrayKey() {
        // Keys span every cell-data, wake-up and availability value with WiFi state NO_INTERNET,
        // so the count is the product of the three enum sizes. A fresh list replaces any earlier
        // one.
        m_statesKey = new ArrayList<>();
        // add connected, no internet for all cellData and wakeUp possibilities.
        for (WeFiCellDataState cellDataState : WeFiCellDataState.values()) {
            for (WeFiWakeUpWiFi wakeUpWiFiState : WeFiWakeUpWiFi.values()) {
                for (WeFiWiFiAvailabilities wiFiAvailability : WeFiWiFiAvailabilities.values()) {
                    m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.NO_INTERNET, cellDataState, wakeUpWiFiState, wiFiAvailability));
                }
            }
        }
    }

    @Override
    public boolean getIsWifiConnectedNoInternet() {
        // Returns true, identifying this executer as the connected-without-internet one.
        return true;
    }

    @Override
    public String getTickerText(WeFiExtendedState weFiExtendedState) {
        // The ticker shows the same text as the title.
        return m_title.toString();
    }

    @Override
    public String getTitleText(WeFiExtendedState weFiExtendedState) {
        return m_title.toString();
    }

    @Override
    public String getContent(WeFiExtendedState weFiExtendedState) {
        return m_content.toString();
    }

    @Override
    public int getIconId() {
        return ACTION_REQUIRED;
    }

    @Override
    public void processBeforeShow(WeFiExtendedState weFiExtendedState) {
        // This stays empty only until the null check below, where a non-null AP replaces it with
        // the AP's display name.
        String manuallyConnectedToOpenAndCaptiveNoInternet = "";
        WeFiAPInfo activeAP = weFiExtendedState.getActiveAP();
        String unknownSSID = SingleWeFiApp.getInstance().App().getString(NOTIF_RES.unknownSsid());
        // The AP is saved before the null check, so a null AP also clears any AP stored by an
        // earlier call, and the browser button is then dropped.
        m_activeAp = activeAP;
        LOG.d("ManuallyConnectedNoInternet:show - state= ", weFiExtendedState);

        // Without an AP there is no name or flag to inspect. The generic text is used with the
        // localized unknown-SSID label, and the method returns early.
        if (activeAP != null)
            manuallyConnectedToOpenAndCaptiveNoInternet = Util.getDisplayName(weFiExtendedState.getActiveAP());
        else {
            defaultNoInternetNotif(unknownSSID);
            return;
        }

        // The internet-check result is consulted only in the OPN and captive branches below.
        ZennoViaInternetStatus accountNeedsKind = weFiExtendedState.getInetRes();

        WeFiOpnRealmInfo realmInfo = null;

        // Realm info stays null when the AP has no OPN info, which lets the accept-terms branch
        // below apply.
        if (activeAP.getOpnInfo() != null){
            realmInfo = activeAP.getOpnInfo().getRealmInfo();
        }

        // accept-terms network without opn-realm info is handled as a captive portal
        if(activeAP.getIsAcceptTermsOpn() && realmInfo == null) {
            // This is checked first, so an accept-terms AP without realm info gets the captive
            // text even if it is also OPN or the check reports a WISPr state.
            m_title = new StringBuilder(SingleWeFiApp.getInstance().App().getString(NOTIF_RES.manuallyCaptiveConnectedNoInternet()));
            m_title.append(" ");
            m_title.append(manuallyConnectedToOpenAndCaptiveNoInternet);
            m_content = new StringBuilder(SingleWeFiApp.getInstance().App().getString(NOTIF_RES.cpOpenBrowserContent()));
            // putExtra replaces any earlier value under the same key, so the shared intent ends up
            // holding only the type and action of the last branch taken.
            m_intent.putExtra("notifTypeKey",
                    WeFiNotifClickType.NCT_MANUALLY_CONNECTED_TO_CAPTIVE_NO_INTERNET.getValue());
            m_intent.putExtra("actionTypeKey",
                    WeFiNotifActionType.ACTION_BROWSER_LOGIN.getValue());
        } else if (activeAP.getIsOpn()) {
            // Missing credentials and needing approval for login share one text asking for a
            // username and password, with a save-credentials action.
            if (accountNeedsKind == ZennoViaInternetStatus.WF_WISPR_NO_CREDENTIALS || accountNeedsKind == ZennoViaInternetStatus.WF_WISPR_NEEDS_USER_APPROVAL_FOR_LOGIN) {
                m_title = new StringBuilder(SingleWeFiApp.getInstance().App().getString(NOTIF_RES.manualConnectedToWifiTitle()));
                m_title.append(" ");
                m_title.append(manuallyConnectedToOpenAndCaptiveNoInternet);
                m_content = new StringBuilder(SingleWeFiApp.getInstance().App().getString(NOTIF_RES.usernamePasswordRequired()));
                m_intent.putExtra("notifTypeKey", WeFiNotifClickType.NCT_MANUALLY_CONNECTED_TO_WISPR_OPN_WITHOUT_CREDENTIALS.getValue());
                m_intent.putExtra("actionTypeKey", WeFiNotifActionType.ACTION_SAVE_ACCOUNT_CRED_CONNECTED.getValue());
            } else if (accountNeedsKind == ZennoViaInternetStatus.WF_WISPR_WRONG_CREDENTIALS) {
                m_title = new StringBuilder(SingleWeFiApp.getInstance().App().getString(NOTIF_RES.wrongUsernamePassword()));
                // This content is built from literals rather than a resource. For AP name X it
                // reads "Select to update X credentials".
                m_content = new StringBuilder("Select to update ").append(manuallyConnectedToOpenAndCaptiveNoInternet).append(" credentials");
                m_intent.putExtra("notifTypeKey",
                        WeFiNotifClickType.NCT_MANUALLY_CONNECTED_TO_WISPR_OPN_WRONG_CREDENTIALS.getValue());

                m_intent.putExtra("actionTypeKey",
                        WeFiNotifActionType.ACTION_SAVE_ACCOUNT_CRED_CONNECTED.getValue());
            } else if(accountNeedsKind == ZennoViaInternetStatus.WF_WISPR_FAILED_LOGIN) {
                m_content = new StringBuilder(SingleWeFiApp.getInstance().App().getString(NOTIF_RES.cpManulConnect()));
                // The title is built from literals around the AP name, for example "Login to X
                // failed", and the click leads to a browser login.
                m_title = new StringBuilder("Login to ");
                m_title.append(manuallyConnectedToOpenAndCaptiveNoInternet);
                m_title.append(" failed");
                m_intent.putExtra("notifTypeKey",
                        WeFiNotifClickType.NCT_MANUALLY_CONNECTED_TO_WISPR_OPN_AND_HAS_CREDENTIALS_BUT_WISPR_STILL_FAILED.getValue());
                m_intent.putExtra("actionTypeKey",
                        WeFiNotifActionType.ACTION_BROWSER_LOGIN.getValue());
            } else if (accountNeedsKind == ZennoViaInternetStatus.WF_CAPTIVE){
                // Uses the same text and extras as the accept-terms branch, reached when the check
                // reports a captive portal on an OPN AP.
                m_title = new StringBuilder(SingleWeFiApp.getInstance().App().getString(NOTIF_RES.manuallyCaptiveConnectedNoInternet()));
                m_title.append(" ");
                m_title.append(manuallyConnectedToOpenAndCaptiveNoInternet);
                m_content = new StringBuilder(SingleWeFiApp.getInstance().App().getString(NOTIF_RES.cpOpenBrowserContent()));
                m_intent.putExtra("notifTypeKey",
                        WeFiNotifClickType.NCT_MANUALLY_CONNECTED_TO_CAPTIVE_NO_INTERNET.getValue());
                m_intent.putExtra("actionTypeKey",
                        WeFiNotifActionType.ACTION_BROWSER_LOGIN.getValue());
            } else {
                // Any other internet result on an OPN AP, including null, falls back to the
                // generic text with the AP name.
                defaultNoInternetNotif(manuallyConnectedToOpenAndCaptiveNoInternet);
            }
        } else if (activeAP.getIsCaptivePortal() && accountNeedsKind != ZennoViaInternetStatus.WF_NO_INTERNET) {
            m_title = new StringBuilder(SingleWeFiApp.getInstance().App().getString(NOTIF_RES.manuallyCaptiveConnectedNoInternet()));
            m_title.append(" ");
            m_title.append(manuallyConnectedToOpenAndCaptiveNoInternet);
            m_content = new StringBuilder(SingleWeFiApp.getInstance().App().getString(NOTIF_RES.cpOpenBrowserContent()));
            m_intent.putExtra("notifTypeKey",
                    WeFiNotifClickType.NCT_MANUALLY_CONNECTED_TO_CAPTIVE_NO_INTERNET.getValue());
            m_intent.putExtra("actionTypeKey",
                    WeFiNotifActionType.ACTION_BROWSER_LOGIN.getValue());
        }
        else {
            // Covers an AP that is neither OPN nor a captive portal with a usable result, and
            // shows the generic no-internet text.
            defaultNoInternetNotif(manuallyConnectedToOpenAndCaptiveNoInternet);
        }
    }

    /**
     * Sets the title, the content and both intent extras in one place, so the text and the click
     * action stay consistent. The argument is either the AP display name or the unknown-SSID
     * label.
     */
    private void defaultNoInternetNotif(String manuallyConnectedToOpenAndCaptiveNoInternet) {
        m_title = new StringBuilder(SingleWeFiApp.getInstance().App().getString(NOTIF_RES.manualConnectedToWifiTitle()));
        m_title.append(" ");
        m_title.append(manuallyConnectedToOpenAndCaptiveNoInternet);
        m_content = new StringBuilder(SingleWeFiApp.getInstance().App().getString(NOTIF_RES.manualConnectedNoInternetContent()));
        m_intent.putExtra("notifTypeKey",
                WeFiNotifClickType.NCT_MANUALLY_CONNECTED_TO_OPEN_SPOT_NO_INTERNET.getValue());
        // A click leads to the home-screen action instead of a login flow.
        m_intent.putExtra("actionTypeKey",
                WeFiNotifActionType.ACTION_HOME_SCREEN.getValue());
    }
}

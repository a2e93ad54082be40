/*
 * Describes the notification for a WiFi connection whose internet is verified while wake-up is
 * off. Its keys cover WiFi state INTERNET with wake-up OFF, for any availability and any cell-data
 * state. The title and content are localized resource strings, and it has no action buttons and no
 * ticker text.
 */
package com.bratenor.notifications.states;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.notifications.NotifManStatesKey;
import com.bratenor.notifications.NotificationExecuter;
import com.bratenor.notifications.actions.NotificationAction;
import com.bratenor.sdk.common.WeFiCellDataState;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiNotifActionType;
import com.bratenor.sdk.common.WeFiNotifClickType;
import com.bratenor.sdk.common.WeFiWakeUpWiFi;
import com.bratenor.sdk.common.WeFiWiFiAvailabilities;
import com.bratenor.sdk.common.WeFiWiFiState;

import java.util.ArrayList;

/**
 * An internet-verified WiFi notification, but with wake-up disabled.
 */
public class WiFiConnectedInternetVerifiedWakeupOff extends NotificationExecuter {
    @Override
    public boolean getIsUserActionRequired() {
        // Marked as needing user action, which goes with the enable-auto-WiFi action value
        // returned below.
        return true;
    }

    @Override
    public NotificationAction[] getNotificationActions() {
        // No action buttons are offered, and callers receive null rather than an empty array.
        return null;
    }

    @Override
    public int getNotifTypeValue() {
        return WeFiNotifClickType.NCT_WIFI_WAKEUP_IS_OFF_WHILE_WIFI_CONNECTED.getValue();
    }

    @Override
    public int getNotifActionValue() {
        return WeFiNotifActionType.ACTION_ENABLE_AUTO_WIFI_ON_ACTIVE_AP.getValue();
    }

    @Override
    public void setArrayKey() {
        // A fresh list replaces any previous keys, so the count is the number of availability
        // values times the number of cell-data values.
        m_statesKey = new ArrayList<NotifManStatesKey>();

        for(WeFiWiFiAvailabilities wiFiAvailabilities : WeFiWiFiAvailabilities.values()){
            for(WeFiCellDataState weFiCellDataState : WeFiCellDataState.values())
                m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.INTERNET, weFiCellDataState, WeFiWakeUpWiFi.OFF, wiFiAvailabilities));
        }
    }

    @Override
    public String getTickerText(WeFiExtendedState weFiExtendedState) {
        // Returns no ticker text, while the title and content come from resources.
        return null;
    }

    @Override
    public String getTitleText(WeFiExtendedState weFiExtendedState) {
        return SingleWeFiApp.getInstance().App().getString(NOTIF_RES.wakeUpWifiIsDisabledNotifTitle());
    }

    @Override
    public String getContent(WeFiExtendedState weFiExtendedState)  {
        return SingleWeFiApp.getInstance().App().getString(NOTIF_RES.wakeUpWifiIsDisabledNotifContent());
    }

    @Override
    public int getIconId() {
        return ACTION_RECOMMENDED;
    }

    @Override
    public void processBeforeShow(WeFiExtendedState weFiExtendedState) {

    }

}

/*
 * Describes the notification shown when Wi-Fi is searching or idle with wake-up on, cellular data
 * is not connected, and an OPN network is available. setArrayKey builds the keys that select it,
 * and the other overrides return its action code, text, icon and click type. The title and the
 * ticker come from the same helper the captive case uses, here called with OPN. The body reuses
 * the same connect-to-network resource string as the captive case.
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
 * This NotificationExeuctor represents the state: Wi-Fi (Auto) Searching Cellular is not
 * connected and OPN available.
 */
public class CellNotConnectedOPNAvailable extends NotificationExecuter
{
    public CellNotConnectedOPNAvailable()
    {
        // Clears the inherited flag field, so this notification carries no extra flags.
        m_NotificationFlags = 0;
    }

    @Override
    public void setArrayKey()
    {
        // Rebuilt from scratch on each call, so the keys never pile up across calls.
        m_statesKey = new ArrayList<NotifManStatesKey>();
        for (WeFiCellDataState state : WeFiCellDataState.values())
        {
            // Each non-connected cell state adds a SEARCHING key and an IDLE key, both with
            // wake-up ON and OPN_AVAILABLE. CONNECTED is the only cell state left out.
            if (state != WeFiCellDataState.CONNECTED)
            {
                m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.SEARCHING, state, WeFiWakeUpWiFi.ON, WeFiWiFiAvailabilities.OPN_AVAILABLE));
                m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.IDLE, state, WeFiWakeUpWiFi.ON, WeFiWiFiAvailabilities.OPN_AVAILABLE));
            }
        }
    }

    @Override
    public int getNotifActionValue()
    {
        return WeFiNotifActionType.ACTION_SAVE_ACCOUNT_CRED_AVAILABLE.getValue();
    }

    @Override
    public String getContent(WeFiExtendedState state)
    {
        String notifContent = SingleWeFiApp.getInstance().App().getString(NOTIF_RES.connect2cpNotifContent());
        return notifContent;
    }

    @Override
    public void processBeforeShow(WeFiExtendedState state)
    {
        // do nothing
    }

    @Override
    public int getIconId()
    {
        return NotificationExecuter.ACTION_REQUIRED;
    }

    @Override
    public boolean getIsUserActionRequired()
    {
        return true;
    }

    @Override
    public String getTickerText(WeFiExtendedState state)
    {
        // Same helper and OPN argument as the title, so the ticker and the title read the same.
        String tickerText = getOpnCaptiveAcceptTermsTitleSsidStr(OPN, state);
        return tickerText;
    }

    @Override
    public String getTitleText(WeFiExtendedState state)
    {
        String titleText = getOpnCaptiveAcceptTermsTitleSsidStr(OPN, state);
        return titleText;
    }

    @Override
    public NotificationAction[] getNotificationActions()
    {
        return null;
    }

    @Override
    public int getNotifTypeValue()
    {
        return WeFiNotifClickType.NCT_OPN_AVAILABLE_WHILE_NOT_CONNECTED.getValue();
    }

}

/*
 * Describes the notification shown when Wi-Fi is searching or idle with wake-up on, cellular data
 * is not connected, and a captive network is available. setArrayKey builds the set of state keys
 * that select this notification. The other overrides return the action code, the text, the icon
 * and the click type for it. The title and the ticker use one captive-specific string built from
 * the state, and the body is a fixed resource string.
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
 * connected and Captive available.
 */
public class CellNotConnectedCaptiveAvailable extends NotificationExecuter
{
    public CellNotConnectedCaptiveAvailable()
    {
        // Clears the inherited flag field, so this notification carries no extra flags.
        m_NotificationFlags = 0;
    }

    @Override
    public void setArrayKey()
    {
        // A new list is made on each call, so calling setArrayKey again replaces the keys instead
        // of adding duplicates.
        m_statesKey = new ArrayList<NotifManStatesKey>();
        for (WeFiCellDataState state : WeFiCellDataState.values())
        {
            // Every cell state except CONNECTED qualifies, and each one gives two keys, one for
            // SEARCHING and one for IDLE. The list therefore holds twice as many keys as there are
            // non-connected cell states.
            if (state != WeFiCellDataState.CONNECTED)
            {
                m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.SEARCHING, state, WeFiWakeUpWiFi.ON, WeFiWiFiAvailabilities.CAPTIVE));
                m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.IDLE, state, WeFiWakeUpWiFi.ON, WeFiWiFiAvailabilities.CAPTIVE));
            }
        }
    }

    @Override
    public int getNotifActionValue()
    {
        return WeFiNotifActionType.ACTION_CONNECT_CAPTIVE.getValue();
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
        String tickerText = getOpnCaptiveAcceptTermsTitleSsidStr(CAPTIVE, state);
        return tickerText;
    }

    @Override
    public String getTitleText(WeFiExtendedState state)
    {
        // Built by the same helper with the same CAPTIVE argument as the ticker, so the title and
        // the ticker always match.
        String titleText = getOpnCaptiveAcceptTermsTitleSsidStr(CAPTIVE, state);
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
        return WeFiNotifClickType.NCT_CAPTIVE_AVAILABLE_WHILE_NOT_CONNECTED.getValue();
    }
    
}

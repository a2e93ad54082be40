/*
 * Describes the notification telling the user that Wi-Fi wake-up is disabled while cellular data
 * is connected and Wi-Fi is not connected. Its keys cover every Wi-Fi availability, so any
 * availability matches as long as the Wi-Fi state is outside the three connected ones. The body
 * and the title are fixed resource strings, there is no ticker, and getIsWakeUpOff is overridden
 * to return true.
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
 * This NotificationExeuctor represents the state: Cellular connected, Wi-Fi not connected,
 * Wi-Fi wake up is off.
 */

public class CellWasConnectedWakeUpOff extends NotificationExecuter
{
    @Override
    public void setArrayKey()
    {
        // One key per pair of availability and non-connected Wi-Fi state. The size is the number
        // of availabilities times the number of Wi-Fi states less three. The cell state is fixed
        // at CONNECTED and wake-up at OFF.
        m_statesKey = new ArrayList<NotifManStatesKey>();
        for (WeFiWiFiAvailabilities wifiAvailability : WeFiWiFiAvailabilities.values())
        {
            for (WeFiWiFiState wiFiState : WeFiWiFiState.values())
            {
                // Skip every Wi-Fi state in which Wi-Fi is connected
                if ((wiFiState != WeFiWiFiState.INTERNET) && (wiFiState != WeFiWiFiState.NO_INTERNET) &&
                        (wiFiState != WeFiWiFiState.CHECKING_INTERNET))
                {
                    m_statesKey.add(new NotifManStatesKey(wiFiState, WeFiCellDataState.CONNECTED, WeFiWakeUpWiFi.OFF, wifiAvailability));
                }
            }
        }

    }

    @Override
    public int getNotifActionValue()
    {
        // Offers to turn automatic Wi-Fi on, using the same action as the not-connected wake-up
        // case.
        return WeFiNotifActionType.ACTION_ENABLE_AUTO_WIFI_ON_MOST_AVAILABLE_AP.getValue();
    }

    @Override
    public String getContent(WeFiExtendedState state)
    {
        String notifContent = SingleWeFiApp.getInstance().App().getString(NOTIF_RES.wakeUpWifiIsDisabledNotifContent());
        return notifContent;
    }

    @Override
    public boolean getIsWakeUpOff()
    {
        return true;
    }

    @Override
    public void processBeforeShow(WeFiExtendedState state)
    {
        // do nothing
    }

    @Override
    public int getIconId()
    {
        // Uses ACTION_RECOMMENDED, while CellWasNotConnectedWakeUpOff uses ACTION_REQUIRED; the
        // cellular state is the only difference between their keys.
        return NotificationExecuter.ACTION_RECOMMENDED;
    }

    @Override
    public boolean getIsUserActionRequired()
    {
        return true;
    }

    @Override
    public String getTickerText(WeFiExtendedState state)
    {
        // No ticker for this notification
        return null;
    }

    @Override
    public String getTitleText(WeFiExtendedState state)
    {
        // The body and the title come from the same wake-up-disabled resources as
        // CellWasNotConnectedWakeUpOff.
        String titleText = SingleWeFiApp.getInstance().App().getString(NOTIF_RES.wakeUpWifiIsDisabledNotifTitle());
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
        return WeFiNotifClickType.NCT_WIFI_WAKEUP_IS_DISABLED_WHILE_CELL_CONNECTED.getValue();
    }

}

/*
 * Describes the notification telling the user that Wi-Fi wake-up is off while neither cellular
 * data nor Wi-Fi is connected. Its keys mirror those of CellWasConnectedWakeUpOff but take every
 * cell state except CONNECTED. Between the two classes, every wake-up-off combination with Wi-Fi
 * outside INTERNET, NO_INTERNET and CHECKING_INTERNET belongs to exactly one of them. The text,
 * the action and getIsWakeUpOff match that class; only the icon and the click type differ.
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
 * This NotificationExeuctor represents the state: Cellular not connected, no Internet access,
 * Wi-Fi (Auto) off.
 */
public class CellWasNotConnectedWakeUpOff extends NotificationExecuter
{

    @Override
    public void setArrayKey()
    {
        // Three nested loops try every availability, Wi-Fi state and cell state. The filter keeps
        // a key only when cell data is not CONNECTED and Wi-Fi is in none of its three connected
        // states. The count is availabilities times (Wi-Fi states minus 3) times (cell states
        // minus 1).
        m_statesKey = new ArrayList<NotifManStatesKey>();
        for (WeFiWiFiAvailabilities wifiAvailability : WeFiWiFiAvailabilities.values())
        {
            for (WeFiWiFiState wiFiState : WeFiWiFiState.values())
            {
                for (WeFiCellDataState wiCellState : WeFiCellDataState.values())
                {
                    if ((wiCellState != WeFiCellDataState.CONNECTED) &&
                            (wiFiState != WeFiWiFiState.INTERNET) && (wiFiState != WeFiWiFiState.NO_INTERNET) &&
                            (wiFiState != WeFiWiFiState.CHECKING_INTERNET))
                    {
                        m_statesKey.add(new NotifManStatesKey(wiFiState, wiCellState, WeFiWakeUpWiFi.OFF, wifiAvailability));
                    }
                }
            }
        }

    }

    @Override
    public int getNotifActionValue()
    {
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
        // Required rather than recommended as in the connected-cellular case, since in these keys
        // neither cellular nor Wi-Fi is connected.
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
        // No ticker for this notification
        return null;
    }

    @Override
    public String getTitleText(WeFiExtendedState state)
    {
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
        // The click type differs from the connected-cellular case, so the two notifications can be
        // told apart when clicked.
        return WeFiNotifClickType.NCT_WIFI_WAKEUP_IS_OFF_WHILE_NO_INTERNET.getValue();
    }

}

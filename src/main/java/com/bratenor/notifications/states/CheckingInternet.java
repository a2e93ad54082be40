/*
 * Describes the passive notification shown while Wi-Fi is checking for Internet access. Its keys
 * match that Wi-Fi state under any cell state, wake-up setting and availability. The wake-up-off
 * classes leave CHECKING_INTERNET out, so they never share a key with this one. The body is the
 * SSID taken from the state, the title is a fixed resource string, there is no ticker, and no user
 * action is required.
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

public class CheckingInternet extends NotificationExecuter
{
    @Override
    public void setArrayKey()
    {
        // Every combination in which Wi-Fi is checking for Internet access
        m_statesKey = new ArrayList<NotifManStatesKey>();
        // One key per combination of cell state, wake-up value and availability, so the size is
        // the product of those three counts.
        for (WeFiCellDataState cellDataState : WeFiCellDataState.values())
        {
            for (WeFiWakeUpWiFi wakeUpWiFi : WeFiWakeUpWiFi.values())
            {
                for (WeFiWiFiAvailabilities wifiAvailability : WeFiWiFiAvailabilities.values())
                {
                    m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.CHECKING_INTERNET, cellDataState, wakeUpWiFi, wifiAvailability));
                }
            }
        }
    }

    @Override
    public int getNotifActionValue()
    {
        return WeFiNotifActionType.ACTION_HOME_SCREEN.getValue();
    }

    @Override
    public String getContent(WeFiExtendedState state)
    {
        // The body is only the network name, from the inherited extractSsid helper, with no text
        // around it.
        String ssid = extractSsid(state);
        return ssid;
    }

    @Override
    public void processBeforeShow(WeFiExtendedState state)
    {
        // Only logs; nothing is prepared before the notification is shown.
        LOG.d("processBeforeShow: notif is Checking Internet");
    }

    @Override
    public int getIconId()
    {
        // Has its own CHECKING_INTERNET icon instead of one of the action icons the other states
        // use.
        return NotificationExecuter.CHECKING_INTERNET;
    }

    @Override
    public boolean getIsUserActionRequired()
    {
        // Returns false, unlike the other states here, because nothing is asked of the user while
        // the check runs.
        return false;
    }

    @Override
    public String getTickerText(WeFiExtendedState state)
    {
        return null;
    }

    @Override
    public String getTitleText(WeFiExtendedState state)
    {
        String titleText = SingleWeFiApp.getInstance().App().getString(NOTIF_RES.checkingInternetOnWifi());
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
        return WeFiNotifClickType.NCT_CHECKING_INTERNET.getValue();
    }

}

/*
 * Builds the state keys that this Wi-Fi-connecting notification answers to, and supplies its fixed
 * display values. setArrayKey crosses the two connecting Wi-Fi states with each cellular data
 * state that isCellStateShown accepts, and with every wake-up and availability value.
 * ConnectingToWiFICellWasNotConnected reuses this loop and only flips the filter, so the two
 * classes split the cellular states between them and no key falls in both.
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
 * Wi-Fi is associating or getting an address while cellular data was connected. The title says that
 * Wi-Fi is connecting, the content names the network; no user action is needed.
 */
public class ConnectingToWiFICellWasConnected extends NotificationExecuter
{
    @Override
    public void setArrayKey()
    {
        // A new list is made on each call, so calling setArrayKey again replaces the keys instead
        // of doubling them.
        m_statesKey = new ArrayList<NotifManStatesKey>();
        WeFiWiFiState[] connecting = {WeFiWiFiState.ASSOCIATING, WeFiWiFiState.DHCP_PHASE};
        for (WeFiWiFiState wifiState : connecting)
        {
            for (WeFiCellDataState cellDataState : WeFiCellDataState.values())
            {
                // This is the hook that the subclass overrides; a skip here drops the whole
                // wake-up and availability block for that cellular state.
                if (!isCellStateShown(cellDataState))
                {
                    continue;
                }
                for (WeFiWakeUpWiFi wakeUpWiFi : WeFiWakeUpWiFi.values())
                {
                    for (WeFiWiFiAvailabilities availability : WeFiWiFiAvailabilities.values())
                    {
                        // Keys made: 2 Wi-Fi states × accepted cellular states × wake-up values ×
                        // availability values, so with the one accepted state here that is 2 × W ×
                        // A.
                        m_statesKey.add(new NotifManStatesKey(wifiState, cellDataState, wakeUpWiFi, availability));
                    }
                }
            }
        }
    }

    /** Whether this state is shown for the given cellular data state: here, only when it was connected. */
    protected boolean isCellStateShown(WeFiCellDataState cellDataState)
    {
        return cellDataState == WeFiCellDataState.CONNECTED;
    }

    @Override
    public String getTitleText(WeFiExtendedState ext)
    {
        // The title is read from the app's string resources on every call.
        return SingleWeFiApp.getInstance().App().getString(NOTIF_RES.connectingToWifi());
    }

    @Override
    public String getContent(WeFiExtendedState ext)
    {
        return extractSsid(ext);
    }

    @Override
    public String getTickerText(WeFiExtendedState ext)
    {
        return null;
    }

    @Override
    public boolean getIsConnectingToWifi()
    {
        return true;
    }

    @Override
    public boolean getIsUserActionRequired()
    {
        return false;
    }

    @Override
    public int getIconId()
    {
        // Shows the connected icon even though Wi-Fi is still connecting.
        return NotificationExecuter.CONNECTED;
    }

    @Override
    public int getNotifActionValue()
    {
        return WeFiNotifActionType.ACTION_SPOTS_LIST_ACTIVE_AP.getValue();
    }

    @Override
    public int getNotifTypeValue()
    {
        return WeFiNotifClickType.NCT_CONNECTING_TO_WIFI_WHILE_CELL_CONNECTED.getValue();
    }

    @Override
    public NotificationAction[] getNotificationActions()
    {
        // Returns null, so this notification offers no per-notification actions.
        return null;
    }

    @Override
    public void processBeforeShow(WeFiExtendedState ext)
    {
    }
}

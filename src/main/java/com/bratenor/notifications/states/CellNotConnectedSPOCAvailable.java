/*
 * Specializes the SPOCAvailable notification for Wi-Fi searching or idle with wake-up on, cellular
 * data not connected, and a SPOC network available. It replaces the key set, the action, the icon,
 * the user-action flag and the click type. The content, title, ticker and show-time processing are
 * inherited from SPOCAvailable.
 */
package com.bratenor.notifications.states;

import com.bratenor.notifications.NotifManStatesKey;
import com.bratenor.notifications.NotificationExecuter;
import com.bratenor.notifications.actions.NotificationAction;
import com.bratenor.sdk.common.WeFiCellDataState;
import com.bratenor.sdk.common.WeFiNotifActionType;
import com.bratenor.sdk.common.WeFiNotifClickType;
import com.bratenor.sdk.common.WeFiWakeUpWiFi;
import com.bratenor.sdk.common.WeFiWiFiAvailabilities;
import com.bratenor.sdk.common.WeFiWiFiState;

import java.util.ArrayList;

/**
 * This NotificationExeuctor represents the state: Wi-Fi (Auto) Searching Cellular is not
 * connected and SPOC available.
 */
public class CellNotConnectedSPOCAvailable extends SPOCAvailable
{

    @Override
    public void setArrayKey()
    {
        // Rebuilt on each call. It holds two keys per non-connected cell state, one for SEARCHING
        // and one for IDLE, all with wake-up ON and SPOC availability.
        m_statesKey = new ArrayList<NotifManStatesKey>();
        for (WeFiCellDataState state : WeFiCellDataState.values())
        {
            if (state != WeFiCellDataState.CONNECTED)
            {
                m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.SEARCHING, state, WeFiWakeUpWiFi.ON, WeFiWiFiAvailabilities.SPOC));
                m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.IDLE, state, WeFiWakeUpWiFi.ON, WeFiWiFiAvailabilities.SPOC));
            }
        }
    }

    @Override
    public int getNotifActionValue()
    {
        // Uses the same most-available-AP action as the open Wi-Fi case.
        return WeFiNotifActionType.ACTION_SPOTS_LIST_MOST_AVAILABLE_AP.getValue();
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
    public NotificationAction[] getNotificationActions()
    {
        return null;
    }

    @Override
    public int getNotifTypeValue()
    {
        return WeFiNotifClickType.NCT_SPOC_WHILE_NOT_CONNECTED.getValue();
    }

}

/*
 * Claims every combination of Wi-Fi state, cellular data state, wake-up setting and availability.
 * Every display query gets null, zero, false, or the no-action and unsupported values, so it has
 * no title, content, icon or buttons of its own.
 */
package com.bratenor.notifications.states;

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
 * Keeps whatever notification is displayed. NotifMan registers it first under every state key,
 * so each state that no other executer claims maps to it; NotifMan never shows it.
 */
public class DoNotChangeNotif extends NotificationExecuter
{
    @Override
    public void setArrayKey()
    {
        // A fresh list is made on each call, so repeating the setup does not duplicate keys.
        m_statesKey = new ArrayList<NotifManStatesKey>();
        for (WeFiWiFiState wifiState : WeFiWiFiState.values())
        {
            for (WeFiCellDataState cellDataState : WeFiCellDataState.values())
            {
                for (WeFiWakeUpWiFi wakeUpWiFi : WeFiWakeUpWiFi.values())
                {
                    for (WeFiWiFiAvailabilities availability : WeFiWiFiAvailabilities.values())
                    {
                        // One key per combination, the product of the four enums' value counts; a
                        // value added to any of these enums adds its keys here with no change to
                        // this code.
                        m_statesKey.add(new NotifManStatesKey(wifiState, cellDataState, wakeUpWiFi, availability));
                    }
                }
            }
        }
    }

    @Override
    public NotificationAction[] getNotificationActions()
    {
        return null;
    }

    @Override
    public int getIconId()
    {
        // Zero means no icon resource, in line with the empty title and content.
        return 0;
    }

    @Override
    public String getContent(WeFiExtendedState state)
    {
        return null;
    }

    @Override
    public boolean getIsUserActionRequired()
    {
        return false;
    }

    @Override
    public String getTitleText(WeFiExtendedState ext)
    {
        return null;
    }

    @Override
    public String getTickerText(WeFiExtendedState ext)
    {
        return null;
    }

    /**
     * There is nothing to prepare, since nothing of its own is displayed.
     */
    @Override
    public void processBeforeShow(WeFiExtendedState ext)
    {
    }

    @Override
    public int getNotifActionValue()
    {
        // The no-action value, together with the NOT_SUPPORTED click type below, matches the empty
        // display.
        return WeFiNotifActionType.ACTION_NO_ACTION.getValue();
    }

    @Override
    public int getNotifTypeValue()
    {
        return WeFiNotifClickType.NOT_SUPPORTED.getValue();
    }
}

/*
 * Describes the notification for an OPN network whose credentials were rejected, shown while Wi-Fi
 * is searching or idle with wake-up on and cellular data is not connected. The body names the
 * state's recommended access point, so the user can see which network's credentials to update. The
 * title and the ticker are one fixed resource string. There is no constructor here, so the flag
 * field keeps the value the base class gives it.
 */
package com.bratenor.notifications.states;

import com.bratenor.Util;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.notifications.NotifManStatesKey;
import com.bratenor.notifications.NotificationExecuter;
import com.bratenor.notifications.actions.NotificationAction;
import com.bratenor.sdk.common.WeFiAPInfo;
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
 * connected and an OPN AP with wrong credentials exists.
 */
public class CellNotConnectedOPNAvailableWrongPass extends NotificationExecuter
{
    @Override
    public void setArrayKey()
    {
        // The list is rebuilt on every call: two keys, SEARCHING and IDLE, for each cell state
        // other than CONNECTED, all with wake-up ON and OPN_WRONG_CREDENTIALS.
        m_statesKey = new ArrayList<NotifManStatesKey>();
        for (WeFiCellDataState state : WeFiCellDataState.values())
        {
            if (state != WeFiCellDataState.CONNECTED)
            {
                m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.SEARCHING, state, WeFiWakeUpWiFi.ON, WeFiWiFiAvailabilities.OPN_WRONG_CREDENTIALS));
                m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.IDLE, state, WeFiWakeUpWiFi.ON, WeFiWiFiAvailabilities.OPN_WRONG_CREDENTIALS));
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
        // The text is built as "Select to update " plus the display name plus " credentials". When
        // no name can be added, the result is "Select to update  credentials", with the two spaces
        // meeting.
        StringBuilder notifContent = new StringBuilder();
        notifContent.append("Select to update ");
        // The name comes from the recommended access point of the state's Wi-Fi availability, not
        // from the visible AP list.
        WeFiAPInfo mostAvalAp = state.getWiFiAvailability().RecommendedAccessPoint();
        if (mostAvalAp != null)
        {
            // Only an OPN access point's name is shown. Any other kind is logged as an error and
            // left out of the text.
            if (mostAvalAp.getIsOpn() == false)
            {
                LOG.e("CellConnectedOPNAvailableWrongPass:getMostAvailableAP returns AP that is not OPN, WeFiAPInfo=", mostAvalAp);
            } else
            {
                String ssid = Util.getDisplayName(mostAvalAp);
                notifContent.append(ssid);
            }
        } else
        {
            // A missing recommended AP is logged, and the text is still returned without a name.
            LOG.e("CellConnectedOPNAvailableWrongPass:getMostAvailableAP returns null");
        }

        notifContent.append(" credentials");
        return notifContent.toString();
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
        // The ticker and the title load the same wrong-credentials resource, so they always match.
        String tickerText = SingleWeFiApp.getInstance().App().getString(NOTIF_RES.opnWrongCredsNotifTitle());
        return tickerText;
    }

    @Override
    public String getTitleText(WeFiExtendedState state)
    {
        String titleText = SingleWeFiApp.getInstance().App().getString(NOTIF_RES.opnWrongCredsNotifTitle());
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
        return WeFiNotifClickType.NCT_WRONG_CREDENTIALS_WHILE_NOT_CONNECTED.getValue();
    }

}

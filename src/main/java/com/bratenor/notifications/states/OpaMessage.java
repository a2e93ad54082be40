package com.bratenor.notifications.states;

import android.app.Notification;

import com.bratenor.notifications.NotifManStatesKey;
import com.bratenor.notifications.NotificationExecuter;
import com.bratenor.notifications.actions.NotificationAction;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiNotifActionType;
import com.bratenor.sdk.common.WeFiNotifClickType;
import com.bratenor.sdk.common.WeFiOpaNotifData;

import java.util.ArrayList;

/**
 * The operator's own message, carried in the extended state. NotifMan shows it instead of the
 * state's notification while the state holds one; its title and text are the operator's, and a
 * message that is not clearable stays until the operator removes it.
 */
public class OpaMessage extends NotificationExecuter
{
    private WeFiOpaNotifData m_data = new WeFiOpaNotifData();

    public void setNotifData(WeFiOpaNotifData data)
    {
        m_data = data;
        m_NotificationFlags = data.getClearable() ? 0 : (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR);
    }

    @Override
    public void setArrayKey()
    {
        m_statesKey = new ArrayList<NotifManStatesKey>();
    }

    @Override
    public String getTitleText(WeFiExtendedState ext)
    {
        return m_data.getTitle();
    }

    @Override
    public String getContent(WeFiExtendedState ext)
    {
        return m_data.getText();
    }

    @Override
    public String getTickerText(WeFiExtendedState ext)
    {
        return m_data.getTitle();
    }

    @Override
    public int getIconId()
    {
        return NotificationExecuter.OPA;
    }

    @Override
    public boolean getIsUserActionRequired()
    {
        return false;
    }

    @Override
    public int getNotifActionValue()
    {
        return WeFiNotifActionType.ACTION_HOME_SCREEN.getValue();
    }

    @Override
    public int getNotifTypeValue()
    {
        return WeFiNotifClickType.NOT_SUPPORTED.getValue();
    }

    @Override
    public NotificationAction[] getNotificationActions()
    {
        return null;
    }

    @Override
    public void processBeforeShow(WeFiExtendedState ext)
    {
    }
}

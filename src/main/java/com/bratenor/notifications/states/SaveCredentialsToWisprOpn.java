package com.bratenor.notifications.states;

import android.content.Context;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.notifications.NotifManStatesKey;
import com.bratenor.notifications.NotificationExecuter;
import com.bratenor.notifications.actions.NotificationAction;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiNotifActionType;
import com.bratenor.sdk.common.WeFiNotifClickType;

import java.util.ArrayList;

/**
 * Connected to a WiSPR OPN with internet: asks the user to save the account credentials of the
 * connected network. {@link WiFiConnectedInternetVerified} hands it out from getRealTimeNotif when
 * the save-credentials flag is set, so it registers no state keys of its own.
 */
public class SaveCredentialsToWisprOpn extends NotificationExecuter
{
	@Override
	public String getTitleText(WeFiExtendedState state)
	{
		Context ctx = SingleWeFiApp.getInstance().App();
		return ctx.getString(NOTIF_RES.wisprOpnNotifTitleStart()) + getSsidStr(WISPR_OPN_NOTIF, state)
				+ ctx.getString(NOTIF_RES.wisprOpnNotifTitleEnd());
	}

	@Override
	public String getContent(WeFiExtendedState state)
	{
		return SingleWeFiApp.getInstance().App().getString(NOTIF_RES.wisprOpnNotifContent());
	}

	@Override
	public String getTickerText(WeFiExtendedState state)
	{
		return null;
	}

	@Override
	public void setArrayKey()
	{
		m_statesKey = new ArrayList<NotifManStatesKey>();
	}

	@Override
	public int getNotifTypeValue()
	{
		return WeFiNotifClickType.NCT_SAVE_WISPR_CREDENTIALS.getValue();
	}

	@Override
	public int getNotifActionValue()
	{
		return WeFiNotifActionType.ACTION_SAVE_ACCOUNT_CRED_CONNECTED.getValue();
	}

	@Override
	public boolean getIsUserActionRequired()
	{
		return true;
	}

	@Override
	public int getIconId()
	{
		return ACTION_REQUIRED;
	}

	@Override
	public void processBeforeShow(WeFiExtendedState state)
	{
	}

	@Override
	public NotificationAction[] getNotificationActions()
	{
		return null;
	}
}

/*
 * Describes a generic no-internet notification. It uses the default title and no-internet content
 * resources, is typed as not connected, and a tap leads to the most-available-spots action. It
 * needs no user action and registers no state keys. WiFiAndCellNotConnected.getRealTimeNotif
 * returns it whenever no connected WiMax network is found.
 */
package com.bratenor.notifications.states;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.notifications.NotificationExecuter;
import com.bratenor.notifications.actions.NotificationAction;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiNotifActionType;
import com.bratenor.sdk.common.WeFiNotifClickType;

public class WeFiRunningNoInternetWakeUpOn extends NotificationExecuter
{

	@Override
	public int getIconId() {
		return 0;
	}

	@Override
	public String getTickerText(WeFiExtendedState weFiExtendedState) {
		return null;
	}

	@Override
	public String getTitleText(WeFiExtendedState weFiExtendedState) {
		// Title and content are fixed resource strings and ignore the state argument, so a null
		// state is never dereferenced here.
		return SingleWeFiApp.getInstance().App().getString(NOTIF_RES.defaultWeFiNotifTitle());
	}

	@Override
	public String getContent(WeFiExtendedState weFiExtendedState) {
		return SingleWeFiApp.getInstance().App().getString(NOTIF_RES.defaultWeFiNoInternetNotifContent());
	}

	@Override
	public int getNotifActionValue() {
		return WeFiNotifActionType.ACTION_SPOTS_LIST_MOST_AVAILABLE_AP.getValue();
	}

	@Override
	public int getNotifTypeValue() {
		return WeFiNotifClickType.NCT_NOT_CONNECTED.getValue();
	}

	@Override
	public boolean getIsUserActionRequired() {
		return false;
	}

	@Override
	public NotificationAction[] getNotificationActions() {
		return null;
	}

	/**
	 * No keys are added here, so this notification is reached through another executer's
	 * getRealTimeNotif rather than by its own state match.
	 */
	@Override
	public void setArrayKey() {
	}

	@Override
	public void processBeforeShow(WeFiExtendedState weFiState)
	{
		// We have nothing to do at this point.
	}

}

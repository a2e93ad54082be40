/*
 * Describes a notification that asks the user to act on a software update. The icon, title and
 * content come from shared resources, and the content carries the app name. The tap target is a
 * store intent built from the URL passed to the constructor. It returns no ticker and no action
 * buttons, and setArrayKey adds no state keys of its own.
 */
package com.bratenor.notifications.states;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.notifications.NotifMan;
import com.bratenor.notifications.NotificationExecuter;
import com.bratenor.notifications.actions.NotificationAction;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiNotifActionType;
import com.bratenor.sdk.common.WeFiNotifClickType;

public class SoftwareUpdateOnGooglePlay extends NotificationExecuter
{

	@Override
	public int getNotifyID() {
		return 2;
	}

	@Override
	public int getIconId() {
		return NotificationExecuter.NOTIF_RES.icStatNotifyUpdate();
	}

	@Override
	public String getTickerText(WeFiExtendedState weFiExtendedState) {
		return null;
	}

	@Override
	public String getTitleText(WeFiExtendedState weFiExtendedState) {
		return SingleWeFiApp.getInstance().App().getString(NOTIF_RES.notificationUpdateTitle());
	}

	@Override
	public String getContent(WeFiExtendedState weFiExtendedState) {
		// The description resource is used as a format string, and its first placeholder receives
		// the app name from NotifMan. If the resource has no placeholder, String.format ignores
		// the extra argument and returns the text as written.
		return String.format(SingleWeFiApp.getInstance().App().getString(
                NOTIF_RES.notificationUpdateDescription()),
                NotifMan.getInstance().getAppName());

	}

	@Override
	public int getNotifActionValue() {
		return WeFiNotifActionType.ACTION_AUTO_UPDATE.getValue();

	}

	@Override
	public int getNotifTypeValue() {
		return WeFiNotifClickType.NCT_AUTO_UPDATE.getValue();
	}

	@Override
	public boolean getIsUserActionRequired() {
		// This is marked as needing a user action, unlike the passive connection-state
		// notifications.
		return true;
	}

	@Override
	public NotificationAction[] getNotificationActions() {
		return null;
	}

	@Override
	public void processBeforeShow(WeFiExtendedState weFiState)
	{
		// We have nothing to do at this point.
	}

	@Override
	public void setArrayKey() {
	}
	
	public SoftwareUpdateOnGooglePlay(String downloadUrl)
	{
		// The intent is built once, at construction, and stored in the inherited m_intent. Each
		// instance is therefore tied to the single download URL it was created with.
		m_intent = PlayStoreIntent(downloadUrl);
	}

}

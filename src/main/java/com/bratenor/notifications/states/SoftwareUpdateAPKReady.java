/*
 * Builds the notification that offers an APK already on disk for install. The constructor fixes
 * the click intent once, and the overrides give the update ID, icon, title and a description
 * naming the app.
 */
package com.bratenor.notifications.states;

import android.content.Intent;
import android.net.Uri;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.notifications.NotifMan;
import com.bratenor.notifications.NotificationExecuter;
import com.bratenor.notifications.actions.NotificationAction;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiNotifActionType;
import com.bratenor.sdk.common.WeFiNotifClickType;

import java.io.File;

/**
 * Update notification for an APK already downloaded to the given path: clicking it opens the
 * package installer on that file.
 */
public class SoftwareUpdateAPKReady extends NotificationExecuter
{
	public SoftwareUpdateAPKReady(String fullPath)
	{
		// FLAG_ACTIVITY_NEW_TASK lets this intent start an activity from a context that is not an
		// activity. Uri.fromFile makes a file URI of fullPath as given and does not check that the
		// file exists.
		m_intent = new Intent(Intent.ACTION_VIEW)
				.setDataAndType(Uri.fromFile(new File(fullPath)), "application/vnd.android.package-archive")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Override
	public int getNotifyID() {
		// Every instance reports the same UPDATE_NOTIF_ID, whatever path it was built with.
		return UPDATE_NOTIF_ID;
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
		// The description resource is a format string, and NotifMan's app name fills its
		// placeholder.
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
		return true;
	}

	@Override
	public NotificationAction[] getNotificationActions() {
		return null;
	}

	@Override
	public void processBeforeShow(WeFiExtendedState weFiState) {
	}

	/**
	 * Left empty, so this method registers no state keys for the update notification.
	 */
	@Override
	public void setArrayKey() {
	}
}

/*
 * Shows the notification that invites user action on the connected network. It uses the
 * recommended-action icon, the default UGM title and content "<SSID>: <resource text>". A tap
 * leads to the UGM action, and it requires user action. The parent returns it only when every UGM
 * condition holds.
 */
package com.bratenor.notifications.states;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.notifications.NotificationExecuter;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiNotifActionType;
import com.bratenor.sdk.common.WeFiNotifClickType;

public class WiFiConnectedInternetVerifiedUgm extends WiFiConnectedInternetVerified
{

	

	@Override
	public int getIconId() {
		return ACTION_RECOMMENDED;
	}

	@Override
	public String getTickerText(WeFiExtendedState weFiExtendedState) {
		return null;
	}

	@Override
	public String getTitleText(WeFiExtendedState weFiExtendedState) {
		return SingleWeFiApp.getInstance().App().getString(NOTIF_RES.defaultUGMTitle());
	}

	@Override
	public String getContent(WeFiExtendedState weFiExtendedState) {
		// Requires a non-null active AP, which the parent checks before choosing this class. For
		// example, SSID "Home" yields "Home: " followed by the resource text.
		return new StringBuilder(weFiExtendedState.getActiveAP().getSSID()).append(": ").append(SingleWeFiApp.getInstance().App().getString(NOTIF_RES.defaultUGMContent())).toString();
	}

	@Override
	public int getNotifActionValue() {
		return WeFiNotifActionType.ACTION_UGM.getValue();
	}

	@Override
	public int getNotifTypeValue() {
		return WeFiNotifClickType.NCT_UGM.getValue();
	}

	@Override
	public boolean getIsUserActionRequired() {
		// Overrides the parent's false, so this variant is the one marked as needing user action.
		return true;
	}

	@Override
	public void processBeforeShow(WeFiExtendedState weFiState)
	{
		LOG.d("WiFiConnectedInternetVerified.show: shown with UGM");
	}

}

/*
 * Shows the plain connected-with-internet notification. The title is the connected resource
 * followed by the SSID, the icon is CONNECTED, and a tap leads to the home screen. The content is
 * taken once from the first state passed and then cached. State keys, flags and the selection
 * logic are inherited.
 */
package com.bratenor.notifications.states;

import android.text.TextUtils;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.notifications.NotificationExecuter;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiNotifActionType;
import com.bratenor.sdk.common.WeFiNotifClickType;

public class WiFiConnectedInternetVerifiedNonUgm extends WiFiConnectedInternetVerified
{
	
	private String m_content= null;
	
	@Override
	public int getIconId() {
		return CONNECTED;
	}


	@Override
	public String getTickerText(WeFiExtendedState weFiExtendedState) {
		return null;
	}

	@Override
	public String getTitleText(WeFiExtendedState weFiExtendedState) {
		String titleText = "";
		
		
		// A null state, a null active AP or an empty SSID gives " WiFi". SSID "Cafe" gives the
		// resource text followed by " Cafe". The leading space separates the two parts.
		if((weFiExtendedState == null) ||
		   (weFiExtendedState.getActiveAP() == null) ||
		   (TextUtils.isEmpty(weFiExtendedState.getActiveAP().getSSID())))
		{
			titleText = " WiFi";
		}
		else
		{
			titleText = " "+ weFiExtendedState.getActiveAP().getSSID();
		}
		
		 return SingleWeFiApp.getInstance().App().getString(NOTIF_RES.connectedToWifi()) + titleText;
		
	}

	@Override
	public String getContent(WeFiExtendedState weFiExtendedState) {
		// The content is fixed by the first call, and later states are ignored. The parent's
		// getNonUgm creates a new instance on each selection, so each selection starts uncached.
		if(m_content == null)
		{
			m_content = extractSsid(weFiExtendedState);
		}
		return m_content;
	}

	@Override
	public int getNotifActionValue() {
		return WeFiNotifActionType.ACTION_HOME_SCREEN.getValue();
	}

	@Override
	public int getNotifTypeValue() {
		return WeFiNotifClickType.NCT_CONNECTED_TO_WIFI_WITH_INTERNET.getValue();
	}


	@Override
	public void processBeforeShow(WeFiExtendedState weFiState)
	{
		LOG.d("WiFiConnectedInternetVerified.show: shown without UGM");
	}
}

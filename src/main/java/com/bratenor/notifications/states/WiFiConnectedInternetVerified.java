/*
 * Handles the state where Wi-Fi is connected with verified internet. It matches every availability
 * and cell state while the Wi-Fi state is INTERNET and wake-up is ON. It never displays itself:
 * processBeforeShow throws, and getRealTimeNotif returns a save-credentials, UGM or non-UGM
 * notification instead. The choice depends on the flags stored by setParams, a numeric setting and
 * the active access point. The UGM and non-UGM subclasses inherit the keys and flags and override
 * only the display members.
 */
package com.bratenor.notifications.states;

import android.text.TextUtils;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.notifications.NotifManStatesKey;
import com.bratenor.notifications.NotificationExecuter;
import com.bratenor.notifications.actions.NotificationAction;
import com.bratenor.sdk.common.ZennoViaApCategories;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.sdk.common.WeFiCellDataState;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiUgmStatus;
import com.bratenor.sdk.common.WeFiWakeUpWiFi;
import com.bratenor.sdk.common.WeFiWiFiAvailabilities;
import com.bratenor.sdk.common.WeFiWiFiState;

import java.util.ArrayList;

public class WiFiConnectedInternetVerified extends NotificationExecuter
{


	/**
	 * Created lazily and reused. By contrast, getNonUgm and getUgm build a new instance on every
	 * call.
	 */
	private SaveCredentialsToWisprOpn m_saveCred;
	private boolean m_ToShowSaveCredNotif;

	private boolean m_PopUpHasBeenShown = false;

	private boolean m_isUgmSkipped = false;
	
	private SaveCredentialsToWisprOpn getSaveCredentialsNotif(){
		if(null == m_saveCred){
			m_saveCred = new SaveCredentialsToWisprOpn();
		}
		return m_saveCred;
	}

	private WiFiConnectedInternetVerifiedNonUgm getNonUgm(){
		return new WiFiConnectedInternetVerifiedNonUgm();
	}

	private WiFiConnectedInternetVerifiedUgm getUgm(){
		return new WiFiConnectedInternetVerifiedUgm();
	}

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
		return null;
	}

	@Override
	public String getContent(WeFiExtendedState weFiExtendedState) {
		return null;
	}

	@Override
	public int getNotifActionValue() {
		return -1;
	}

	@Override
	public int getNotifTypeValue() {
		return -1;
	}

	@Override
	public boolean getIsUserActionRequired() {
		return false;
	}

	@Override
	public NotificationAction[]  getNotificationActions() {
		return null;
	}

	@Override
	public void setArrayKey() {
		m_statesKey = new ArrayList<NotifManStatesKey>();
		// Adds one key per availability and cell-state pair, so the Wi-Fi state alone decides
		// whether a key maps here.
		for (WeFiWiFiAvailabilities weFiWiFiAvailabilities : WeFiWiFiAvailabilities.values())
		{
			for (WeFiCellDataState weFiCellDataState : WeFiCellDataState.values())
			{
				WeFiWakeUpWiFi weFiWakeUpWiFi =  WeFiWakeUpWiFi.ON;
				WeFiWiFiState weFiWiFiState = WeFiWiFiState.INTERNET;
				m_statesKey.add(new NotifManStatesKey(weFiWiFiState, weFiCellDataState, weFiWakeUpWiFi, weFiWiFiAvailabilities));				
			}
		}
	}

	@Override
	public boolean getIsWiFiConnectedInternetVerified(){
		return true;
	}

	@Override
	public void processBeforeShow(WeFiExtendedState weFiState)
	{
		// Throws on any call. The UGM and non-UGM subclasses override it with a log line, so only
		// the executers returned by getRealTimeNotif complete this step.
		throw new UnsupportedOperationException("processBeforeShow method should never be called in WiFiConnectedInternetVerified");
	}

	@Override
	public NotificationExecuter getRealTimeNotif(WeFiExtendedState weFiExtendedState)
	{
		// The save-credentials flag from setParams takes precedence over the UGM setting and all
		// access-point checks.
		if(m_ToShowSaveCredNotif)
		{
			return getSaveCredentialsNotif();
		}
		else if (SingleWeFiApp.settingChanger().getWfShowUgmNotif() % 10 == 0) //We should not show UGM if the setting is XZY where Z=0
		{
			// This branch runs when the setting's last decimal digit is 0. For example, 120 % 10
			// == 0 gives non-UGM, while 121 goes on to the access-point checks.
			LOG.d("WiFiConnectedInternetVerified.getRealTimeNotif, SingleWeFiApp.settingChanger().getWfShowUgmNotif() % 10 = 0");
			return getNonUgm();
		}
		else // It is allowed to show UGM
		{
			boolean isUGM = false;
			// With no active access point, isUGM stays false and the non-UGM notification is
			// returned.
			WeFiAPInfo weFiAPInfo = weFiExtendedState.getActiveAP();

			if(weFiAPInfo != null)
			{
				boolean cnrNotEmpty = false;
				boolean ssidNotEmpty = false;
				WeFiApAffinity affinity = null;
				ZennoViaApCategories category = null;
				boolean isOpn = false;
				WeFiUgmStatus ugmStatus = null;
				boolean isUgmAllowed = false;

				// A non-zero AP id counts as present. Zero is treated as empty.
				cnrNotEmpty = (weFiAPInfo.getWeFiApId() != 0);
				ssidNotEmpty = !(TextUtils.isEmpty(weFiAPInfo.getSSID()));
				affinity = weFiAPInfo.getAffinity();
				category = weFiAPInfo.getCategory();
				isOpn = weFiAPInfo.getIsOpn();
				ugmStatus = weFiAPInfo.getUgmStatus();
				// Calling equals on the constant makes a null ugmStatus yield false instead of
				// throwing.
				isUgmAllowed = WeFiUgmStatus.UGMS_ALLOWED.equals(ugmStatus);

				// All seven conditions must hold: no affinity, no category, not skipped through
				// setParams, a non-zero AP id, not OPN, a non-empty SSID, and status UGMS_ALLOWED.
				// If any one fails, the non-UGM notification is returned.
				if( (affinity == WeFiApAffinity.APA_NONE) && (category == ZennoViaApCategories.NONE) && !m_isUgmSkipped && cnrNotEmpty && !isOpn && ssidNotEmpty && isUgmAllowed) // All conditions for UGM are met.
				{
					isUGM = true;
				}

				LOG.d(
						"WiFiConnectedInternetVerified.show: isUGM=",Boolean.toString(isUGM),
						", ugmSkipped=",Boolean.toString(m_isUgmSkipped),
						", cnrNotZero=" ,Boolean.toString(cnrNotEmpty),
						", isOpn=" ,Boolean.toString(isOpn),
						", ssidExist=" ,Boolean.toString(ssidNotEmpty),
						", ugmStatus=",ugmStatus,
						", Affinity=",affinity,
						", Category=",category);
			}
			if(isUGM)
			{
				return getUgm();
			}
			else
			{
				return getNonUgm(); 
			}

		}
	}

	@Override
	public void setParams(boolean isUgmSkipped, boolean toShowSaveCredNotif)
	{
		// Both flags stay in force until the next setParams call, and they steer every later
		// getRealTimeNotif.
		m_isUgmSkipped= isUgmSkipped;
		m_ToShowSaveCredNotif = toShowSaveCredNotif;
	}

	@Override
	public void	setPopUpHasBeenShown(boolean popUpHasBeenShown){
		m_PopUpHasBeenShown = popUpHasBeenShown;
	}
}

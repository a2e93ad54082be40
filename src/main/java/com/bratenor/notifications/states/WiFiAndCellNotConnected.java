/*
 * Handles the state where neither Wi-Fi internet nor cell data is connected, and picks a concrete
 * notification to show in its place. getRealTimeNotif returns WiMaxConnected when the WiMax
 * network reports CONNECTED. Otherwise it returns the generic no-internet notification. Both
 * delegates are created lazily and cached in fields, so repeated calls return the same instances.
 * setArrayKey lists the combinations of cell state, availability and Wi-Fi state that map here,
 * all with wake-up ON.
 */
package com.bratenor.notifications.states;

import android.net.NetworkInfo;

import com.bratenor.notifications.NotifManStatesKey;
import com.bratenor.notifications.NotificationExecuter;
import com.bratenor.notifications.actions.NotificationAction;
import com.bratenor.sdk.common.WeFiCellDataState;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiWakeUpWiFi;
import com.bratenor.sdk.common.WeFiWiFiAvailabilities;
import com.bratenor.sdk.common.WeFiWiFiState;
import com.bratenor.sdk.common.WeFiWimaxInfo;

import java.util.ArrayList;

public class WiFiAndCellNotConnected extends NotificationExecuter
{
	
	/**
	 * These stay null until first requested through the getters below, and are then reused for the
	 * life of this object.
	 */
	private WiMaxConnected m_WiMaxConnected;
	private WeFiRunningNoInternetWakeUpOn m_WeFiRunningNoInternetWakeUpOn;

	
	private WeFiRunningNoInternetWakeUpOn getWeFiRunningNoInternetWakeUpOn(){
		if(m_WeFiRunningNoInternetWakeUpOn == null){
			m_WeFiRunningNoInternetWakeUpOn = new WeFiRunningNoInternetWakeUpOn();
		}
		return m_WeFiRunningNoInternetWakeUpOn;
	}
	
	private WiMaxConnected getWiMaxConnected(){
		if(m_WiMaxConnected == null){
			m_WiMaxConnected = new WiMaxConnected();
		}
		return m_WiMaxConnected;
	}

	@Override
	public int getIconId() {
		// The display getters here return null or -1 placeholders. The text and icon come from the
		// delegate that getRealTimeNotif returns.
		return -1;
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
		return true;
	}

	@Override
	public NotificationAction[] getNotificationActions() {
		return null;
	}

	@Override
	public void setArrayKey() {
		// The list is rebuilt from scratch on each call.
		m_statesKey = new ArrayList<NotifManStatesKey>();
		
		// Every cell state except CONNECTED is paired with every availability, and each pair gets
		// four keys: DISABLED, DISABLING, ENABLING and UNKNOWN. IDLE and SEARCHING are left out of
		// the loop and added only for selected combinations below.
		for (WeFiCellDataState weFiCellDataState : WeFiCellDataState.values())
		{
			for (WeFiWiFiAvailabilities weFiWiFiAvailabilities : WeFiWiFiAvailabilities.values())
			{
				if(weFiCellDataState !=WeFiCellDataState.CONNECTED){
				
					WeFiWakeUpWiFi weFiWakeUpWiFi = WeFiWakeUpWiFi.ON;
					WeFiWiFiState weFiWiFiState = WeFiWiFiState.DISABLED;
					m_statesKey.add(new NotifManStatesKey(weFiWiFiState,weFiCellDataState,weFiWakeUpWiFi,weFiWiFiAvailabilities));
					weFiWiFiState = WeFiWiFiState.DISABLING;
					m_statesKey.add(new NotifManStatesKey(weFiWiFiState,weFiCellDataState,weFiWakeUpWiFi,weFiWiFiAvailabilities));
					weFiWiFiState = WeFiWiFiState.ENABLING;
					m_statesKey.add(new NotifManStatesKey(weFiWiFiState,weFiCellDataState,weFiWakeUpWiFi,weFiWiFiAvailabilities));
					
					weFiWiFiState = WeFiWiFiState.UNKNOWN;
					m_statesKey.add(new NotifManStatesKey(weFiWiFiState,weFiCellDataState,weFiWakeUpWiFi,weFiWiFiAvailabilities));
					
				}
				
			}	
		}
		
		// APPROVED
		WeFiCellDataState weFiCellDataState = WeFiCellDataState.DISCONNECTED;
		// SEARCHING and IDLE are added only for cell states DISCONNECTED and SUSPENDED with
		// availability APPROVED or NONE, which makes eight keys. Cell states outside those two
		// never map here while Wi-Fi is idle or searching.
		WeFiWakeUpWiFi weFiWakeUpWiFi = WeFiWakeUpWiFi.ON;
		WeFiWiFiAvailabilities weFiWiFiAvailabilities = WeFiWiFiAvailabilities.APPROVED;;
		WeFiWiFiState weFiWiFiState = WeFiWiFiState.SEARCHING;
		m_statesKey.add(new NotifManStatesKey(weFiWiFiState,weFiCellDataState,weFiWakeUpWiFi,weFiWiFiAvailabilities));
		
		weFiCellDataState = WeFiCellDataState.SUSPENDED;
		m_statesKey.add(new NotifManStatesKey(weFiWiFiState,weFiCellDataState,weFiWakeUpWiFi,weFiWiFiAvailabilities));
		
		weFiCellDataState = WeFiCellDataState.DISCONNECTED;
		weFiWiFiAvailabilities = WeFiWiFiAvailabilities.NONE;
		m_statesKey.add(new NotifManStatesKey(weFiWiFiState,weFiCellDataState,weFiWakeUpWiFi,weFiWiFiAvailabilities));
		// A second pair of variables is used from here on. weFiCellDataState still holds
		// DISCONNECTED from the line above.
		WeFiCellDataState cellState = WeFiCellDataState.SUSPENDED;
		WeFiWiFiAvailabilities availabilities = WeFiWiFiAvailabilities.NONE;
		m_statesKey.add(new NotifManStatesKey(weFiWiFiState, cellState, weFiWakeUpWiFi, availabilities));
		
		weFiWiFiState = WeFiWiFiState.IDLE;
		weFiWiFiAvailabilities = WeFiWiFiAvailabilities.APPROVED;
		// weFiCellDataState is still DISCONNECTED, so this key is IDLE, DISCONNECTED, APPROVED.
		m_statesKey.add(new NotifManStatesKey(weFiWiFiState,weFiCellDataState,weFiWakeUpWiFi,weFiWiFiAvailabilities));
		cellState = WeFiCellDataState.SUSPENDED;
		availabilities = WeFiWiFiAvailabilities.APPROVED;
		m_statesKey.add(new NotifManStatesKey(weFiWiFiState, cellState, weFiWakeUpWiFi, availabilities));
		
		cellState = WeFiCellDataState.DISCONNECTED;
		availabilities = WeFiWiFiAvailabilities.NONE;
		m_statesKey.add(new NotifManStatesKey(weFiWiFiState, cellState, weFiWakeUpWiFi, availabilities));
		
		cellState = WeFiCellDataState.SUSPENDED;
		availabilities = WeFiWiFiAvailabilities.NONE;
		m_statesKey.add(new NotifManStatesKey(weFiWiFiState, cellState, weFiWakeUpWiFi, availabilities));
	}

	@Override
	public void processBeforeShow(WeFiExtendedState weFiState)
	{
		// We have nothing to do at this point.
	}
	
	@Override
	public NotificationExecuter getRealTimeNotif(WeFiExtendedState weFiExtendedState){
		NotificationExecuter toShow = null;
		// Each link (WiMax info, then its NetworkInfo) is null-checked, and a missing one falls
		// through to the no-internet notification. For example, info present with state
		// DISCONNECTED also falls through.
		WeFiWimaxInfo weFiWimaxInfo = weFiExtendedState.getWiMaxInfo();
		if(null != weFiWimaxInfo){
			NetworkInfo wNetworkInfo = weFiWimaxInfo.getWimaxNetworkInfo();
			if(null != wNetworkInfo){
				if(wNetworkInfo.getState().equals(NetworkInfo.State.CONNECTED)){
					LOG.d("WiFiAndCellNotConnected.getRealTimeNotif: showing WiMax4G notification");
					toShow = getWiMaxConnected();
				}
			}	
		}
		// The fallback guarantees a non-null result on every path.
		if(null == toShow){
			toShow = getWeFiRunningNoInternetWakeUpOn();
		}
		return toShow;
	}

}

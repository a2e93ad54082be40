/*
 * Describes the notification for running on cellular data. The title formats the active cell type
 * into a resource string, the content is the home operator name, and a tap leads to the
 * most-available-spots action. setArrayKey registers twelve state keys. Each has cell data
 * CONNECTED and wake-up ON, with Wi-Fi availability NONE or APPROVED, and the Wi-Fi state is any
 * of the six non-connected states. Both text getters read the active cell from the state passed
 * in, so that state and its active cell must be non-null.
 */
package com.bratenor.notifications.states;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.notifications.NotifManStatesKey;
import com.bratenor.notifications.NotificationExecuter;
import com.bratenor.notifications.actions.NotificationAction;
import com.bratenor.sdk.common.WeFiCellDataState;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiNotifActionType;
import com.bratenor.sdk.common.WeFiNotifClickType;
import com.bratenor.sdk.common.WeFiWakeUpWiFi;
import com.bratenor.sdk.common.WeFiWiFiAvailabilities;
import com.bratenor.sdk.common.WeFiWiFiState;

import java.util.ArrayList;
import java.util.IllegalFormatConversionException;
import java.util.UnknownFormatConversionException;

public class WeFiRunningInternetOnCell extends NotificationExecuter
{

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
		// A null state or a null active cell throws NullPointerException here.
		int cellType = weFiExtendedState.getActiveCell().getCellType();
		String formatStr = SingleWeFiApp.getInstance().App().getString(NOTIF_RES.connectedToCellularNetwork());
		// The int cell type fills the resource's placeholder. For example, "%d" with cell type 3
		// ends in "3". A conversion that cannot take an int, such as "%f", throws
		// IllegalFormatConversionException, and the raw string is returned instead. Other format
		// errors, such as a second placeholder with no argument, are not caught and propagate.
		try {
			titleText = String.format(formatStr, cellType);
		}
		catch(UnknownFormatConversionException e)
		{
			titleText= formatStr;
		}
		catch(IllegalFormatConversionException e)
		{
			titleText= formatStr;
		}
		return titleText;
	} 

	@Override
	public String getContent(WeFiExtendedState weFiExtendedState)
	{
		// Returns whatever operator name the active cell reports, so the content may be null or
		// empty.
		return weFiExtendedState.getActiveCell().getHomeNetworkOperatorName();
	}

	@Override
	public int getNotifActionValue() {
		return WeFiNotifActionType.ACTION_SPOTS_LIST_MOST_AVAILABLE_AP.getValue();
	}

	@Override
	public int getNotifTypeValue() {
		return WeFiNotifClickType.NCT_CONNECTED_TO_CELLULAR.getValue();
	}

	@Override
	public boolean getIsUserActionRequired() {
		return false;
	}

	@Override
	public NotificationAction[] getNotificationActions() {
		return null;
	}
	
	@Override
	public void setArrayKey() {

		// A new list replaces any earlier one, so calling setArrayKey again does not duplicate
		// keys.
		m_statesKey = new ArrayList<NotifManStatesKey>();
		//1. Disabled
		//2. Disabling
		//3. Enabling
		//4. Idle
		//5. Searching
		//6. Unknown
		WeFiCellDataState weFiCellDataState = WeFiCellDataState.CONNECTED;
		// Cell CONNECTED and wake-up ON stay fixed for every key below. Only the availability and
		// the Wi-Fi state change.
		WeFiWakeUpWiFi weFiWakeUpWiFi = WeFiWakeUpWiFi.ON;
		WeFiWiFiAvailabilities weFiWiFiAvailabilities = WeFiWiFiAvailabilities.NONE;
		
		// NONE
		WeFiWiFiState weFiWiFiState = WeFiWiFiState.DISABLED;
		m_statesKey.add(new NotifManStatesKey(weFiWiFiState,weFiCellDataState,weFiWakeUpWiFi,weFiWiFiAvailabilities));
		weFiWiFiState = WeFiWiFiState.DISABLING;
		m_statesKey.add(new NotifManStatesKey(weFiWiFiState,weFiCellDataState,weFiWakeUpWiFi,weFiWiFiAvailabilities));
		weFiWiFiState = WeFiWiFiState.ENABLING;
		m_statesKey.add(new NotifManStatesKey(weFiWiFiState,weFiCellDataState,weFiWakeUpWiFi,weFiWiFiAvailabilities));
		weFiWiFiState = WeFiWiFiState.IDLE;
		m_statesKey.add(new NotifManStatesKey(weFiWiFiState,weFiCellDataState,weFiWakeUpWiFi,weFiWiFiAvailabilities));
		weFiWiFiState = WeFiWiFiState.SEARCHING;
		m_statesKey.add(new NotifManStatesKey(weFiWiFiState,weFiCellDataState,weFiWakeUpWiFi,weFiWiFiAvailabilities));
		weFiWiFiState = WeFiWiFiState.UNKNOWN;
		m_statesKey.add(new NotifManStatesKey(weFiWiFiState,weFiCellDataState,weFiWakeUpWiFi,weFiWiFiAvailabilities));
		
		// APPROVED
		weFiWiFiAvailabilities = WeFiWiFiAvailabilities.APPROVED;
		// The six Wi-Fi states from the NONE block repeat with availability APPROVED, giving 6 + 6
		// = 12 keys in total.
		weFiWiFiState = WeFiWiFiState.DISABLED;
		m_statesKey.add(new NotifManStatesKey(weFiWiFiState,weFiCellDataState,weFiWakeUpWiFi,weFiWiFiAvailabilities));
		weFiWiFiState = WeFiWiFiState.DISABLING;
		m_statesKey.add(new NotifManStatesKey(weFiWiFiState, weFiCellDataState, weFiWakeUpWiFi, weFiWiFiAvailabilities));
		weFiWiFiState = WeFiWiFiState.ENABLING;
		m_statesKey.add(new NotifManStatesKey(weFiWiFiState, weFiCellDataState, weFiWakeUpWiFi, weFiWiFiAvailabilities));
		weFiWiFiState = WeFiWiFiState.IDLE;
		m_statesKey.add(new NotifManStatesKey(weFiWiFiState, weFiCellDataState, weFiWakeUpWiFi, weFiWiFiAvailabilities));
		weFiWiFiState = WeFiWiFiState.SEARCHING;
		m_statesKey.add(new NotifManStatesKey(weFiWiFiState, weFiCellDataState, weFiWakeUpWiFi, weFiWiFiAvailabilities));
		weFiWiFiState = WeFiWiFiState.UNKNOWN;
		m_statesKey.add(new NotifManStatesKey(weFiWiFiState, weFiCellDataState, weFiWakeUpWiFi, weFiWiFiAvailabilities));
	}

	@Override
	public void processBeforeShow(WeFiExtendedState weFiState)
	{
		// We have nothing to do at this point.
	}

}

/*
 * Notification state for a captive-portal network seen while cellular data is connected and Wi-Fi,
 * with wake-up on, is searching or idle. It follows the accept-terms state: setArrayKey registers
 * the two matching keys, the body uses the same connect2cpNotifContent resource, and a click maps
 * to ACTION_CONNECT_CAPTIVE.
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

/**
 * 
 * Captive is available
 * 
 */
public class CellConnectedCaptiveAvailable extends NotificationExecuter 
{
    public CellConnectedCaptiveAvailable() 
    {
        // No notification flags are set for this state.
        m_NotificationFlags  =  0;
    }// constructor

    @Override
    public String getTitleText(WeFiExtendedState State)
    {
    	// Same title helper as the accept-terms states but with CAPTIVE. The ticker does not
    	// reuse it and returns null.
    	return getOpnCaptiveAcceptTermsTitleSsidStr(CAPTIVE, State);
    }
    
    @Override
    public String getContent(WeFiExtendedState State)
    {
        return SingleWeFiApp.getInstance().App().getString(NotificationExecuter.NOTIF_RES.connect2cpNotifContent());
    }// getContent  

    
    public void setArrayKey()
    {
    	// Rebuilt from scratch on each call, so repeated calls never duplicate keys.
    	m_statesKey = new ArrayList<NotifManStatesKey>();
    	WeFiCellDataState state=WeFiCellDataState.CONNECTED;
    	
    	// Only the Wi-Fi state differs between the two keys, so a captive network seen in any
    	// other Wi-Fi state matches neither.
    	m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.SEARCHING,state,
    			WeFiWakeUpWiFi.ON,
    			WeFiWiFiAvailabilities.CAPTIVE));
    	
    	m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.IDLE,state,
    			WeFiWakeUpWiFi.ON,
    			WeFiWiFiAvailabilities.CAPTIVE));
    }

    
    
    public int getNotifTypeValue()
    {
    	// Click type reported for this notifier, as the enum's integer value.
    	return WeFiNotifClickType.NCT_CAPTIVE_AVAILABLE_WHILE_CELL_CONNECTED.getValue();
    }
    /**
     * if this action triggered on click, this is the action it will do 
     */
    public int getNotifActionValue() 
    {
        return WeFiNotifActionType.ACTION_CONNECT_CAPTIVE.getValue();
    }    

    public boolean getIsUserActionRequired() 
    {
        return true;
    }


    public int getIconId() 
    {
        // Same recommended icon as the other cell-connected states; the not-connected accept-terms
        // state uses ACTION_REQUIRED instead.
        return NotificationExecuter.ACTION_RECOMMENDED;
    }


    /** 
    *   Does necessary processing before item shown
    */
    public void processBeforeShow(WeFiExtendedState State)
    {
    } // processBeforeShow


	public NotificationAction[] getNotificationActions() {
		// Null, so no additional actions are attached to this notification.
		return null;
	}


	public String getTickerText(WeFiExtendedState State) {
		return null;
	}
} // CellConnectedCaptiveAvailable

/*
 * Notification state for an accept-terms open network seen while cellular data is in any state
 * except CONNECTED, with Wi-Fi searching or idle and wake-up on. Compared with
 * CellConnectedAcceptTermsOPNAvailable, it differs only in its key set, its click type and its
 * icon, which is ACTION_REQUIRED rather than ACTION_RECOMMENDED.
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
 * Accept terms OPN available while cell is not connected
 */
public class CellNotConnectedAcceptTermsOPNAvailable extends NotificationExecuter 
{   
    public CellNotConnectedAcceptTermsOPNAvailable()
    {
        // No notification flags are set for this state.
        m_NotificationFlags  =  0;
    }// constructor

    public String getTitleText(WeFiExtendedState State)
    {
        // Same helper and ACCEPT_TERMS_OPN as CellConnectedAcceptTermsOPNAvailable, so both states
        // show identical titles. The ticker repeats this title.
        return getOpnCaptiveAcceptTermsTitleSsidStr(ACCEPT_TERMS_OPN, State);
    }
    
    
    @Override
    public String getContent(WeFiExtendedState State)
    {
    	return SingleWeFiApp.getInstance().App().getString(NotificationExecuter.NOTIF_RES.connect2cpNotifContent());
    }// getContent

    @Override
    public int getIconId()
    {
        // Required rather than recommended; this is the only icon difference from the
        // cell-connected accept-terms state.
        return NotificationExecuter.ACTION_REQUIRED;
    }// getIconId


    @Override
    public boolean getIsUserActionRequired()
    {
        return true;
    }// getIsUserActionRequired
    
    
    public void setArrayKey()
    {
    	// New list on each call, so keys never pile up across calls.
    	m_statesKey = new ArrayList<NotifManStatesKey>();
    	
    	// Adds two keys for each cell state other than CONNECTED; with four cell states, that
    	// gives 3 × 2 = 6 keys. A cell state added to the enum is picked up with no change here.
    	for (WeFiCellDataState state : WeFiCellDataState.values() )
		{
    		if(state != WeFiCellDataState.CONNECTED)
    		{
    			m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.SEARCHING,state,				
    	    			WeFiWakeUpWiFi.ON,WeFiWiFiAvailabilities.OPN_ACCEPT_TERMS));
    			
    			m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.IDLE,state,				
    	    			WeFiWakeUpWiFi.ON,WeFiWiFiAvailabilities.OPN_ACCEPT_TERMS));
    		}//if(state != WeFiCellDataState.CONNECTED)
    	}//for (WeFiCellDataState state : WeFiCellDataState.values() )
    }


    public int getNotifTypeValue()
    {
    	// Click type for the not-connected case, as an integer.
    	return WeFiNotifClickType.NCT_ACCEPT_TERMS_AVAILABLE_WHILE_NOT_CONNECTED.getValue();
    }


    public int getNotifActionValue() 
    {
        // Same click action as the cell-connected accept-terms state.
        return WeFiNotifActionType.ACTION_CONNECT_ACCEPT_TERMS_OPN.getValue();
    }

    /** 
     * Does necessary processing before item shown
     */
    public void processBeforeShow(WeFiExtendedState State)
    {
    } // processBeforeShow


	public String getTickerText(WeFiExtendedState State) {
		return getOpnCaptiveAcceptTermsTitleSsidStr(ACCEPT_TERMS_OPN, State);
	}


	public NotificationAction[] getNotificationActions() {
		// Null, so no extra actions are offered.
		return null;
	}
}// CellNotConnectedAcceptTermsOPNAvailable

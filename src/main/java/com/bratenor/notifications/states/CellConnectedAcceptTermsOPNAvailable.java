/*
 * Notification state for an accept-terms open network seen while cellular data is connected and
 * Wi-Fi, with wake-up on, is searching or idle. setArrayKey lists the exact state combinations
 * this notifier answers to. The other methods supply the text, the action and click-type codes,
 * and the icon. Title and ticker both come from the inherited getOpnCaptiveAcceptTermsTitleSsidStr
 * with ACCEPT_TERMS_OPN, while the body is a fixed string resource.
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

public class CellConnectedAcceptTermsOPNAvailable extends NotificationExecuter 
{   
    public CellConnectedAcceptTermsOPNAvailable()
    {
       
        // Starts with no notification flags set; the field is inherited from NotificationExecuter.
        m_NotificationFlags  =  0;
    }// constructor

    @Override
    public String getTitleText(WeFiExtendedState State)
    {
    	return getOpnCaptiveAcceptTermsTitleSsidStr(ACCEPT_TERMS_OPN, State);
    }
    
    @Override
    public String getContent(WeFiExtendedState State)
    {
        return SingleWeFiApp.getInstance().App().getString(NotificationExecuter.NOTIF_RES.connect2cpNotifContent());
    }// getContent  

    
    /**
     * set an array of all supported states
     * 
     */
    public void setArrayKey()
    {
    	// A fresh list replaces any earlier one, so calling this again still yields exactly two
    	// keys rather than four.
    	m_statesKey = new ArrayList<NotifManStatesKey>();
    	WeFiCellDataState state=WeFiCellDataState.CONNECTED;
    
    	// Both keys share cell CONNECTED, wake-up ON and OPN_ACCEPT_TERMS, and differ only in
    	// Wi-Fi state: SEARCHING here and IDLE next.
    	m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.SEARCHING,state,				
    			WeFiWakeUpWiFi.ON,WeFiWiFiAvailabilities.OPN_ACCEPT_TERMS));

    	m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.IDLE,state,				
    			WeFiWakeUpWiFi.ON,WeFiWiFiAvailabilities.OPN_ACCEPT_TERMS));
    }

    public int getNotifActionValue() 
    {
        // Action code handed on when the notification is clicked, taken as the enum's integer
        // value.
        return WeFiNotifActionType.ACTION_CONNECT_ACCEPT_TERMS_OPN.getValue();
    }    
    
    public int getNotifTypeValue()
    {
    	return WeFiNotifClickType.NCT_ACCEPT_TERMS_AVAILABLE_WHILE_CELL_CONNECTED.getValue();
    }


    public boolean getIsUserActionRequired() 
    {
        return true;
    }


    public int getIconId() 
    {
        return NotificationExecuter.ACTION_RECOMMENDED;
    }


    /** 
    *   Does necessary processing before item shown
    */
    public void processBeforeShow(WeFiExtendedState State)
    {
    } // processBeforeShow


	public NotificationAction[] getNotificationActions() {
		// No extra notification actions; a null array is returned rather than an empty one.
		return null;
	}


	public String getTickerText(WeFiExtendedState State) {
		return getOpnCaptiveAcceptTermsTitleSsidStr(ACCEPT_TERMS_OPN, State);
	}
    
    
} // CellConnectedAcceptTermsOPNAvailable

/*
 * Notification state for an OPN network reported while cellular data is connected and Wi-Fi, with
 * wake-up on, is searching or idle. setArrayKey defines the two matching keys, and the body reuses
 * the connect2cpNotifContent resource. A click maps to ACTION_SAVE_ACCOUNT_CRED_AVAILABLE, the
 * same action the wrong-credentials state uses. The click type
 * NCT_OPN_AVAILABLE_WHILE_CELL_CONNECTED keeps the two states apart.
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

public class CellConnectedOPNAvailable extends NotificationExecuter 
{   
    public CellConnectedOPNAvailable()
    {
       
        // Flags start cleared for this state.
        m_NotificationFlags  =  0;
    }// CellConnectedOPNAvailable


    public String getTitleText(WeFiExtendedState State) 
    {
        // OPN here, where the accept-terms states pass ACCEPT_TERMS_OPN and the captive state
        // passes CAPTIVE.
        // Only the title uses it; the ticker stays null.
        return getOpnCaptiveAcceptTermsTitleSsidStr(OPN, State);
    }    

    @Override
    public String getContent(WeFiExtendedState State)
    {
       // Same body text as the captive and accept-terms states; only the title differs among them.
       return SingleWeFiApp.getInstance().App().getString(NotificationExecuter.NOTIF_RES.connect2cpNotifContent());
    
    }// getContent  

    
    /**
     * set an array of all supported states
     * 
     */
    public void setArrayKey()
    {
    	// Replacing the list keeps the key set at exactly two entries however often this runs.
    	m_statesKey = new ArrayList<NotifManStatesKey>();
    	WeFiCellDataState state=WeFiCellDataState.CONNECTED;

    	// OPN_AVAILABLE is the value that separates these keys from the wrong-credentials state,
    	// which uses the same Wi-Fi, cell and wake-up values.
    	m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.SEARCHING,state,				
    			WeFiWakeUpWiFi.ON,WeFiWiFiAvailabilities.OPN_AVAILABLE));

    	m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.IDLE,state,				
    			WeFiWakeUpWiFi.ON,WeFiWiFiAvailabilities.OPN_AVAILABLE));
    }


    public int getNotifTypeValue()
    {
    	return WeFiNotifClickType.NCT_OPN_AVAILABLE_WHILE_CELL_CONNECTED.getValue();
    }    


    @Override
    public int getNotifActionValue() {
        
        // Shared with CellConnectedOPNAvailableWrongPass, so a click leads to the same action for
        // both states.
        return WeFiNotifActionType.ACTION_SAVE_ACCOUNT_CRED_AVAILABLE.getValue();
    }


    @Override
    public boolean getIsUserActionRequired() 
    {
       
        return true;
    }


    @Override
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
		// Null, so no extra actions are offered.
		return null;
	}


	public String getTickerText(WeFiExtendedState State) {
		return null;
	}
} // CellConnectedOPNAvailable

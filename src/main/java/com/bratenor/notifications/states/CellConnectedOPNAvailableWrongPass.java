/*
 * Notification state for an OPN network whose credentials are flagged as wrong, shown while
 * cellular data is connected and Wi-Fi, with wake-up on, is searching or idle. The title is a
 * fixed resource. getContent builds the body from the recommended access point in the extended
 * state and names that AP only if it is an OPN network. A click maps to the same save-credentials
 * action as the plain OPN state, under its own click type.
 */
package com.bratenor.notifications.states;

import com.bratenor.Util;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.notifications.NotifManStatesKey;
import com.bratenor.notifications.NotificationExecuter;
import com.bratenor.notifications.actions.NotificationAction;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiCellDataState;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiNotifActionType;
import com.bratenor.sdk.common.WeFiNotifClickType;
import com.bratenor.sdk.common.WeFiWakeUpWiFi;
import com.bratenor.sdk.common.WeFiWiFiAvailabilities;
import com.bratenor.sdk.common.WeFiWiFiState;

import java.util.ArrayList;

public class CellConnectedOPNAvailableWrongPass extends NotificationExecuter 
{   
	 public String getTitleText(WeFiExtendedState State)
	    {
	        // The title comes from a string resource rather than from the network, so the network
	        // name appears only in the content.
	        return SingleWeFiApp.getInstance().App().getString(NotificationExecuter.NOTIF_RES.opnWrongCredsNotifTitle());
	    }
    @Override
    public String getContent(WeFiExtendedState State)
    {
        // The leading text is a literal here, not a string resource like the title.
        final String  NETWORK_NAME_TAG  =  "Select to update ";
        StringBuilder notifContentStr = new StringBuilder();

        //add the wrong network name
        notifContentStr.append(NETWORK_NAME_TAG);
        //check if most available still valid
        WeFiAPInfo AP = State.getWiFiAvailability().RecommendedAccessPoint();
        // For an OPN AP whose display name is Cafe, the result is "Select to update Cafe
        // credentials". When the recommended AP is null or not OPN, an error is logged and the
        // name is left out, so only the fixed prefix and suffix remain.
        if (AP != null)
        {
        	if(AP.getIsOpn())
        		notifContentStr.append( Util.getDisplayName(AP));
        	else	
        		LOG.e("CellConnectedOPNAvailableWrongPass:getMostAvailableAP returns AP that is not OPN, WeFiAPInfo=",AP);
        }
        else
        	LOG.e("CellConnectedOPNAvailableWrongPass:getMostAvailableAP returns null");

        // Appended on every path, so the content always ends with this word.
        notifContentStr.append(" credentials");

        return notifContentStr.toString();
    }// getContent  

    
    /**
     * set an array of all supported states
     * 
     */
    public void setArrayKey()
    {
    	// New list on each call; the two keys differ only in Wi-Fi state.
    	m_statesKey = new ArrayList<NotifManStatesKey>();
    	WeFiCellDataState state=WeFiCellDataState.CONNECTED;

    	// OPN_WRONG_CREDENTIALS is what distinguishes these keys from those of the plain OPN
    	// state.
    	m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.SEARCHING,state,				
    			WeFiWakeUpWiFi.ON,WeFiWiFiAvailabilities.OPN_WRONG_CREDENTIALS));

    	m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.IDLE,state,				
    			WeFiWakeUpWiFi.ON,WeFiWiFiAvailabilities.OPN_WRONG_CREDENTIALS));
    }


    public int getNotifTypeValue()
    {
    	// Click type specific to the wrong-credentials case, as an integer.
    	return WeFiNotifClickType.NCT_WRONG_CREDENTIALS_WHILE_CELL_CONNECTED.getValue();
    }    


    @Override
    public int getNotifActionValue() {
        
        // Same action as CellConnectedOPNAvailable; the click type above tells the two apart.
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
} // CellConnectedOPNAvailableWrongPass

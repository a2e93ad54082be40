/*
 * Notification state for when Wi-Fi wake-up is off while cellular data is connected. Both title
 * and content come from string resources, and there is no ticker. setArrayKey enumerates every
 * Wi-Fi availability with every Wi-Fi state outside three internet states, so this state matches
 * whatever networks are around. A click maps to enabling automatic Wi-Fi on the most available AP.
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

public class CellConnectedWakeUpOff extends NotificationExecuter 
{
    public CellConnectedWakeUpOff() 
    {
    }// CellConnectedWakeUpOff

    public String getTitleText(WeFiExtendedState State)
    {
        return SingleWeFiApp.getInstance().App().getString(NotificationExecuter.NOTIF_RES.wakeUpWifiIsDisabledNotifTitle());
    }// getTitleText


    public String getContent(WeFiExtendedState State)
    {
        return SingleWeFiApp.getInstance().App().getString(NotificationExecuter.NOTIF_RES.wakeUpWifiIsDisabledNotifContent());
    }// getContent 

    public boolean getIsWakeUpOff()
    {
    	// Fixed true for this state; every key it registers has wake-up OFF.
    	return true;
    }
    

    public void setArrayKey()
    {
    	// The nested loops give availabilities × (Wi-Fi states − 3) keys; with, for example, 8
    	// availabilities and 6 Wi-Fi states, that is 8 × 3 = 24 entries.
    	m_statesKey = new ArrayList<NotifManStatesKey>();

    	/*
    	 * this icon should fire in all scenarios that wake up is disabled
    	 */
    	for (WeFiWiFiAvailabilities availability : WeFiWiFiAvailabilities.values() )
		{
    		// INTERNET, NO_INTERNET and CHECKING_INTERNET are left out, so this state never
    		// matches in those three Wi-Fi states.
    		for (WeFiWiFiState state : WeFiWiFiState.values())
    			if(!(state == WeFiWiFiState.INTERNET || state == WeFiWiFiState.NO_INTERNET || state == WeFiWiFiState.CHECKING_INTERNET))
    				m_statesKey.add(new NotifManStatesKey(state,WeFiCellDataState.CONNECTED,				
    	    				WeFiWakeUpWiFi.OFF,availability));
    	}
    }


    public int getNotifTypeValue()
    {
    	return WeFiNotifClickType.NCT_WIFI_WAKEUP_IS_DISABLED_WHILE_CELL_CONNECTED.getValue();
    }


    public int getNotifActionValue() 
    {
        // Action code for a click: enable automatic Wi-Fi on the most available AP.
        return WeFiNotifActionType.ACTION_ENABLE_AUTO_WIFI_ON_MOST_AVAILABLE_AP.getValue();
    }    


	public NotificationAction[] getNotificationActions() {
		// Null, so no extra actions are offered.
		return null;
	}

    
    public boolean getIsUserActionRequired() 
    {
        return true;
    }


    public int getIconId() 
    {
        return  NotificationExecuter.ACTION_RECOMMENDED;
    }


	public void processBeforeShow(WeFiExtendedState State) {
	}


	public String getTickerText(WeFiExtendedState State) {
		return null;
	}
} // CellConnectedWakeUpOff

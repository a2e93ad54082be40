/*
 * Cell-connected variant of SPOCAvailable. It inherits every member not overridden here and
 * narrows the matching states to cellular data connected, wake-up on, Wi-Fi searching or idle, and
 * SPOC availability. It also sets its own click type and action, marks the notification as needing
 * user action with the recommended icon, and reports no extra actions.
 */
package com.bratenor.notifications.states;

import com.bratenor.notifications.NotifManStatesKey;
import com.bratenor.notifications.NotificationExecuter;
import com.bratenor.notifications.actions.NotificationAction;
import com.bratenor.sdk.common.WeFiCellDataState;
import com.bratenor.sdk.common.WeFiNotifActionType;
import com.bratenor.sdk.common.WeFiNotifClickType;
import com.bratenor.sdk.common.WeFiWakeUpWiFi;
import com.bratenor.sdk.common.WeFiWiFiAvailabilities;
import com.bratenor.sdk.common.WeFiWiFiState;

import java.util.ArrayList;

/**
 * this notifier fires when SPOC wifi available
 *
 */
public class CellConnectedSPOCAvailable extends SPOCAvailable 
{   
    public CellConnectedSPOCAvailable()
    {
    }// constructor

    @Override
    public void setArrayKey()
    {
    	// Replaces any key list with just these two entries, which differ only in Wi-Fi state.
    	m_statesKey = new ArrayList<NotifManStatesKey>();
    	WeFiCellDataState state=WeFiCellDataState.CONNECTED;
    	
    	m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.SEARCHING,state,				
        		WeFiWakeUpWiFi.ON,WeFiWiFiAvailabilities.SPOC));
    	
    	m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.IDLE,state,				
    			WeFiWakeUpWiFi.ON,WeFiWiFiAvailabilities.SPOC));
    }


    @Override
    public int getNotifTypeValue()
    {
    	// Click type specific to SPOC while cell data is connected.
    	return WeFiNotifClickType.NCT_SPOC_WHILE_CELL_CONNECTED.getValue();
    }


    public int getNotifActionValue() 
    {
        return WeFiNotifActionType.ACTION_SPOTS_LIST_MOST_AVAILABLE_AP.getValue();
    }    


  public boolean getIsUserActionRequired() 
  {
      return true;
  }

  public int getIconId() 
  {
      return NotificationExecuter.ACTION_RECOMMENDED;
  }

	@Override
	public NotificationAction[] getNotificationActions() {
		// Null, so no additional notification actions are offered.
		return null;
	}
} // CellConnectedSPOCAvailable

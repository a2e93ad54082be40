/*
 * Notification state for unencrypted networks seen while cellular data is connected and Wi-Fi,
 * with wake-up on, is searching or idle. The title is a fixed resource. getContent walks the
 * visible access point list from the extended state, keeps only plain open networks, names at most
 * two of them and counts the rest, and logs every SSID it kept. A click maps to the spots-list
 * action for the most available AP.
 */
package com.bratenor.notifications.states;

import com.bratenor.Util;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.WiFiCommands;
import com.bratenor.notifications.NotifManStatesKey;
import com.bratenor.notifications.NotificationExecuter;
import com.bratenor.notifications.actions.NotificationAction;
import com.bratenor.sdk.common.ZennoViaEncryptionType;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiCellDataState;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiNotifActionType;
import com.bratenor.sdk.common.WeFiNotifClickType;
import com.bratenor.sdk.common.WeFiUserPreference;
import com.bratenor.sdk.common.WeFiWakeUpWiFi;
import com.bratenor.sdk.common.WeFiWiFiAvailabilities;
import com.bratenor.sdk.common.WeFiWiFiState;

import java.util.ArrayList;
import java.util.List;

public class CellConnectedOpenWiFiAvailable extends NotificationExecuter 
{
    public CellConnectedOpenWiFiAvailable() 
    {
        m_NotificationFlags  =  0;
    }// CellConnectedOpenWiFiAvailable

    @Override
    public String getTitleText(WeFiExtendedState State)
    {
        return SingleWeFiApp.getInstance().App().getString(NotificationExecuter.NOTIF_RES.openWiFiNotifTitle());
    }

    @Override
    public String getContent(WeFiExtendedState State)
    {
        // Number of network names shown in the content; further matches are only counted.
        final int MAX_VALID_AP  =  2;
        StringBuilder notifContentStr = new StringBuilder();
        StringBuilder logContentStr = new StringBuilder();
        List<WeFiAPInfo> apList = State.getVisibleAPList();
    	WiFiCommands wifiCmd = OsObjects.factory().wifiCmds();
        int ind = 0;
        int valid = 0;
    	// Asked once before the loop, so the prohibited-SSID check runs only when that data
    	// exists.
    	boolean hasData = wifiCmd.hasProhibitedSsidsData();
        
        for(WeFiAPInfo ap : apList)
        {
        	// Skips prohibited SSIDs, OPN, captive-portal and open-captive networks, any encrypted
        	// network and any network the user blacklisted, leaving only plain unencrypted ones.
        	if((hasData && wifiCmd.isProhibitedSsid(ap.getSSID())) || ap.getIsOpn() || ap.getIsCaptivePortal() || ap.getIsOpenCaptive() ||
        		(!(ap.getEncType() == ZennoViaEncryptionType.NOT_ENCRYPTED)) ||
        		(ap.getUserPreference().equals(WeFiUserPreference.UPRF_BLACKLIST)))
        		continue;

        	// Every kept SSID goes into the log text, including those past the display limit.
        	logContentStr.append(ap.getSSID());
        	logContentStr.append(",");
        	ind++;
        	// Counting continues past the limit so the "more" suffix can report how many were left
        	// out.
        	if(ind > MAX_VALID_AP)
        		continue;
        	
            notifContentStr.append(Util.getDisplayName(ap));
            notifContentStr.append(", ");
        }
        
        // Removes only the final character of the last separator, so with names A and B the text
        // "A, B, " becomes "A, B,". With no kept networks nothing was added, nothing is removed,
        // and the content is empty.
        if(notifContentStr.length() > 1)
        	notifContentStr.deleteCharAt(notifContentStr.length()-1);
        
        // With five kept networks, ind is 5, so after the first two names the text gains " and 3
        // more".
        if(ind > MAX_VALID_AP)
        {
        	notifContentStr.append(" and ");
        	notifContentStr.append(ind- MAX_VALID_AP);
        	notifContentStr.append(" more");
        }
        LOG.d("CellConnectedOpenWiFiAvailable:networks=",logContentStr.toString());

        return notifContentStr.toString();
    }// getContent


    public void setArrayKey()
    {
    	m_statesKey = new ArrayList<NotifManStatesKey>();
    	WeFiCellDataState state=WeFiCellDataState.CONNECTED;

    	m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.SEARCHING,state,
    			WeFiWakeUpWiFi.ON,
    			WeFiWiFiAvailabilities.OPEN));
    	
    	m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.IDLE,state,				
    			WeFiWakeUpWiFi.ON,WeFiWiFiAvailabilities.OPEN));
    }


    public int getNotifTypeValue() 
    {
        return WeFiNotifClickType.NCT_OPEN_WIFI_AVAILABLE_WHILE_CELL_CONNECTED.getValue();
    }    

    public int getNotifActionValue() 
    {
            // Same spots-list action that the SPOC state uses.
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


	public String getTickerText(WeFiExtendedState State) 
	{
		return null;
	}
} // CellConnectedOpenWiFiAvailable

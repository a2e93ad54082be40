/*
 * Builds a composite lookup key from four pieces of connectivity state: cell data state, wake-up
 * WiFi setting, most important WiFi availability and WiFi state. A key is made from explicit
 * values, or from an extended state plus two app settings through setKey. equals and hashCode use
 * all four fields, so the key can be used in a hash map, as NotificationExecuter.putInMap does to
 * map state combinations to executers.
 */
package com.bratenor.notifications;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.sdk.common.WeFiCellDataState;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiWakeUpWiFi;
import com.bratenor.sdk.common.WeFiWiFiAvailabilities;
import com.bratenor.sdk.common.WeFiWiFiState;

public class NotifManStatesKey
{
    private WeFiCellDataState        		m_cellState;
    private WeFiWakeUpWiFi       	m_isWakeUPWifiOn;
    private WeFiWiFiAvailabilities  	m_wefiWiFiAvailabilities;
    private WeFiWiFiState                   m_wifiState;
  
    public NotifManStatesKey()
    {
	m_cellState = null;
	m_isWakeUPWifiOn = null;
	m_wefiWiFiAvailabilities = null;
	m_wifiState = null;
    }
    
    /**
     * Delegates to setKey, so the wake-up field comes from current app settings rather than from
     * the extended state.
     */
    public NotifManStatesKey(WeFiExtendedState ext)
    {
	setKey(ext);
    }
    
    public NotifManStatesKey(WeFiWiFiState wifiState, WeFiCellDataState cellState, 
	    WeFiWakeUpWiFi isWakeUpON, WeFiWiFiAvailabilities anyAvailability)
    {
	m_cellState = cellState;
	m_isWakeUPWifiOn = isWakeUpON;
	m_wefiWiFiAvailabilities = anyAvailability;
	m_wifiState = wifiState;
    }
    
    private WeFiCellDataState getCellState()
    {
	return m_cellState;
    }

    private WeFiWakeUpWiFi  getIsWakeUPWifiOn()
    {
	return m_isWakeUPWifiOn;
    }

    private WeFiWiFiAvailabilities getWiFiAvailabiliti()
    {
	return m_wefiWiFiAvailabilities;
    }
    
    private WeFiWiFiState getWifiState()
    {
	return m_wifiState;
    }

    @Override
    public boolean equals(Object o)
    {
	boolean isKeyEqual = false;
	// Fields are compared with ==, so keys match only when each field refers to the identical
	// instance.
	NotifManStatesKey ntfMngStates = (NotifManStatesKey)o;
	isKeyEqual  =  ((m_wefiWiFiAvailabilities == ntfMngStates.getWiFiAvailabiliti()) 
		&& (m_cellState == ntfMngStates.getCellState())
		&& (m_wifiState == ntfMngStates.getWifiState()));
	// The wake-up setting is compared only after the other three fields already match.
	if ( isKeyEqual ) 
	{
	    isKeyEqual = m_isWakeUPWifiOn == ntfMngStates.getIsWakeUPWifiOn();
	}
	return isKeyEqual; 
    }
    
    @Override
    public int hashCode()
    {
	int hashCode = 0;
	// Every field must be non-null here, since each is dereferenced. Each value is shifted into
	// its own range and the results are summed. Example: wake-up value 1, cell ordinal 2,
	// availability value 1 and WiFi value 2 give 1 + 4 + 8 + 128 = 141.
	hashCode = m_isWakeUPWifiOn.getValue() +
		(m_cellState.ordinal() << 1)+
		(m_wefiWiFiAvailabilities.getValue() << 3) + 
		(m_wifiState.getValue() << 6);
	return hashCode;
    }
    
    public void setKey(WeFiExtendedState ext)
    {
	this.m_cellState = ext.getCellState();
	boolean autoOn = SingleWeFiApp.settingChanger().getWfAutomaticWiFiOnEnabled();
	// Wake-up is OFF only when automatic WiFi-on is disabled and the wake-up-disabled notification
	// is enabled. Every other combination records ON.
	if ( autoOn || SingleWeFiApp.settingChanger().getShowWakeupWifiDisabledNotif() == false) 
	{
	    m_isWakeUPWifiOn = WeFiWakeUpWiFi.ON;
	} 
	else
	{
	    m_isWakeUPWifiOn = WeFiWakeUpWiFi.OFF;
	}
	
	// Several availabilities are reduced to the single value chosen by MostImportant, so keys
	// depend only on that value.
	m_wefiWiFiAvailabilities = ext.getWiFiAvailability().MostImportant();
	
	this.m_wifiState = ext.getWiFiState();
    }
   
    @Override
    public String toString()
    {
	StringBuilder sb = new StringBuilder();
	sb.append("Cell= ");
	sb.append(this.m_cellState);
	sb.append(",WakeUp=");
	sb.append(m_isWakeUPWifiOn);
	sb.append(",WiFiAval= ");
	sb.append(m_wefiWiFiAvailabilities);
	sb.append(",WiFi= ");
	sb.append(this.m_wifiState);
	
	return sb.toString();
    }
}

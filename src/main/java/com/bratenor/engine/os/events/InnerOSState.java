package com.bratenor.engine.os.events;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.wifi.WiFiState;
import com.bratenor.sdk.common.WeFiBatteryInfo;
import com.bratenor.sdk.common.WeFiCallState;
import com.bratenor.sdk.common.WeFiCellDataState;
import com.bratenor.sdk.common.WeFiCellInfo;
import com.bratenor.sdk.common.WeFiWimaxInfo;
import com.bratenor.types.Bssid;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

/** 
 * OS state holder
 *
 */
class InnerOSState implements OSState
{
	//Logger
	static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.OS);
	
	// fields
	/** airplane mode status */
	public boolean				m_airplaneMode; 
	
	/** true if screen is on */
	public boolean				m_screenIsOn;  
	
	/** true if screen is locked */
	public boolean				m_screenIsLocked;          
	
	/** active wifi */ 
	public Bssid m_activeBssid;
	
	/** wifi state */
	public WiFiState m_wifiState;
	
	/** cellular state */
	public WeFiCellInfo m_cellInfo;  
	
	/** WiMAX state */
	public WeFiWimaxInfo m_wimaxInfo;       
	
	/// indication if cellular call is active
	public WeFiCallState m_callState = WeFiCallState.CALL_STATE_IDLE;
	
	/** time at which last scan has arrived */
	public long m_lastScanArrivedTime;            
	
	/** battery state */
	public WeFiBatteryInfo m_batteryInfo;  
	
	/**
    * Currently active or being connected to BSSID
    */
	@Override
	public Bssid activeBssid()
	{
		 return m_activeBssid;    
	}
 
	/**
    * True if currently in airplane mode, otherwise false
    */	
	@Override
	public boolean airplaneMode()
	{
		return m_airplaneMode;      
	}
 
	/**
	 * Get the actual battery state.
	 * @return object describing the battery state.
	 */
	@Override
	public WeFiBatteryInfo batteryInfo()
	{
		return m_batteryInfo;
	}
	
	/**
    * Indication of whether cellular data is off
    */
	@Override
	public boolean cellDataIsOff()
	{
		// Throws NullPointerException if m_cellInfo is still null. Any data state other than
		// CONNECTED counts as off, including connecting or suspended states.
		return m_cellInfo.getCellDataState() != WeFiCellDataState.CONNECTED;
	}
	
	/**
    * Indication if cellular call is active
    */
	@Override
	public WeFiCallState lastCallState()
	{
		// Stays CALL_STATE_IDLE until a call event sets the field. All other reference fields
		// start out null.
		return m_callState;
	}
	
	/**
    * Time (as returned by currentTimeMillis()) at which the last scan has arrived
    */
	@Override
	public long lastScanArrivedTime()
	{
		return m_lastScanArrivedTime;
	}
 
	/**
    * True if currently screen is on (user interactive mode), otherwise false
    */
	@Override
	public boolean screenIsOn()
	{
		return m_screenIsOn;
	}
	
	public InnerOSState()
	{
	}
	
	@Override
	public WeFiCellInfo cellInfo()
	{
		return m_cellInfo;
	}	
	
	@Override
	public String toString()
	{
		// Only WiFi, BSSID, screen and cell/WiMAX info are printed. Airplane mode, battery, call
		// state and scan time are left out.
		return BaseUtilExt.buildStr( "WiFi=", m_wifiState, "(", m_activeBssid, "),",
			                    		    "ScrnOn=", m_screenIsOn,   ",",
			                    		    "Cell:" ,  m_cellInfo, "Wimax:", m_wimaxInfo);
	}

	@Override
	public boolean wifiIsOn()
	{

		// Only these four states count as off, so CONNECTED, DISCONNECTED, ASSOCIATING and the
		// like all report on. A null m_wifiState also passes all four checks and reports on.
		return wifiState() != WiFiState.DISABLED   
				 && wifiState() != WiFiState.DISABLING
				 && wifiState() != WiFiState.ENABLING
		 	   && wifiState() != WiFiState.UNKNOWN;
	}

	@Override
	public WiFiState wifiState()
	{
		return m_wifiState;
	}

	@Override
	public WeFiWimaxInfo wimaxInfo()
	{
		return m_wimaxInfo;
	}	

}

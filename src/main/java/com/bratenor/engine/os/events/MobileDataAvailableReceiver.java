/*
 * Treats a mobile-data availability check as an event handled on the engine core executor. Each
 * receive runs two steps in order. First, if no event has been resolved for more than 12 seconds,
 * it re-reads the WiFi state from the OS. Then it reconciles the OS context's shared cellular info
 * with the mobile-data flag and active network info captured when the receiver was built. Each
 * change is written into the shared OS state object, pushed through the OS state setter, and
 * reported to the OS listener when one is registered.
 */
package com.bratenor.engine.os.events;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.bratenor.engine.BroadcastWiFiData;
import com.bratenor.engine.util.General;
import com.bratenor.infra.BroadcastExtraData;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.WiFiCommands;
import com.bratenor.infra.wifi.WiFiState;
import com.bratenor.sdk.common.WeFiCellDataState;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.PoolExecutor;

/**
 * 
 * Broadcast receiver class for mobile data available 
 */
public class MobileDataAvailableReceiver extends EventReceiver
{
	private static final String TAG = "MobileDataAvailableReceiverTAG";
	/**
	 * Both values are a snapshot taken by the caller at construction; they are not re-read when
	 * the event is handled.
	 */
	private boolean m_finalMobileDataAvailable;
	private NetworkInfo m_finalActiveNetworkInfo;

	
	// Time since the last resolved event after which the WiFi state is validated again
	// on a mobile data event (12 seconds).
	private static final int MAX_MILLIS_TO_VERIFY_WIFI_CONNECTION = 12000;
	
	/**
	 * Constructor
	 * @param a_os_ctx OS context
	 * @param a_final_mda whether mobile data is available
	 * @param a_final_ani active network info, may be null
	 */
	public MobileDataAvailableReceiver(OsContext a_os_ctx, boolean a_final_mda, NetworkInfo a_final_ani)
	{
		// The executor passed here decides which thread runs inReceive when the event goes through
		// onReceive.
		super(a_os_ctx, "MobileDataAvailableReceiver", PoolExecutor.ENGINE_CORE);
		m_finalActiveNetworkInfo = a_final_ani;
		m_finalMobileDataAvailable = a_final_mda;
	}
	
	@Override
	public BroadcastExtraData getExtraData( Context context, Intent intent) 
	{
		// This receiver supplies no extra data of its own; only validateWiFiState sets extra data,
		// and only when the WiFi state it finds is new.
		return null;
	}
	
	@Override
	public void inReceive( Context context, Intent intent, BroadcastExtraData extra) 
	{	
		// check WiFi state again if necessary
		validateWiFiState();
		//
		updateMobileDataAvailable(m_finalMobileDataAvailable, m_finalActiveNetworkInfo);
	}
	
	private void validateWiFiState()
	{
		final long cur_time = WeFiTimeType.currentTimeMillis();
		// Example: last resolved event at 100000 ms and now at 112500 ms gives 12500 > 12000, so
		// validation runs; a gap of exactly 12000 ms does not.
		final boolean has_passed_verification_time =
			cur_time - m_osCtx.lastResolvedEventTime() > MAX_MILLIS_TO_VERIFY_WIFI_CONNECTION;  
		//
		if (has_passed_verification_time)
		{
			// DISABLED is kept when WiFi is off, when the WiFi network info or its state is null,
			// or when the switch reaches its default branch.
			WiFiState wifiState = WiFiState.DISABLED;
			WiFiCommands wifiCommands = OsObjects.factory().wifiCmds(); 
			if (wifiCommands.isOn())
			{	
				// WiFi is on - derive its state from the WiFi network info
				NetworkInfo wifiNetworkInfo = OsObjects.factory().connectivityMngr().getNetworkInfo(WeFiDataConnectionType.WIFI);
				if (wifiNetworkInfo != null && wifiNetworkInfo.getState() != null )
				{
					switch (wifiNetworkInfo.getState())
					{
						case CONNECTED:
							// We are connected to Wi-Fi
							wifiState = WiFiState.CONNECTED;
							break;
						case CONNECTING:
							// we are connecting to Wi-Fi
							wifiState = WiFiState.ASSOCIATING;
							break;
						case DISCONNECTED:
						case DISCONNECTING:
							// disconnected
							wifiState = WiFiState.DISCONNECTED;
							break;
						case SUSPENDED: // We are suspending between Wi-Fi connections.
						case UNKNOWN:
							wifiState = WiFiState.UNKNOWN;
							break;
						default:
							break;
					}
				}
			}	
			// An UNKNOWN result (suspended or unknown OS state) is dropped; any other state is
			// wrapped with the connected BSSID and applied only if setStateIfNew returns true.
			if ( wifiState != WiFiState.UNKNOWN)
			{
				// Build the WiFi data from the current state
				BroadcastWiFiData bcastRes = new BroadcastWiFiData(wifiCommands.getConnectedBSSID(), wifiState);
				if ( setStateIfNew( bcastRes))
				{
					// We have completed WiFi state check.
					LOG.w("<<< validateWiFiState activated and found current WiFi state: ", wifiState);
					// Update extra  :
					setExtraData( bcastRes);
				}
			}
		}
	}
	
	private void updateMobileDataAvailable(boolean mobileDataFlag, NetworkInfo aFinalActiveNetworkInfo) 
	{
		LOG.d( "mobile data is ", (mobileDataFlag ? "on" : "off"));
		Log.d(TAG, "mobile data is " + (mobileDataFlag ? "on" : "off"));
		
		//Log the Active Network Information
		LOG.d("updateMobileDataAvailable - Active networkInfo: ", General.networkInfoToString(aFinalActiveNetworkInfo));
	
		try
		{
			// A null m_cellInfo or null data here throws, and the catch below reports it.
			boolean isCellDataAvailable = m_osCtx.osState().m_cellInfo.isDataAvailable();
			
			// Location and availability are refreshed only when the flag differs from the stored
			// value; for example, stored true and flag false triggers an update.
			if (mobileDataFlag != isCellDataAvailable)
			{
				CellLocation cellLocationObj = OsObjects.factory().cellCmds().getCellLocation();
			
				LOG.ds("update cell location to " , cellLocationObj);
			
				String gsmCellLocationClassName = GsmCellLocation.class.getName();
				String cdmaCellLocationClassName = CdmaCellLocation.class.getName();
				
				// Classes are compared by exact name, so a subclass of either location type
				// matches neither branch and leaves the stored location untouched, while null
				// clears it.
				if (cellLocationObj == null)
				{
					m_osCtx.osState().m_cellInfo.setCellLocation((CellLocation)null);
				}
				else if (gsmCellLocationClassName.equals(cellLocationObj.getClass().getName()))
				{
					GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocationObj;
						
					m_osCtx.osState().m_cellInfo.setCellLocation((CellLocation) gsmCellLocation);
				}
				else if (cdmaCellLocationClassName.equals(cellLocationObj.getClass().getName()))
				{
					CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocationObj;
						
					m_osCtx.osState().m_cellInfo.setCellLocation((CellLocation) cdmaCellLocation);
				}
					 
				m_osCtx.osState().m_cellInfo.setIsDataAvailable(mobileDataFlag);
		
				// The state is pushed through the setter before the listener is notified, so the
				// listener sees the updated flag.
				m_osCtx.getOsSetter().setOsState(m_osCtx.osState());
		
				if ( m_osCtx.getOsLstnr() !=   null )
				{
					m_osCtx.getOsLstnr().onDataAvailableChanged( m_osCtx.osState());
				}
			}
			
			if( aFinalActiveNetworkInfo != null )
			{
				NetworkInfo.State networkState = aFinalActiveNetworkInfo.getState();
				
				// This stays null for states other than CONNECTED and DISCONNECTED, such as
				// CONNECTING, and a null value blocks the update below.
				WeFiCellDataState cellDataState = null;
				
				boolean proceed= false;
				
				//This is for getting the details of the cellDataState in ActiveNetworkInfo
				if( NetworkInfo.State.CONNECTED.equals(networkState) )
				{
					// A connected active network combined with a false mobile flag still yields
					// DISCONNECTED.
					cellDataState = mobileDataFlag ? 
							WeFiCellDataState.CONNECTED : WeFiCellDataState.DISCONNECTED;
				} 
				else if( NetworkInfo.State.DISCONNECTED.equals(networkState) )
				{
					cellDataState = WeFiCellDataState.DISCONNECTED ;
				}
				
				//Take the current state of the cellular data
				WeFiCellDataState oldCellDataState = m_osCtx.osState().m_cellInfo.getCellDataState();
				// Stored states other than CONNECTED or DISCONNECTED are never overwritten by this
				// path.
				proceed = oldCellDataState.equals(WeFiCellDataState.CONNECTED) ||
						oldCellDataState.equals(WeFiCellDataState.DISCONNECTED);
				
				// Example: active type MOBILE, network CONNECTED, flag true and stored
				// DISCONNECTED stores CONNECTED and fires onCellDataStateChanged; a non-mobile
				// active network changes nothing.
				if ( aFinalActiveNetworkInfo.getType() == WeFiDataConnectionType.MOBILE.getValue() &&
						          cellDataState != null &&
						          proceed &&
						          !cellDataState.equals( oldCellDataState ))
				{
					LOG.w("Change cell data state since cell data in activeNetworkInfo=" + cellDataState + " old cell data state=" + oldCellDataState);
						
					m_osCtx.osState().m_cellInfo.setCellDataState(cellDataState);
						
					m_osCtx.getOsSetter().setOsState(m_osCtx.osState());
								
					if (m_osCtx.getOsLstnr() != null)
					{
						m_osCtx.getOsLstnr().onCellDataStateChanged(m_osCtx.osState());
					}
							
				}
			}	
		}
		catch (Exception err)
		{
			// Steps after the failing one are skipped, but changes already written to the shared
			// state remain.
			ErrorReportsMngr.errorReport(err);
		}
	}
}

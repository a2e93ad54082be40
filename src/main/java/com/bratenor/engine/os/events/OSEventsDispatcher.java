package com.bratenor.engine.os.events;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.bratenor.engine.incomingEvents.IncomingEventsAnalyser;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.WeFiBroadcastReceiver;
import com.bratenor.infra.os.factories.CellCommands;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.OsRequestLstnr;
import com.bratenor.infra.os.factories.WiFiCommands;
import com.bratenor.infra.wifi.WiFiState;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApProfile;
import com.bratenor.types.Bssid;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.WeFiThreadPool;
import com.bratenor.util.infra.WeFiTimerTask;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.types.Ssid;

/**
 * Connects to OS and provide information about events coming from OS.
 * 
 */
public class OSEventsDispatcher implements OsRequestLstnr
{

	/** TAG for logging */
	private static final String TAG = "OSEventsDispatcherTAG";
	/** Minimum cellular DB signal */
	final static int MIN_CELL_DBM    = -119; 
	/** Unmeasured cellular signal */
	final static int UNMEASURED_CELL_SIGNAL = -1;
	/**
	 * Broadcast receiver for screen-off event
	 */
	private WeFiBroadcastReceiver m_screenOffReceiver;
	
	/**
	 * Broadcast receiver for screen-on event
	 */
	private WeFiBroadcastReceiver m_screenOnReceiver;
	
	/**
	 * Broadcast receiver for user-present (user has unlocked device) event
	 */
	private WeFiBroadcastReceiver m_userPresentReceiver;
	
	/**
	 * Broadcast receiver for network-state-change event
	 */
	private WeFiBroadcastReceiver m_networkStateChangedReceiver;
	
	/**
	 * Broadcast receiver for wifi-state-change event
	 */
	private WeFiBroadcastReceiver m_wifiStateChangedReceiver;
	
	/**
	 * Broadcast receiver for scan-done event
	 */
	private WeFiBroadcastReceiver m_scanReceiver;

	/**
	 * Supplicant Broadcast receiver
	 */
	private WeFiBroadcastReceiver m_supplicantStateChangedReceiver;

	/**
	 * Broadcast receiver for Airplane Mode changed event
	 */
	private WeFiBroadcastReceiver m_airplaneModeChangedReceiver;
	 
	/**
	 * Broadcast receiver for battery-state event
	 */
	private WeFiBroadcastReceiver m_batteryStateReceiver;
	
	/**
	 * Broadcast receiver for Network Id change
	 */
	private WeFiBroadcastReceiver m_netIdChangedReceiver;
	
	/**
	 * Broadcast receiver for RSSI change
	 */
	private WeFiBroadcastReceiver m_rssiChangedReceiver;
	
	/**
	 * listener for cell state event
	 */
	private PhoneStateReceiverInterface m_cellReceiver;
	
	/** Broadcast receiver for phone calls */
	private PhoneCallReceiver m_callReceiver;
	
	/**
	 * Written by registerReceivers and by the retry task. While false, the task keeps rescheduling
	 * itself.
	 */
	private boolean m_phoneStateListenerRegistered = false;
	
	private final OsContext m_osCtx;             
	
	/** Retries registering the cell state listener until it succeeds */
	private WeFiTimerTask m_register_ps_listener = new WeFiTimerTask("register_ps_listener_task",false) 
	{
		@Override
		public void onTimerRun()
		{
			WeFiRunnable.LOG.d("m_register_ps_listener");
			PhoneStateReceiverInterface cellReceiver = m_cellReceiver;
			if (!m_phoneStateListenerRegistered && cellReceiver != null) 
			{
				m_phoneStateListenerRegistered = cellReceiver.listen();
				if (!m_phoneStateListenerRegistered)
					schedulePhoneStatePermChecker();
			}
		}
	};


	private final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.OS);

	/**
	 * C'tor
	 * @param a_setter
	 */
	public OSEventsDispatcher( OsStateSetter a_setter)
	{
        	// Every receiver built here shares this single context, and through it the same OS
        	// state, setter and listener.
        	m_osCtx = new OsContext( a_setter);                   
	}

	private void createAllReceivers()
	{
		LOG.ds( "Started ");

		m_screenOffReceiver              = new ScreenOffReceiver             ( m_osCtx, Intent.ACTION_SCREEN_OFF);
		m_screenOnReceiver               = new ScreenOnReceiver              ( m_osCtx, Intent.ACTION_SCREEN_ON);
		m_userPresentReceiver            = new UserPresentReceiver           ( m_osCtx, Intent.ACTION_USER_PRESENT);
		m_scanReceiver                   = new ScanReceiver                  ( m_osCtx, WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		m_supplicantStateChangedReceiver = new SupplicantStateChangedReceiver( m_osCtx, WifiManager.SUPPLICANT_STATE_CHANGED_ACTION); 
		m_wifiStateChangedReceiver       = new WiFiStateChangedReceiver      ( m_osCtx, WifiManager.WIFI_STATE_CHANGED_ACTION);
		m_networkStateChangedReceiver    = new NetworkStateChangedReceiver   ( m_osCtx, WifiManager.NETWORK_STATE_CHANGED_ACTION);
		m_netIdChangedReceiver           = new NetIdChangedReceiver          ( m_osCtx, WifiManager.NETWORK_IDS_CHANGED_ACTION);
		m_batteryStateReceiver           = new BatteryStateReceiver          ( m_osCtx, Intent.ACTION_BATTERY_CHANGED);  
		m_airplaneModeChangedReceiver    = new AirplaneModeChangedReceiver   ( m_osCtx, Intent.ACTION_AIRPLANE_MODE_CHANGED);
 
		m_rssiChangedReceiver            = new RssiChangedReceiver           (m_osCtx, WifiManager.RSSI_CHANGED_ACTION);
		// Android 12 (API 31, S) and above uses a separate phone state receiver implementation.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
         {
 		  m_cellReceiver = new PhoneStateReceiver( new PhoneStateReceiverImpl(m_osCtx));
         }
		else
		{
			//Phone state receiver for Android 12 (API 31) and above
			m_cellReceiver = new PhoneStateReceiverApi31P( new PhoneStateReceiverImpl( m_osCtx));
		}
		
		m_callReceiver = new PhoneCallReceiver();
		
		//Start the IncomingEventsAnalyser
		new IncomingEventsAnalyser  (SingleWeFiApp.getInstance().App());

	}
	
	private void schedulePhoneStatePermChecker()
	{
		 
    	WeFiThreadPool.scheduleOneTimeTask(m_register_ps_listener, 5000L);
		 
	}
	 
	private void unregisterReceivers(Context context)
	{
		LOG.ds( "Started ");
		Log.d("OSEventsDispatcher", "unregisterReceivers");
		
		// A single try covers all unregisters. An exception stops the remaining ones, and their
		// references stay set.
		try
		{
			// Each reference is nulled after unregistering, so a repeated call is a no-op.
			// registerReceivers depends on this when it calls this first.
			if (m_screenOffReceiver != null) 
			{ 	
				m_screenOffReceiver.unregister(context);
				m_screenOffReceiver = null;
			}
			
			if (m_screenOnReceiver != null) 
			{
				m_screenOnReceiver.unregister(context);
				m_screenOnReceiver = null;
			}
			
			if (m_userPresentReceiver != null) 
			{
				m_userPresentReceiver.unregister(context);
				m_userPresentReceiver = null;
			}
			
			if (m_networkStateChangedReceiver != null) 
			{
				m_networkStateChangedReceiver.unregister(context);
				m_networkStateChangedReceiver = null;
			} 
	 		
			if (m_wifiStateChangedReceiver != null) 
			{
				m_wifiStateChangedReceiver.unregister(context);
				m_wifiStateChangedReceiver = null;
			}
		 		
			if (m_scanReceiver != null) 
			{
				m_scanReceiver.unregister(context);
				m_scanReceiver = null;
			}
		
			if (m_supplicantStateChangedReceiver != null) 
			{
				m_supplicantStateChangedReceiver.unregister(context);
				m_supplicantStateChangedReceiver = null;
			}
	 
			if (m_airplaneModeChangedReceiver != null) 
			{
				m_airplaneModeChangedReceiver.unregister(context);
				m_airplaneModeChangedReceiver = null;
			}

			if ( m_netIdChangedReceiver != null)
			{
				m_netIdChangedReceiver.unregister( context);
				m_netIdChangedReceiver = null;
			}
			
			if (m_batteryStateReceiver != null) 
			{
				m_batteryStateReceiver.unregister(context);
				m_batteryStateReceiver = null;
			}
			if (m_rssiChangedReceiver != null) 
			{
				m_rssiChangedReceiver.unregister(context);
				m_rssiChangedReceiver = null;
			}
			if (m_cellReceiver != null)
			{
				// The cell receiver is a listener rather than a broadcast receiver, so it is
				// released with unListen.
				m_cellReceiver.unListen();
				m_cellReceiver = null;
			}
		
			if(m_callReceiver != null)
			{
				m_callReceiver.unregister(context);
				m_callReceiver = null;
			}
		}
		catch (Exception err)
		{
			LOG.e("EngineService.unregisterReceivers: " , err.toString());
		}
		
	}

	/**
	 * Checks if mobile data available and sets the engine OS state
	 * accordingly. Runs the check directly when called on the engine core thread,
	 * otherwise hands it to the receiver's executor.
	 */
	public void checkMobileDataAvailable()
	{
		CellCommands cellCommands = OsObjects.factory().cellCmds(); 
		boolean currentMobileDataState = cellCommands.isDataAvailable();
		// Active network info is read only when WiFi is not connected. Passing null makes the
		// receiver skip its cell data state update.
		final WiFiState wifiState = m_osCtx.osState().m_wifiState;
		final boolean is_wifi_connected = WiFiState.CONNECTED.equals( wifiState);
		// Active network info is only read when WiFi is not connected
		NetworkInfo currentNetworkInfo = null;
		if( !is_wifi_connected)
		{
			currentNetworkInfo = cellCommands.getActiveNetworkInfo();
		}    			 
		MobileDataAvailableReceiver mobileDataAvlblRcvr =
			new MobileDataAvailableReceiver(m_osCtx, currentMobileDataState, currentNetworkInfo);
 
		// On the engine core thread the update runs synchronously through inReceive. Elsewhere it
		// goes through onReceive. The null context, intent and extra are ignored by this receiver.
		if(Thread.currentThread().getName().equals(PoolExecutor.ENGINE_CORE.name()))
		{
			Log.d(TAG, "Call mobileDataAvlblRcvr.inReceive");
 			mobileDataAvlblRcvr.inReceive(null, null, null);
		}    	
		else
		{
			Log.d(TAG, "Call mobileDataAvlblRcvr.onReceive");
			mobileDataAvlblRcvr.onReceive(null, null);
		}    	
		
	}
 	
	/**
	 * Call this method from destroy() lifecycle method of Android Application class.
	 * @param context
	 */
	public void destroy(Context context)
	{	
		LOG.ds( "Started ");

		unregisterReceivers(context);
		
	}
	
	@Override
	public boolean didProfilesChanged()
	{
		return m_osCtx.getProfilesChanged();
	}

	@Override
	public void disabledNetwork(Ssid eng_ssid)
	{
		// If we have last connect request and last connect request is the disabled network then set 
		// last connect request to null.
		if ( eng_ssid != null &&
			 m_osCtx.lastConnectRequest() != null &&
			 eng_ssid.equals( m_osCtx.lastConnectRequest()))
		{
			m_osCtx.setLastConnectRequest( null);
			
		}
		// mark profiles changed
		m_osCtx.setProfilesChanged( true);
 	}
	public OSState getOsState()
	{
		return m_osCtx.osState();
	}

	@Override
	public void onDisableAllNetworksRequested()
	{
		// A fixed marker SSID records that the cellular connection was chosen instead of a WiFi
		// network.
		m_osCtx.setLastConnectRequest( Ssid.FromString("cellConnectionSelected"));
	}

	@Override
	public void onProfileCreatedResult(boolean created, Ssid ssid, String mac, WifiConfiguration configuration, boolean extraFlag)
	{
		// On success the MAC and SSID are recorded. On failure both are cleared, so no stale
		// attempt remains.
		if (created)
		{
			m_osCtx.setLastKnownAttemptedMac(mac);
			m_osCtx.setLastConnectRequest(ssid);
			return;
		}
		m_osCtx.setLastKnownAttemptedMac(null);
		m_osCtx.setLastConnectRequest(null);
	}

	@Override
	public void onStartingConnect(Ssid ssid, String mac, TEncMode mode, String key, boolean connectFlag, WeFiAPInfo.EapConfig config)
	{
		m_osCtx.setLastKnownAttemptedMac(mac);
		m_osCtx.setLastConnectRequest(ssid);
	}

	@Override
	public void onWiFiProfilesChanged(WeFiApProfile[] profiles)
	{
		if (m_osCtx.getOsLstnr() != null)
		{
			m_osCtx.getOsLstnr().onWiFiProfilesChanged(profiles);
		}
	}

	@Override
	public void profilesReadDone()
	{
		m_osCtx.setProfilesChanged(false);
	}

	/**
	 * Sets the listener for OS events.
	 * @param aListener listener to be notified
	 */
	public void registerListener(OSEventsLstnr aListener)
	{
		LOG.ds( "Started ");
		 
		m_osCtx.setOsLstnr(aListener);
		 
	}
	/**	
	 * registerReceivers() call this method from onCreate() lifecycle method of Android Application class.
	 * If the PhoneState listener could not be registered, registration is retried later.
	 * @param context
	 */
	public void registerReceivers(Context context)
	{
		LOG.ds( "Started ");
		
		WiFiCommands wifiCommands = OsObjects.factory().wifiCmds();
		
		// Seeded from the current connection before any receiver runs, so a connection that exists
		// at startup is known. A null BSSID leaves the last MAC as it was.
		m_osCtx.setLastConnectRequest( wifiCommands.getConnectedSSID());
		Bssid bssid = wifiCommands.getConnectedBSSID();
		if ( bssid != null)
			m_osCtx.setLastKnownAttemptedMac(bssid.toString());
		
		// Dropping any earlier receivers first means a repeated call does not leave duplicate
		// registrations.
		unregisterReceivers(context);
		
		createAllReceivers();
	
		m_screenOffReceiver.register(context);
		m_screenOnReceiver.register(context);
		m_userPresentReceiver.register(context);
		m_networkStateChangedReceiver.register(context);
		m_wifiStateChangedReceiver.register(context);
		m_scanReceiver.register( context); 
		m_supplicantStateChangedReceiver.register(context);
		m_airplaneModeChangedReceiver.register(context);
		m_netIdChangedReceiver.register( context);
	 	 m_rssiChangedReceiver.register(context);
		 
	     m_callReceiver.register(context);
		 
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering returns the latest battery
		// intent right away.
		Intent batteryStatus = m_batteryStateReceiver.register(context);		//Gives the current battery status
 		
 		// The context is initialised after all broadcast receivers are registered and before the
 		// phone state listener starts.
 		m_osCtx.init( context);
 		
		m_phoneStateListenerRegistered = m_cellReceiver.listen();
		if (!m_phoneStateListenerRegistered)
		{
			//Request the Phone state permissions
			schedulePhoneStatePermChecker();
		} 
 
		// Populate the battery info into the OS state object 
		m_osCtx.extractBatteryInfo(batteryStatus);
		 
	} 
}

/*
 * Runs the client side of a bound-service link to a remote engine. init starts the engine service
 * and binds to it through a ServiceConnection. Once connected, it queues the stored InitCallable
 * on a single-thread executor, and callWeFiInit hands m_callback, the identity and the key to the
 * service. Two status fields, m_bindState and m_initState, track bind and init progress, and entry
 * points throw when inits overlap or when requests come before both finish. The binder stub
 * m_callback receives service events, records the latest state or stores identity and settings,
 * and forwards each event to an abstract notify method that a subclass implements.
 */
package com.bratenor.sdk.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.util.Base64;
import android.util.Log;

import com.bratenor.base.BaseLogger;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.WeFiVersionManager;
import com.bratenor.infra.prefs.WeFiPrefsDefaults;
import com.bratenor.sdk.common.CommCacheState;
import com.bratenor.sdk.common.IZennoViaCallback;
import com.bratenor.sdk.common.IZennoViaRemoteService;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.SpeedTestData;
import com.bratenor.sdk.common.ZennoViaCacheDownloadResult;
import com.bratenor.sdk.common.ZennoViaCallingAppInfo;
import com.bratenor.sdk.common.ZennoViaNetworkInfo;
import com.bratenor.sdk.common.ZennoViaOperationModeResponse;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.ZennoViaSearchResponse;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiConnectEndReason;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiPasswordSetResult;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;
import com.bratenor.sdk.common.WeFiSdkClientVersion;
import com.bratenor.sdk.common.WeFiSdkServiceVersion;
import com.bratenor.sdk.common.WeFiSdkStateChangedEvents;
import com.bratenor.sdk.common.WeFiSearchEndReason;
import com.bratenor.sdk.common.WeFiSettingsData;
import com.bratenor.sdk.common.WeFiSpotPreference;
import com.bratenor.sdk.common.WeFiWifiConfiguration;
import com.bratenor.util.base.LogChannel;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*!	\file
 	 	 \brief Base class for all SDK client implementations. <br/><br/>

 	 	 Main class for initializing and communicating with wefi engine
 	 	 engine can be started as service
 	 	 engine can also be bind to existing running service <br/><br/>

*/

abstract class WeFiBaseClient
{
	public WeFiBaseClient(){
	}


	static final LogChannel LOG = BaseLogger.getLogger();

	/**
	 * Remote requests run one at a time, in submission order, on this single worker thread, so a
	 * bind callable queued before an init callable finishes first.
	 */
	private ExecutorService m_executor = Executors.newSingleThreadExecutor();

	/**
	 * Set in onServiceConnected and cleared as the last step of serviceDisconnect; validateInit
	 * treats null as not initialized.
	 */
	IZennoViaRemoteService m_serviceProxy = null; /*! < Object where methods are called through. */
	protected static WeFiBaseClient AlertInst=null;
	//interface returned by service, we have to implement it and hand over to the service
	IZennoViaCallback m_callback = new IZennoViaCallback.Stub()
	{
		// The handlers in this stub run on the binder thread that delivered the call. Most wrap
		// the forward to their notify method in a catch that only logs, so an exception from the
		// subclass listener ends here.
		@Override
		public void onUpdateDataCountResponse(String id, long dataCount)
		{
			try
			{

				notifyOnUpdateDataCountResponse(id,dataCount);
			}
			catch (Exception e)
			{
				LOG.e(Log.getStackTraceString(e));
			}
		}

		// Logs test.getLastRx() and then forwards; the four speed-test handlers share this shape
		// and each calls its own notifyOnOn method.
		@Override
		public void OnSpeedTestDone(SpeedTestData test) {
			LOG.d("speedTest:"+test.getLastRx());
			notifyOnOnSpeedTestDone(test);
			
		}

		@Override
		public void OnSpeedTestUploadDone(SpeedTestData test) {
			LOG.d("speedTest:"+test.getLastRx());
			notifyOnOnSpeedTestUploadDone(test);
		}

		@Override
		public void OnSpeedTestDownloadDone(SpeedTestData test) {
			LOG.d("speedTest:"+test.getLastRx());
			notifyOnOnSpeedTestDownloadDone(test);
		}

		@Override
		public void OnSpeedTestPingDone(SpeedTestData test) {
			LOG.d("speedTest:"+test.getLastRx());
			notifyOnOnSpeedTestPingDone(test);
			
		}
		

		@Override
		public void onZennoViaCountResponse(int numOfEntries,boolean networkListLimitReached)
		{
			try
			{

				notifyOnZennoViaCountResponse(numOfEntries,networkListLimitReached);
			}
			catch (Exception e)
			{
				LOG.e(Log.getStackTraceString(e));
			}

		}

		@Override
		public void onZennoViaSearchResponse(
				List<ZennoViaSearchResponse> searchResponse,
				boolean networkListLimitReached)
		{
			try
			{
				notifyOnZennoViaSearchResponse(searchResponse,networkListLimitReached);
			}
			catch (Exception e)
			{
				LOG.e(Log.getStackTraceString(e));
			}
		}

		@Override
		public void onBehaviourRequestSent(String cellId)
		{
			try
			{
				notifyBehaviourRequestSent(cellId);
			}
			catch (Exception e)
			{
				LOG.e(Log.getStackTraceString(e));
			}
		}

		@Override
		public void onRequestStatusChanged(WeFiRequests type,ZennoViaResults results)
		{
			{
				try
				{
					notifyOnRequestStatusChanged(type,results);
				}
				catch (Exception e)
				{
					LOG.e(Log.getStackTraceString(e));
				}
			}
		}

		@Override
		public void onCacheUpdateComplete(ZennoViaCacheDownloadResult result)
		{
			try
			{

				notifyOnCacheUpdateCompleteResponse(result);
			}
			catch (Exception e)
			{
				LOG.e(Log.getStackTraceString(e));
			}
		}

		@Override
		public void onCommCacheStateChanged(CommCacheState state)
		{
			try
			{

				notifyOnCommCacheStateChanged(state);
			}
			catch (Exception e)
			{
				LOG.e(Log.getStackTraceString(e));

			}
		}

		

		@Override
		public void onConnectRequestEnded(	WeFiConnectEndReason reason,WeFiExtendedState stateReason)
		{
			try
			{
				m_currState = stateReason ; //change current state to be the current extendedState
				// The state is stored before the listener runs, so the listener and any later
				// validityCheck already see stateReason in m_currState.
				notifyOnConnectRequestEnded(reason,stateReason);
			}
			catch (Exception e)
			{
				LOG.e(Log.getStackTraceString(e));
			}
		}

		@Override
		public void onRequestError(WeFiRequests type,ZennoViaResults errorCode)
		{
	
				  try
						{
				  // Takes the same lock as callWeFiInit and the init replies, so the
				  // invalid-client reset cannot interleave with storing a new identity.
				  synchronized(m_initLock)
				  {
					// INVALID_CLIENT marks init invalid and zeroes the unique id, so the next
					// callWeFiInit sends an identity with id 0. The bind state is left unchanged.
					if (errorCode==ZennoViaResults.INVALID_CLIENT)
					{
						// that means that the service has changed to invalid.
						setInitState("onRequestError", ZennoViaResults.INVALID_CLIENT);

						if (m_id!=null)
						{
							m_id.setUniqueId(0l);
						}
					 
					}
				  // Every error, invalid-client or not, reaches the listener, still inside the
				  // lock.
				  notifyOnRequestError(type,errorCode);
				  }
			
				}
			    catch (Exception e)
			    {
				  LOG.e(Log.getStackTraceString(e));
				}

		}


		@Override
		public void onGetOperationModeResponse(ZennoViaOperationModeResponse operationMode) {
			try
			{
				notifyOnGetOperationModeResponse(operationMode);
			}
			catch (Exception e)
			{
				LOG.e(Log.getStackTraceString(e));
			}
		}

		@Override
		public void onPrioritizeNetworksResponse(List<ZennoViaNetworkInfo> list) {
			try
			{
				notifyOnPrioritizeNetworksResponse(list);
			}
			catch (Exception e)
			{
				LOG.e(Log.getStackTraceString(e));
			}

		}
		
		@Override
		public void onGetProfileList(WeFiWifiConfiguration profileList) {
			try
			{
				notifyOnGetProfileListResponse(profileList);
			}
			catch (Exception e)
			{
				LOG.e(Log.getStackTraceString(e));
			}
		}

		@Override
		public void onGetWeFiTechState(String responseJASON) {
			try
			{
				notifyOnGetWeFiTechStateResponse(responseJASON);
			}
			catch (Exception e)
			{
				LOG.e(Log.getStackTraceString(e));
			}
		}
		
		@Override
		public void onGetSessions(String responseJASON) {
			try
			{
				notifyOnGetSessionsResponse(responseJASON);
			}
			catch (Exception e)
			{
				LOG.e(Log.getStackTraceString(e));
			}
		}
		
		@Override
		public void onGetFileList(List<String> fileList) {
			try
			{
				notifyOnGetFileListResponse(fileList);
			}
			catch (Exception e)
			{
				LOG.e(Log.getStackTraceString(e));
			}
		}
		
		
		@Override
		public void onCommCacheFileDownloaded(String fileName, String url, String authToken) {
			try
			{
				notifyOnCommCacheFileDownloaded(fileName,url,authToken);
			}
			catch (Exception e)
			{
				LOG.e(Log.getStackTraceString(e));
			}
		}
		
		@Override
		public void onPrefListUpdate(List<WeFiSpotPreference> prefList) {
			try
			{
				notifyOnPrefListUpdate(prefList);
			}
			catch (Exception e)
			{
				LOG.e(Log.getStackTraceString(e));
			}
		}
		
		@Override
		public void onRealmListUpdate(List<WeFiOpnRealmInfo> passpointList) {
			try
			{
				notifyOnRealmListUpdate(passpointList);
			}
			catch (Exception e)
			{
				LOG.e(Log.getStackTraceString(e));
			}
		}
		
		
		
		@Override
		public void onPasswordSet(WeFiAPInfo apInfo, WeFiPasswordSetResult result) {
			try
			{
				notifyOnPasswordSet(apInfo,result);
			}
			catch (Exception e)
			{
				LOG.e(Log.getStackTraceString(e));
			}
		}

		 
		@Override
		public void onInitReplyBasic(	WeFiSdkClientIdentity id,ZennoViaResults results,WeFiBasicState stateReason)
        {
			 	try
				{
				// Under the lock, records the state, marks the bind successful and adopts the
				// service's result as the init state, then stores the identity. Here the id is
				// stored even when null, while onInitReplyExtended keeps the old one in that case.
				synchronized(m_initLock)
				  {
					  m_currState=stateReason;
					  // With results OK, validateInit stops throwing once m_serviceProxy is set;
					  // with any other code, m_initState holds that code and validateInit reports
					  // it.
					  setBindAndInit("onInitReplyBasic", ZennoViaResults.BINDING_SUCCESSFULL,results);
			 
					  m_id = id; //setting the id, this id is unique
					  notifyOnInitReplyBasic(results,stateReason);
				  }
				}
			      catch (Exception e)
			      {
				    LOG.e(Log.getStackTraceString(e));
                  }
		 }
		// The service can also announce disconnection through the callback, and both paths end in
		// serviceDisconnect.
		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			LOG.i("callback:onServiceDisconnected");

			serviceDisconnect();
		}

		// Keeps only the latest settings object; called from the extended init reply and from
		// settings changes.
		private void updateSettings(WeFiSettingsData config){
			m_settings = config;
		}

		@Override
		public void onServerStateChanged(WeFiExtendedState stateReason)
		{
			try
			{
				m_currState=stateReason; //change current state to be the current extendedState

				notifyOnServerStateChanged(stateReason);
			}
		      catch (Exception e)
		      {
			    LOG.e(Log.getStackTraceString(e));
			  }
		}
		// Assigning a WeFiExtendedState to m_currState, declared WeFiBasicState, compiles only
		// because the extended type is assignable to the basic one. The same holds for passing it
		// to notifyOnWiFiStateChanged.
		@Override
		public void onWiFiStateChanged(WeFiExtendedState stateReason)
		{
			try
			{
				m_currState=stateReason; //change current state to be the current extendedState

				notifyOnWiFiStateChanged(stateReason);
				
			}
		      catch (Exception e)
		      {
			    LOG.e(Log.getStackTraceString(e));
			  }
		}
		// The AP-list event without a state argument, so m_currState is left as it was.
		@Override
		public void onApListRefreshedNoChange()
		{
			try
			{


				notifyOnApListRefreshedNoChange();
			}
		      catch (Exception e)
		      {
			    LOG.e(Log.getStackTraceString(e));
			  }
		}
		@Override
		public void onApListRefreshed(	WeFiExtendedState stateReason)
		{
			try
			{
				m_currState=stateReason; //change current state to be the current extendedState
				
				notifyOnApListRefreshed(stateReason);
				
			}
		      catch (Exception e)
		      {
			    LOG.e(Log.getStackTraceString(e));
			  }
		}
		
		@Override
		public void onApAffinityChanged(String BSSID, String SSID, WeFiApAffinity affinity) {
			try{
				notifyOnApAffinityChanged(BSSID, SSID, affinity);			
			}
			catch (Exception e){
				 LOG.e(Log.getStackTraceString(e));
			}
		}
		
		@Override
		public void onExtendedStateChanged(WeFiExtendedState stateReason, WeFiSdkStateChangedEvents stateChangeEvents)
		{
			try
			{
				m_currState=stateReason; //change current state to be the current extendedState
				notifyOnExtendedStateChanged(stateReason,stateChangeEvents);
				
			}
		      catch (Exception e)
		      {
			    LOG.e(Log.getStackTraceString(e));
			  }
		}

		@Override
		public void onWeFiAutoModeChangedBasic(WeFiBasicState stateReason)
		{
			try
			{
				m_currState=stateReason; //change current state to be the current basicState
				notifyOnWeFiAutoModeChangedBasic(stateReason);
			}
		      catch (Exception e)
		      {
			    LOG.e(Log.getStackTraceString(e));
			  }
		}

		@Override
		public void onWeFiAutoModeChangedExtended(WeFiExtendedState stateReason)
		{
			try
			{
				m_currState=stateReason; //change current state to be the current extendedState
				notifyOnWeFiAutoModeChangedExtended(stateReason);
			}
		      catch (Exception e)
		      {
			    LOG.e(Log.getStackTraceString(e));
			  }
		}
		
		@Override
		public void onWeFiExtendedStateReceived(WeFiExtendedState stateReason)
		{
			try
			{
				m_currState=stateReason; //change current state to be the current extendedState
				notifyOnWeFiExtendedStateReceived(stateReason);
				
			}
		      catch (Exception e)
		      {
			    LOG.e(Log.getStackTraceString(e));
			  }
		}
		@Override
		public void onWeFiBasicStateReceived(WeFiBasicState stateReason)
		{
			try
			{
				m_currState=stateReason; //change current state to be the current extendedState
				notifyOnWeFiBasicStateReceived(stateReason);
				
			}
		      catch (Exception e)
		      {
			    LOG.e(Log.getStackTraceString(e));
			  }
		}
		
		@Override
		public void onWeFiSdkServiceVersionReceived(WeFiSdkServiceVersion version)
		{
			try
			{

				notifyOnWeFiSdkServiceVersionReceived(version);

			}
		      catch (Exception e)
		      {
			    LOG.e(Log.getStackTraceString(e));
			
		      }
		}

		@Override
		public void onWeFiSettingsChanged(WeFiExtendedState stateReason, SettingsProperties properties, WeFiSettingsData settingsData)
		{
			// State and settings are stored before notifying, so the listener can already read
			// m_settings set to settingsData.
			m_currState=stateReason; //change current state to be the current extendedState
			updateSettings(settingsData);
			notifyOnSettingsChanged(stateReason, properties, settingsData);
		}


		@Override
		public void onInitReplyExtended(	WeFiSdkClientIdentity id,ZennoViaResults reason,WeFiExtendedState stateReason,WeFiSettingsData settingsData, String wifiState )
		{
			try
			{
				// Same lock as onInitReplyBasic. Settings are stored first, then bind becomes
				// successful and init takes reason, then the identity is replaced only when
				// non-null.
				synchronized(m_initLock)
				{
					m_currState=stateReason; //change current state to be the current extendedState
					LOG.d("OnInitReply - settings:",settingsData);
					updateSettings(settingsData);

					// For example, reason OK leaves m_bindState and m_initState both satisfying
					// validateInit, which then throws only if m_serviceProxy is null.
					setBindAndInit("onInitReplyExtended", ZennoViaResults.BINDING_SUCCESSFULL,reason);
					if (id!=null) //we got the id and this id in unique
					{
					  m_id = id; //setting the id, this id is unique
					}
					notifyOnInitReplyExtended(reason,stateReason,wifiState);
				}
			}
		      catch (Exception e)
		      {
			    LOG.e(Log.getStackTraceString(e));
			  }
		}

		@Override
		public void onInternetSearchEndedBasic(WeFiSearchEndReason	reason,final WeFiBasicState stateReason)
        {
			  try
			  {
				m_currState=stateReason; //change current state to be the current basicState
				notifyOnInternetSearchEndedBasic(reason,stateReason);
				
			  }
		      catch (Exception e)
		      {
			    LOG.e(Log.getStackTraceString(e));
			  }
		}
		@Override
		public void onInternetSearchEndedExtended(WeFiSearchEndReason reason ,final WeFiExtendedState stateReason)
        {
			  try
			  {
				m_currState=stateReason; //change current state to be the current extendedState
				notifyOnInternetSearchEndedExtended(reason,stateReason);
				
			  }
		      catch (Exception e)
		      {
			    LOG.e(Log.getStackTraceString(e));
			  }
		}
		@Override
		public void onMeasurementRequest(final WeFiExtendedState stateReason)
		{
			try
			{
				m_currState=stateReason; //change current state to be the current extendedState
				notifyOnMeasurementRequest(stateReason);
				
			}
		      catch (Exception e)
		      {
			    LOG.e(Log.getStackTraceString(e));
			  }
		}


		@Override
		public void setAdId(final String adId) {
			try
			{
				// WeFiBaseClient.this is needed because the stub declares setters with the same
				// names; without it the call would recurse into the stub itself.
				WeFiBaseClient.this.setAdId(adId);
			}
			catch (Exception e)
			{
				LOG.e(Log.getStackTraceString(e));
			}

		}

		@Override
		public void setDcLevel(final int dcLevel) {
			try
			{
				WeFiBaseClient.this.setDcLevel(dcLevel);
			}
			catch (Exception e)
			{
				LOG.e(Log.getStackTraceString(e));
			}

		}

		@Override
		public void setIsCollectEncrypted(final boolean isCollectEncrypted) {
			try
			{
				WeFiBaseClient.this.setIsCollectEncrypted(isCollectEncrypted);
			}
			catch (Exception e)
			{
				LOG.e(Log.getStackTraceString(e));
			}

		}

		@Override
		public void setStayConnectedStatus(final boolean stayConnected) {
			try
			{
				WeFiBaseClient.this.setStayConnectedStatus(stayConnected);
			}
			catch (Exception e)
			{
				LOG.e(Log.getStackTraceString(e));
			}

		}
		
		@Override
		public void onUxtFileUploaded(final String authToken)
		{
			try
			{
				// Forwards the token from the service unchanged to the subclass.
				notifyOnUxtFileUploaded(authToken);
				
			}
		      catch (Exception e)
		      {
			    LOG.e(Log.getStackTraceString(e));
			  }
		}
		
		
		@Override		
		public void onUnregister()
		{
			try
			{
				// Only notifies; the bind and init states are not reset here.
				notifyOnUnregister();
				
			}
		      catch (Exception e)
		      {
			    LOG.e(Log.getStackTraceString(e));
			  }
		}		

	};


	//variables which identifies the client for the engine.--------------------------------------------------------------------------------
	final WeFiSdkClientVersion CLIENT_VER = new WeFiSdkClientVersion("Beta5",5L);
	/**
	 * Key passed to init and sent unchanged to the service in callWeFiInit.
	 */
	private String m_Key;
	//================================================================================

	//context of this client
	private Context m_appContext;


	private ZennoViaResults m_bindState = ZennoViaResults.NOT_INITIALIZED; // not binded and not initialized
	/**
	 * Takes values set in this class, such as INIT_IN_PROGRESS_ON_CLIENT, IN_CLIENT_QUEUE,
	 * INIT_IN_PROGRESS_ON_SERVICE, INIT_ERROR and INVALID_CLIENT, or whatever result code the
	 * service returns in an init reply.
	 */
	private ZennoViaResults m_initState = ZennoViaResults.NOT_INITIALIZED; 
	/**
	 * Last state reported by the service; null until the first reply and again after disconnect.
	 * validityCheck passes it to each callable's checkActionByState.
	 */
	WeFiBasicState m_currState=null;
	/**
	 * Guards the init handshake: callWeFiInit, both init replies and onRequestError synchronize on
	 * it, while the other writers of the state fields do not.
	 */
	private final Object m_initLock = new Object();
	private IWeFiBaseObserver m_baseObserver;
	/**
	 * Identity from the service. callWeFiInit sends it back, and its unique id is zeroed on
	 * disconnect or INVALID_CLIENT.
	 */
	WeFiSdkClientIdentity m_id;
	ClientSettingChanger m_clientSettingChanger;
	WeFiSettingsData m_settings;

	/**
	 * Stored by setInitStartState and queued again from onServiceConnected once binding completes.
	 */
	private InitCallable m_baseInitCallable;
	/**
	 * Service action name, filled lazily by bindWeFiService or stopWeFiService from prefs and then
	 * kept.
	 */
	String m_serviceName = null;
	/**
	 * Target package for start, bind and stop. It stays null until bindWeFiService or
	 * stopWeFiService fills it, and then it is reused by later inits.
	 */
	String m_pkgName = null;
	/**
	 * When true, init creates the EULA file, and the flag is passed both to engine start and to
	 * wefiInit.
	 */
	private boolean m_forceAcceptEula;
	/**
	 * Package name, manager and info of the hosting app, all set by setContextMembers;
	 * extract3rdPartyVer reads version fields from them.
	 */
	private String m_3rdPartyPkgName;
	private PackageManager m_3rdPartyPkgMngr;
	private PackageInfo m_3rdPartyPkgInfo;

	/**
	 * Same as the five-argument init with forceAcceptEula set to true.
	 */
	public void init(Context context,String Key,InitCallable initCallable,IWeFiBaseObserver baseObserver)
	{
		init(context, Key, initCallable, baseObserver, true);
	}
	
	 /**
	  * Sets both fields to the same value, for example NOT_INITIALIZED on disconnect.
	  */
	 public void setBindAndInit(String reason, ZennoViaResults stat){
		 setBindAndInit(reason, stat, stat);
	 }

	 /**
	  * Bind is set before init, so the two log lines appear in that order.
	  */
	 private void setBindAndInit(String reason, ZennoViaResults bindStat, ZennoViaResults initStat){
		 setBindState(reason, bindStat);
		 setInitState(reason, initStat);
	 }

	/**
	 * Logs old and new values, for example "init#1 m_bindState: NOT_INITIALIZED ->
	 * BIND_REQUEST_IN_CLIENT_QUEUE".
	 */
	private void setBindState(String reason, ZennoViaResults stat){
		LOG.i(reason + " m_bindState: " + m_bindState + " -> " + stat);
		m_bindState = stat;
	}

	public void setInitState(String reason, ZennoViaResults stat){
		LOG.i(reason + " m_initState: " + m_initState + " -> " + stat);
		m_initState = stat;
	}

	/**
	 * Follows one of two paths. When not bound, it starts the engine, stores context, key and
	 * callable, builds the connection and queues a bind, and the init then waits for
	 * onServiceConnected. When already bound, it rejects an init that has finished or is running
	 * and queues initCallable directly.
	 */
	public void init(Context context,
					 String Key,
					 InitCallable initCallable,
					 IWeFiBaseObserver baseObserver,
					 boolean forceAcceptEula)
	{
		
		LOG.ds("WeFiBaseClient.init called: forceAcceptEula=", forceAcceptEula);
		// WeFiPrefsDefaults gets the context first; bindWeFiService and stopWeFiService later read
		// the action name from its instance.
		WeFiPrefsDefaults.setContext(context);
		m_forceAcceptEula = forceAcceptEula;
		if (forceAcceptEula){
			SingleWeFiApp.createEulaFile(context, false); 
		}
		
		// Marks init in progress only for a fresh, unbound client; a client in INIT_ERROR or
		// INVALID_CLIENT keeps that state at this point.
		if(getInitState() == ZennoViaResults.NOT_INITIALIZED && m_bindState != ZennoViaResults.BINDING_SUCCESSFULL){
			setInitState("init", ZennoViaResults.INIT_IN_PROGRESS_ON_CLIENT);
		}
		m_baseObserver = baseObserver;
		
		if (m_bindState != ZennoViaResults.BINDING_SUCCESSFULL){
			// A bind that is queued or waiting for onServiceConnected rejects a second init, while
			// NOT_INITIALIZED or BINDING_FAILED fall through and bind again.
			if (m_bindState == ZennoViaResults.BIND_IN_PROGRESS || m_bindState == ZennoViaResults.BIND_REQUEST_IN_CLIENT_QUEUE){
				String str = "Can't do more than one init at a time, current init stage: bind=" + m_bindState.toString();
				throw new WeFiInitInProgressException(str);
			}
			// Not bound yet or a prior bind failed: start the engine service and bind to it
			String pkgName = m_pkgName;
			// Falls back to the hosting app's package when no earlier bind or stop has resolved
			// m_pkgName.
			if (pkgName == null){
				pkgName = m_3rdPartyPkgName;
			}
			LOG.d("WeFiBaseClient.init - forceAcceptEula:", m_forceAcceptEula, ", pkgName=", pkgName);
			SingleWeFiApp.startEngineService(m_forceAcceptEula, context, pkgName);
			// Runs before the bind is queued because it sets m_appContext and m_Connection, which
			// bindWeFiService uses.
			setInitStartState(context, Key, initCallable);
			try
			{
				// Set before queuing, so another init call made meanwhile sees the bind as pending
				// and throws.
				setBindState("init#1", ZennoViaResults.BIND_REQUEST_IN_CLIENT_QUEUE);
				executeRemoteRequest(new BindWeFiServiceCallable(this));
			}
			catch (Exception e)
			{
				LOG.e(Log.getStackTraceString(e));
			}
			// Initialization continues from onServiceConnected, which queues m_baseInitCallable.
			return;
		}

		// A completed init must be undone through unregister before init can run again.
		if (m_initState == ZennoViaResults.OK){
			throw new WeFiAlreadyInitializedException("WeFi client already initialized - unregister in order to reinit.");
		}
		if (m_initState == ZennoViaResults.INIT_IN_PROGRESS_ON_CLIENT || m_initState == ZennoViaResults.INIT_IN_PROGRESS_ON_SERVICE){
			String str = "Can't do more than one init at a time, current init stage: init=" + m_initState.toString(); 
			throw new WeFiInitInProgressException(str);
		}
		// Bound but not initialized, for example after INIT_ERROR: refreshes context, key and
		// callable before queuing the init.
		setInitStartState(context, Key, initCallable);
		
		// An exception from executeRemoteRequest, such as one thrown by validateInit, skips the
		// state change and is only logged.
		try
		{
			executeRemoteRequest(initCallable);
			setInitState("init#2",
					ZennoViaResults.INIT_IN_PROGRESS_ON_CLIENT);
		}
		catch (Exception e)
		{
			LOG.e(Log.getStackTraceString(e));
		}
	}

	/**
	 * Shared by both init paths. setContextMembers runs first so that m_appContext exists before
	 * any bind or unbind uses it.
	 */
	private void setInitStartState(Context context, String Key,
			InitCallable initCallable) {
		setContextMembers(context);
		m_Key = Key;
		m_baseInitCallable=initCallable;
		CreateConnection();
		LOG.i("bind=" + m_bindState + " init=" + m_initState);
	}


	/**
	 * Throws with the current status in the message, for example "Client not initialized - init
	 * status=INIT_ERROR". When both states look complete but the proxy is null, both are reset to
	 * NOT_INITIALIZED before throwing, so the next init takes the bind path.
	 */
	public void validateInit(){
		if(m_bindState != ZennoViaResults.BINDING_SUCCESSFULL){ 
			throw new WeFiNotInitializedException("Not binded to service - bind status=" + m_bindState.toString());
		}else if(m_initState != ZennoViaResults.OK){
			throw new WeFiNotInitializedException("Client not initialized - init status=" + m_initState.toString());
		}
		if (m_serviceProxy == null){
			setBindAndInit("validityCheck", ZennoViaResults.NOT_INITIALIZED);
			throw new WeFiNotInitializedException("Client not initialized or not binded or ZennoVia service not found - proxy is null");
		}
		if (m_initState == ZennoViaResults.INVALID_CLIENT){
			throw new WeFiInvalidClientException();
		}
	}

	/**
	 * Callables that return false from validateInitialization skip validateInit. Every callable is
	 * then gated by checkActionByState on the current service state, and the result decides
	 * whether it is queued.
	 */
	private boolean validityCheck(WeFiClientCallable callable){
		if (callable.validateInitialization()){	
			// Throws exception if fail.
			validateInit();
		}
		return callable.checkActionByState(m_currState);
	}
	
	//-----------------------------------------------------------------------------------

	private void CreateConnection()
	{
		LOG.ds("Started ");

		// A new connection object is built on each setInitStartState call; it carries both the
		// proxy setup and the disconnect path.
		m_Connection = new ServiceConnection()
		{

			@Override
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				// Converts the binder to the service interface, marks the bind successful, reports
				// BIND to the subclass, then moves init forward.
				m_serviceProxy = IZennoViaRemoteService.Stub.asInterface(service);

				setBindState("CreateConnection#B",ZennoViaResults.BINDING_SUCCESSFULL);
			    try
				{
					updateRequestStatus(WeFiRequests.BIND,
							getBindState(WeFiBaseClient.this));
				}
				catch (Exception e)
				{
					LOG.e(Log.getStackTraceString(e));
				}
			    setInitState("CreateConnection#1", ZennoViaResults.INIT_IN_PROGRESS_ON_CLIENT);
			    triggerInitialization();
			}
			
			// Queues the stored init callable. IN_CLIENT_QUEUE is set only after a successful
			// submit, and any exception leaves INIT_ERROR instead.
			private void triggerInitialization(){
				try
				{
					//Initialize the client
					executeRemoteRequest(getBaseInitCallable(WeFiBaseClient.this));
					setInitState("CreateConnection#2", ZennoViaResults.IN_CLIENT_QUEUE);
				}
				catch (Exception e)
				{
					LOG.e(Log.getStackTraceString(e));
					setInitState("CreateConnection#Err", ZennoViaResults.INIT_ERROR);
				}
			}
			
			@Override
			public void onServiceDisconnected(ComponentName name)
			{
				LOG.d("ServiceConnection:onServiceDisconnected");
				// Platform-reported loss of the service ends in the same reset as the callback
				// path.
				serviceDisconnect();
			}
		};
	}
	
	/**
	 * Resets in a fixed order: state and id first, then both status fields, then the unbind while
	 * m_serviceProxy is still set (unBindWeFiService checks it), then the listener notice, and
	 * last the proxy is cleared. Any throwable is logged, and a throw before the last step leaves
	 * the proxy set.
	 */
	private void serviceDisconnect(){
		LOG.i("Started serviceDisconnect");
		m_currState = null;
		if (m_id!=null)
		{
				 m_id.setUniqueId(0l);
		}
		try{
			setBindAndInit("onServiceDisconnected", ZennoViaResults.NOT_INITIALIZED);
			unBindWeFiService();
			notifyOnServiceDisconnected();
			m_serviceProxy = null;
		}
		catch (Throwable e){
			LOG.e(Log.getStackTraceString(e));
		}
	}
	// Service disconnect event listener.
	public abstract void notifyOnServiceDisconnected();
	
	/**
	 * Built by CreateConnection; null until the first init reaches setInitStartState.
	 */
	private ServiceConnection m_Connection = null;
	
	/**
	 * The four abstract setters below receive values pushed by the service through m_callback.
	 */
	public abstract void setDcLevel(int dcLevel);
	
	public abstract void setAdId(String adId);
	
	public abstract void setIsCollectEncrypted(boolean isCollectEncrypted);
	
	public abstract void setStayConnectedStatus(boolean stayConnected); 
	
	private PackageManager pkgMngr(){
		return m_3rdPartyPkgMngr;
	}
	private PackageInfo pkgInfo(){
		return m_3rdPartyPkgInfo;
	}
	private String pkgName(){
		return m_3rdPartyPkgName;
	}
	
	/**
	 * Returns null when package info is missing, for example after getPackageInfo failed in
	 * setContextMembers, since reading versionName then throws and is logged.
	 */
	private ZennoViaCallingAppInfo extract3rdPartyVer(){
		ZennoViaCallingAppInfo appInfo = null;
		try
		{
			appInfo = new ZennoViaCallingAppInfo(
					pkgInfo().versionName,
					pkgInfo().versionCode,
					pkgName());
			
			appInfo.setWefiEngineVersion(WeFiVersionManager.weFiVer());
		}
		catch (Exception e)
		{
			LOG.e(Log.getStackTraceString(e));
		}
		return appInfo;
	}

	/**
	 * Reads the app info and id and marks init as on the service while holding the lock, but makes
	 * the remote call outside it, so callback replies that need the lock are not held up. A
	 * RemoteException reaches the caller.
	 */
	public ZennoViaResults callWeFiInit() throws RemoteException{
		ZennoViaCallingAppInfo appInfo;
		WeFiSdkClientIdentity id;
		synchronized(m_initLock)
		{
				appInfo = extract3rdPartyVer();
				setInitState("callWeFiInit", ZennoViaResults.INIT_IN_PROGRESS_ON_SERVICE);
				id = m_id;
        }
				return m_serviceProxy.wefiInit(m_callback,
								id,
								m_Key,
								CLIENT_VER,
								appInfo,
				                m_forceAcceptEula);

	}

	/**
	 * Callables rejected by checkActionByState are dropped without notice, while validateInit
	 * failures throw to the caller. Accepted callables are marked as in the client queue and run
	 * later on m_executor.
	 */
	public void executeRemoteRequest(WeFiClientCallable callable){
		if (validityCheck(callable)){	
			callable.setStateInClientQ();
			Log.d("dev1234", callable.getClass().getName());
			m_executor.submit(callable);
		}
	}

	 public abstract void updateRequestStatus(WeFiRequests type,ZennoViaResults results);
	
	/**
	 * Can run without init: it fills the service name from prefs and the package from the given
	 * context when missing. It returns false when nothing was stopped or when the call threw.
	 */
	public boolean stopWeFiService(Context context){
		LOG.d("stopWeFiService()");
		if (m_serviceName == null){
			WeFiPrefsDefaults.setContext(context);
			m_serviceName = WeFiPrefsDefaults.getInstance().engine_getMIRemoteActionName(); 
		}
		if (m_pkgName == null){
			m_pkgName = context.getPackageName();
		}
		boolean stopServiceResult = false;
		try{
			LOG.d("stopWeFiService, m_serviceName=",  m_serviceName, ", m_pkgName=", m_pkgName);
			// The action is m_serviceName after a Base64 encode and decode, and the intent is
			// limited to m_pkgName.
			stopServiceResult = context.stopService(new Intent(
				new String(Base64.decode(Base64.encodeToString(m_serviceName.getBytes(), Base64.DEFAULT), Base64.DEFAULT)))
				.setPackage(m_pkgName));
			LOG.d("stopWeFiService, stopServiceResult: ", stopServiceResult);
		}
		catch(Throwable e){
			LOG.i("stopWeFiService, failed: ", e);
		}
		return stopServiceResult;
	}
	
	/**
	 * Unbinds only while the remote binder is alive; a null proxy or dead binder skips it, and
	 * failures are logged at info level.
	 */
	public void unBindWeFiService(){
		try
		{
			if (m_serviceProxy != null && m_serviceProxy.asBinder() != null)
			{
				boolean alive = m_serviceProxy.asBinder().isBinderAlive();
				LOG.d("unBindWeFiService called, alive=", alive);
				if (alive){
					m_appContext.unbindService(m_Connection);
				}
			}
		}
		catch (Throwable e)
		{
			LOG.i("Unbind failed: ", e);
		}
	}
	
	/**
	 * Returns the new bind state: BIND_IN_PROGRESS when bindService accepted the request,
	 * BINDING_FAILED otherwise, after the observer has been told. Success is confirmed only later,
	 * in onServiceConnected.
	 */
	public ZennoViaResults bindWeFiService()
	{
		if (m_serviceName == null){
			m_serviceName = WeFiPrefsDefaults.getInstance().engine_getMIRemoteActionName();
		}
		if (m_pkgName == null){
			// Unlike stopWeFiService, the package here comes from the hosting app as stored by
			// setContextMembers.
			m_pkgName = pkgName();
		}
		if (m_appContext.
				bindService(new Intent(
					new String(Base64.decode(Base64.encodeToString(m_serviceName.getBytes(), Base64.DEFAULT), Base64.DEFAULT)))
					.setPackage(m_pkgName),
				m_Connection,
				Context.BIND_AUTO_CREATE))
		{
			setBindState("bindWeFiService#S", ZennoViaResults.BIND_IN_PROGRESS);;
		}
		else
		{
			setBindState("bindWeFiService#F", ZennoViaResults.BINDING_FAILED);
			m_baseObserver.onInitReply(ZennoViaResults.BINDING_FAILED,
							null,
							"fail to bind service");
		}

		return m_bindState;

	}


	public ZennoViaResults getInitState(){
		return m_initState;
	}



	/**
	 * Keeps the application context rather than the one passed in. A failed package lookup leaves
	 * m_3rdPartyPkgInfo unchanged and is logged.
	 */
	private void setContextMembers(Context context){
		
		m_appContext = context.getApplicationContext();

		m_3rdPartyPkgName = m_appContext.getPackageName();
		
		m_3rdPartyPkgMngr = m_appContext.getPackageManager();
		try{
			m_3rdPartyPkgInfo = pkgMngr().getPackageInfo(pkgName(), 0);
		}
		catch(Exception e){
			LOG.e(Log.getStackTraceString(e));
		}
	}

	/**
	 * The notify methods from here on are the subclass side of m_callback, each called on the
	 * thread that delivered the service callback.
	 */
	public abstract void notifyOnUpdateDataCountResponse(String id, long dcPrefsReturnValue);
	
	public abstract void notifyOnZennoViaCountResponse(int numOfEntries, boolean limitReached);

	public abstract void notifyOnZennoViaSearchResponse(List<ZennoViaSearchResponse> networkList, boolean limitReached);

	public abstract void notifyBehaviourRequestSent(String cellId);

	public abstract void notifyOnRequestStatusChanged(WeFiRequests type,ZennoViaResults results);

	public abstract void notifyOnRequestError(WeFiRequests type,ZennoViaResults errorCode);

	public abstract void notifyOnCommCacheFileDownloaded(String fileName, String cacheUrl, String authToken);

	public abstract void notifyOnUxtFileUploaded(String authToken);
	
	public abstract void notifyOnCacheUpdateCompleteResponse(ZennoViaCacheDownloadResult result);

	public abstract void notifyOnCommCacheStateChanged(CommCacheState state);
	
	public abstract void notifyOnConnectRequestEnded(
			WeFiConnectEndReason reason,
			WeFiExtendedState stateReason);

	public abstract void notifyOnGetOperationModeResponse(ZennoViaOperationModeResponse operationMode);
	public abstract void notifyOnPrioritizeNetworksResponse(List<ZennoViaNetworkInfo> list);
	public abstract void notifyOnGetProfileListResponse(WeFiWifiConfiguration profileList);
	public abstract void notifyOnGetWeFiTechStateResponse(String responseJASON);
	public abstract void notifyOnGetSessionsResponse(String responseJASON);
	public abstract void notifyOnPrefListUpdate(List<WeFiSpotPreference> prefList);
	public abstract void notifyOnRealmListUpdate(List<WeFiOpnRealmInfo> passpointList);
	public abstract void notifyOnPasswordSet(WeFiAPInfo apInfo, WeFiPasswordSetResult result);
	public abstract void notifyOnGetFileListResponse(List<String> fileList);
	
	public abstract void notifyOnInitReplyBasic(ZennoViaResults reason,
			WeFiBasicState stateReason);

	public abstract void notifyOnServerStateChanged(WeFiExtendedState stateReason);
	
	public abstract void notifyOnWiFiStateChanged(WeFiBasicState stateReason);

	public abstract void notifyOnApListRefreshedNoChange();
	
	public abstract void notifyOnApListRefreshed(WeFiExtendedState stateReason);

	public abstract void notifyOnApAffinityChanged(String BSSID, String SSID, WeFiApAffinity affinity);

	public abstract void notifyOnExtendedStateChanged(
			WeFiExtendedState stateReason, WeFiSdkStateChangedEvents stateChangeEvents);

	public abstract void notifyOnWeFiAutoModeChangedBasic(WeFiBasicState stateReason);

	public abstract void notifyOnWeFiAutoModeChangedExtended(
			WeFiExtendedState stateReason);

	public abstract void notifyOnWeFiBasicStateReceived(WeFiBasicState stateReason);
	public abstract void notifyOnWeFiExtendedStateReceived(WeFiExtendedState stateReason);
	public abstract void notifyOnWeFiSdkServiceVersionReceived(WeFiSdkServiceVersion version);

	public abstract void notifyOnSettingsChanged(WeFiExtendedState stateReason,
			SettingsProperties properties, WeFiSettingsData settingsData);
	

	public abstract void notifyOnInitReplyExtended(ZennoViaResults reason,
			WeFiExtendedState stateReason, String wifiState);

	public abstract void notifyOnInternetSearchEndedExtended(
			WeFiSearchEndReason reason, WeFiExtendedState stateReason);

	public abstract void notifyOnInternetSearchEndedBasic(WeFiSearchEndReason reason,
			WeFiBasicState stateReason);

	public abstract void notifyOnMeasurementRequest(WeFiExtendedState stateReason);

	//====================================interface functionality=====================================================//

	public abstract void OnSpeedTestDone(SpeedTestData test);
	
	public abstract void OnSpeedTestUploadDone(SpeedTestData test);

	
	public abstract void OnSpeedTestDownloadDone(SpeedTestData test);

	
	public abstract void OnSpeedTestPingDone(SpeedTestData test);
	
	
	/**
	 * Targets of the four speed-test handlers in m_callback.
	 */
	public abstract void notifyOnOnSpeedTestDone(SpeedTestData test);
	
	
	public abstract void notifyOnOnSpeedTestUploadDone(SpeedTestData test);

	
	public abstract void notifyOnOnSpeedTestDownloadDone(SpeedTestData test);

	
	public abstract void notifyOnOnSpeedTestPingDone(SpeedTestData test);
	
	
	public abstract void notifyOnUnregister();

	/**
	 * These static accessors expose private state and actions to code that holds a client
	 * reference.
	 */
	public static InitCallable getBaseInitCallable(WeFiBaseClient client)
	{
		return client.m_baseInitCallable;
	}

	/* Getters and setters */
	public static ZennoViaResults getClientInitState(WeFiBaseClient client)
	{
		return client.m_initState;
	}

	public static ZennoViaResults getBindState(WeFiBaseClient client)
	{
		return client.m_bindState;
	}

	/* Service disconnect */
	public static void disconnectService(WeFiBaseClient client)
	{
		client.serviceDisconnect();
	}

	/* Set bind and init state, used on successful bind and init */
	public static void applyBindAndInit(WeFiBaseClient client, String reason,
			ZennoViaResults bindState, ZennoViaResults initStatus)
	{
		// Sets bind before init, the same order as the instance version.
		client.setBindAndInit(reason, bindState, initStatus);
	}
	
	/* Set bind state, used on successful bind */
	public static void applyBindState( WeFiBaseClient client,
			ZennoViaResults bindState) {
		// Logs with the same reason tag that onServiceConnected uses, whoever the caller is.
		client.setBindState("CreateConnection#B",bindState);
	}

	private void getNetworkData(CellInfo cellInfo) {
	  try { 
		  try {

				if (cellInfo instanceof CellInfoGsm) {
					((CellInfoGsm) cellInfo).getCellSignalStrength().getDbm();
					return;
				}
				if (cellInfo instanceof CellInfoLte) {
					((CellInfoLte) cellInfo).getCellSignalStrength().getDbm();
					return;
				}
				if (cellInfo instanceof CellInfoWcdma) {
					((CellInfoWcdma) cellInfo).getCellSignalStrength().getDbm();
					return;
				}
			}
		  catch (Exception e)
		  {
	
				Log.i("neighboring error 2: ",e.getMessage());
		
		  }
		} catch (Throwable e) {}
	}
}

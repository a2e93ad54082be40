/*
 * Receives remote service calls and turns each one into a runnable action that runs later on a
 * thread pool. Almost every request goes through postAction, which holds one lock while it looks
 * up the caller's client identity in the events handler's client registry. It rejects unknown or
 * expired clients through the callback and a returned result code, and otherwise submits the
 * action. The events handler is created in the constructor and registered with the engine on a
 * pool thread; it is shared with most actions for client and state access. wefiInit is the only
 * request queued without requiring a registered client. The internet-over-Wi-Fi pair tracks which
 * clients need Wi-Fi internet and whether this service switched Wi-Fi on.
 */
package com.bratenor.engine.sdk;

import android.util.Log;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.logic.UpgradeManager;
import com.bratenor.engine.sdk.action.ConnectAction;
import com.bratenor.engine.sdk.action.ConnectWithPassAction;
import com.bratenor.engine.sdk.action.FilterWeFiScanListAction;
import com.bratenor.engine.sdk.action.ForceServerTalkAction;
import com.bratenor.engine.sdk.action.ForgetApAction;
import com.bratenor.engine.sdk.action.GetWeFiBasicStateAction;
import com.bratenor.engine.sdk.action.GetWeFiExtendedStateAction;
import com.bratenor.engine.sdk.action.InternalCmdAction;
import com.bratenor.engine.sdk.action.KillWeFiProcessAction;
import com.bratenor.engine.sdk.action.NotifyInternetSearchEndedCallback;
import com.bratenor.engine.sdk.action.NotifySpocClickedAction;
import com.bratenor.engine.sdk.action.OpenFileAction;
import com.bratenor.engine.sdk.action.QuitWeFiAction;
import com.bratenor.engine.sdk.action.RemoveProfilesAction;
import com.bratenor.engine.sdk.action.ResetWeFiCacheAction;
import com.bratenor.engine.sdk.action.SaveRealmCredentialsAction;
import com.bratenor.engine.sdk.action.ScanRefreshAction;
import com.bratenor.engine.sdk.action.SearchNetworksInVicinityAction;
import com.bratenor.engine.sdk.action.SendAllErrorsAction;
import com.bratenor.engine.sdk.action.SendLogFileAction;
import com.bratenor.engine.sdk.action.SetAcceptTermsAutoLoginAction;
import com.bratenor.engine.sdk.action.SetAdIdAction;
import com.bratenor.engine.sdk.action.SetClientPropertyAction;
import com.bratenor.engine.sdk.action.SetCollectEncryptedAction;
import com.bratenor.engine.sdk.action.SetDcLevelAction;
import com.bratenor.engine.sdk.action.SetDeviceTagAction;
import com.bratenor.engine.sdk.action.SetMockCellLocationAction;
import com.bratenor.engine.sdk.action.SetSubscriberTypeAction;
import com.bratenor.engine.sdk.action.SetUserPreferenceAction;
import com.bratenor.engine.sdk.action.StatisticEventAction;
import com.bratenor.engine.sdk.action.TurnAutoOffAction;
import com.bratenor.engine.sdk.action.TurnAutoOnAction;
import com.bratenor.engine.sdk.action.TurnWiFiOffAction;
import com.bratenor.engine.sdk.action.TurnWiFiOnAction;
import com.bratenor.engine.sdk.action.UpdateDataCountAction;
import com.bratenor.engine.sdk.action.initAction;
import com.bratenor.engine.sdk.action.ugmWebVenueUpdateAction;
import com.bratenor.engine.sdk.action.unregAction;
import com.bratenor.engine.sdk.callback.AddBeaconRunnable;
import com.bratenor.engine.sdk.callback.GetFileListAction;
import com.bratenor.engine.sdk.callback.GetOperationModeResponseAction;
import com.bratenor.engine.sdk.callback.GetSessionsAction;
import com.bratenor.engine.sdk.callback.GetSpeedTestDownloadResults;
import com.bratenor.engine.sdk.callback.GetSpeedTestDownloadResultsRunnable;
import com.bratenor.engine.sdk.callback.GetSpeedTestPingResults;
import com.bratenor.engine.sdk.callback.GetSpeedTestPingResultsRunnable;
import com.bratenor.engine.sdk.callback.GetSpeedTestResults;
import com.bratenor.engine.sdk.callback.GetSpeedTestResultsRunnable;
import com.bratenor.engine.sdk.callback.GetSpeedTestUploadResults;
import com.bratenor.engine.sdk.callback.GetSpeedTestUploadResultsRunnable;
import com.bratenor.engine.sdk.callback.GetWeFiTechStateAction;
import com.bratenor.engine.sdk.callback.PrioritizeNetworksAction;
import com.bratenor.engine.sdk.callback.RetrieveNetworkInfoAction;
import com.bratenor.engine.sdk.callback.SaveEncryptionKeyRunnable;
import com.bratenor.engine.sdk.callback.SetUserDataRunnable;
import com.bratenor.engine.sdk.callback.SetUserMdmRunnable;
import com.bratenor.engine.sdk.callback.SubscribeToSuggestedNetworksRunnable;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.sdk.common.IZennoViaCallback;
import com.bratenor.sdk.common.IZennoViaRemoteService;
import com.bratenor.sdk.common.ProvisionClientMode;
import com.bratenor.sdk.common.RemoveProfilesType;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.UgmDialogType;
import com.bratenor.sdk.common.ZennoViaCallingAppInfo;
import com.bratenor.sdk.common.ZennoViaNetworkInfo;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.ZennoViaSearchFilter;
import com.bratenor.sdk.common.ZennoViaUgmCategory;
import com.bratenor.sdk.common.ZennoViaWifiInfoRequest;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.sdk.common.WeFiInternalCmds;
import com.bratenor.sdk.common.WeFiLocation;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;
import com.bratenor.sdk.common.WeFiSdkClientVersion;
import com.bratenor.sdk.common.WeFiSdkServiceVersion;
import com.bratenor.sdk.common.WeFiSearchEndReason;
import com.bratenor.sdk.common.WeFiSettingsData;
import com.bratenor.sdk.common.WeFiSpocButton;
import com.bratenor.sdk.common.WeFiSpotPreference;
import com.bratenor.sdk.common.WeFiStatEventsITF;
import com.bratenor.sdk.common.WeFiWiFiState;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.util.List;

/**
 * Every request method returns before its action runs: OK only means the action passed the client
 * checks and was queued, and the work itself happens afterwards on the pool. The stub base class
 * is the generated Binder side of the remote interface, so these methods are called from other
 * processes through it.
 */
public class SdkService extends IZennoViaRemoteService.Stub
{
	
	public static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.SDK);
	/**
	 * Created once in the constructor and never replaced. Most actions receive it to reach the
	 * client registry (sdkClnts) and the Wi-Fi state, so every request from every client works
	 * against this one handler.
	 */
	private SdkEventsHandler m_sdkHndlr;
	/**
	 * Only postAction locks this object. Each client lookup, expiry removal and submission
	 * therefore completes before another postAction call starts. releaseInternetOverWiFi and
	 * weFiSdkServiceVersion touch the registry without this lock.
	 */
	private Object m_postActionSyncObj = new Object(); // for serializing postAction's
	/**
	 * Set only when getInternetOverWiFi itself switches Wi-Fi on. It is cleared by
	 * SetWiFiOffState, or by releaseInternetOverWiFi once no client still needs internet. Within
	 * this class it is otherwise read only for logging.
	 */
	private boolean m_WeFiTurnedInetOn = false;
	
	/* internal use */
	static final RequiredDelayActionsMap TimedActions = new RequiredDelayActionsMap();
	
	/**
	 * Clears the turned-on-by-this-service flag without touching Wi-Fi, for callers that learn
	 * Wi-Fi went off by other means.
	 */
	public void SetWiFiOffState() {
		this.m_WeFiTurnedInetOn = false;
	}
	
	// ================================== begin of initialization methods ======================================
	public SdkService()
	{
		LOG.i("SdkService created");
		// Built before the registration task is created, because that task's onRun reads
		// m_sdkHndlr.
		m_sdkHndlr = new SdkEventsHandler(); // create handling for platform events
		
		// notify the engine
		WeFiRunnable registerOnEngine = new WeFiRunnable(PoolExecutor.ENGINE_CORE,"EngineService.sdkRegisterListenerTask") { 
			// Runs on the engine-core pool after the constructor has returned, so the handler is
			// added to the engine's listeners asynchronously rather than during construction.
			@Override
			public void onRun() {
				try {
					SingleServiceContext.getInstance().engineEvntsLstnr().add(m_sdkHndlr);
					LOG.i("SdkService registered successfully");
				} 
				catch (Throwable t) {
					// Any failure to add the listener is sent as a fatal crash report instead of
					// being thrown, so construction itself never fails for this reason.
					ErrorReportsMngr.fatalCrashReport(true, t, "SdkService failed to register for events");
				}
			}
		};
		// Only queues the registration; the constructor does not wait for it.
		registerOnEngine.submitOnThreadPool();		
	}
	
	// =============================== end of initialization methods ======================================
	
	// ============================= begin platform thread-pool related methods ==============================
	private ZennoViaResults postAction(final IZennoViaCallback callback, final WeFiRequests request, WeFiSdkClientIdentity clntId, WeFiRunnable action)
	{
		// Defaults to validating the client. Every request that posts an action uses this
		// overload, except wefiInit.
		return postAction(callback, request, clntId, action, true);
	}
	
	/**
	 * Returns OK when the action was queued. It returns INVALID_CLIENT when the client is unknown
	 * and validation is on, or when the client exists but has expired. It returns GENERAL_ERROR
	 * for a null action or for any exception thrown inside. Example: wefiInit with an id not in
	 * the registry gives sdkClnt null and doValidateClientId false. Neither rejection branch
	 * matches, so the action is submitted and OK is returned.
	 */
	private ZennoViaResults postAction(final IZennoViaCallback callback, final WeFiRequests request, WeFiSdkClientIdentity clntId, WeFiRunnable action, boolean doValidateClientId)
	{

		synchronized (m_postActionSyncObj) {
			try	{
				if (null != action)	{
					LOG.i("postAction: action=",action, " clntId=", (null != clntId)?clntId.toString():"null", " checkClntValidity=", doValidateClientId);
					// The lookup runs even when validation is off, so an existing but expired
					// entry is still rejected on the init path.
					SdkClient sdkClnt = m_sdkHndlr.sdkClnts().getClient(clntId); // check if it is a valid platform ID
					if ((null == sdkClnt) && doValidateClientId) {
						LOG.e("Invalid client - clntId could not be found!");
						
						try {
							// Errors thrown by the callback are caught and logged, so a failing or
							// null callback still leaves the result as INVALID_CLIENT.
							callback.onRequestError(request, ZennoViaResults.INVALID_CLIENT);
						}
						catch (Exception e) {
							LOG.e(Log.getStackTraceString(e));
						}
						
						return ZennoViaResults.INVALID_CLIENT;
					}
					else if(sdkClnt != null && sdkClnt.isExpired()){	
						// clntId found but it has expired
						LOG.w("Sdk Key expired - removing client from list");
						try {
							// The expired entry is removed before the error is reported. A later
							// validated request with the same id then takes the unknown-client
							// branch instead.
							m_sdkHndlr.sdkClnts().removeClient(clntId);
							callback.onRequestError(request, ZennoViaResults.INVALID_CLIENT);
						}
						catch (Exception e){
							LOG.e(Log.getStackTraceString(e));
						}
						
						return ZennoViaResults.INVALID_CLIENT;
					}
					else {
						// Submission does not wait for the action, so the OK returned next says
						// nothing about whether the action succeeds.
						action.submitOnThreadPool(); // just add to the thread pool
						return ZennoViaResults.OK;	
					}
				}
				else {
					// A null action is reported through the callback as GENERAL_ERROR, with no
					// client check at all.
					LOG.e("postAction: got null action, aborting!");
					
					try {
						callback.onRequestError(request, ZennoViaResults.GENERAL_ERROR);
					}
					catch (Exception e) {
						LOG.e(Log.getStackTraceString(e));
					}
					
					return ZennoViaResults.GENERAL_ERROR;
				}
			}
			catch (Exception e)	{
				// Covers exceptions from the lookup, the logging, the expiry check or the
				// submission. Each is reported through the callback as GENERAL_ERROR.
				LOG.e(Log.getStackTraceString(e));
				
				try {
					callback.onRequestError(request, ZennoViaResults.GENERAL_ERROR);
				}
				catch (Exception ex) {
					LOG.e(Log.getStackTraceString(e));
				}
				
				return ZennoViaResults.GENERAL_ERROR;
			}
		}
	}

	/**
	 * Gives code outside this class the events handler of a given service instance; inst must not
	 * be null.
	 */
	public static SdkEventsHandler getSdkHandler(SdkService inst){
		return inst.m_sdkHndlr;
	}
		
	// ================ end platform thread-pool related methods ========================
	
	@Override
	public ZennoViaResults addBeacon(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, String privateKey, String beaconId) {
		// Passes the private key and beacon id to the action together with the client id and
		// handler; validation and queuing follow the shared postAction path.
		return postAction(callback, WeFiRequests.SET_ENCRYPTION_KEY, clntId, new AddBeaconRunnable(clntId, m_sdkHndlr, privateKey, beaconId));
	}
	
	@Override
	public ZennoViaResults connect(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, WeFiAPInfo apInfo)
	{
		// The connect observer is recorded before postAction validates the client, so it is set
		// even when the request is then rejected as INVALID_CLIENT. connectWithPassword, forgetAp,
		// openFile and removeProfiles follow the same order.
		m_sdkHndlr.setConnectObserver(clntId);
		return postAction (callback, WeFiRequests.CONNECT, clntId, new ConnectAction(clntId, m_sdkHndlr, apInfo));
	}

	@Override
	public ZennoViaResults connectWithPassword(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, WeFiAPInfo apInfo, String passValue)
	{
		m_sdkHndlr.setConnectObserver(clntId);
		return postAction (callback, WeFiRequests.CONNECT_WITH_PASSWORD,	clntId, new ConnectWithPassAction(clntId, m_sdkHndlr, apInfo, passValue));
	}

	@Override
	public ZennoViaResults filterWeFiScanList(IZennoViaCallback callback,	WeFiSdkClientIdentity clntId, List<WeFiAPInfo> scanList)
	{
		// The filter action receives only the scan list, not the client id or the handler.
		return postAction (callback, WeFiRequests.FILTER_WEFI_SCAN_LIST, clntId, new FilterWeFiScanListAction(scanList));
	}

	@Override
	public ZennoViaResults forceServerTalk(IZennoViaCallback callback, WeFiSdkClientIdentity clntId)
	{
		return postAction (callback, WeFiRequests.FORCE_SERVER_TALK, clntId, new ForceServerTalkAction());
	}

	@Override
	public ZennoViaResults forgetAp(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, WeFiAPInfo apInfo)
	{
		m_sdkHndlr.setConnectObserver(clntId);
		return postAction (callback, WeFiRequests.FORGET_AP, clntId, new ForgetApAction(clntId, m_sdkHndlr, apInfo));
	}


	/**
	 * Marks the client as requiring internet over Wi-Fi.<br>
	 * If already connected, notifies the client that the search ended successfully.<br>
	 * Otherwise turns Wi-Fi on (if turnWiFiOn is true and Wi-Fi is off) and posts a basic state request.
	 */
	@Override
	public ZennoViaResults getInternetOverWiFi(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, boolean turnWiFiOn)
	{
		boolean internetWasOn;
		// Both INTERNET and NO_INTERNET count as already connected. A Wi-Fi connection without
		// internet therefore still takes the early success path below.
		WeFiWiFiState wifiState = m_sdkHndlr.state().getWiFiState();
		if(WeFiWiFiState.INTERNET.equals(wifiState) || WeFiWiFiState.NO_INTERNET.equals(wifiState))
			internetWasOn = true;
		else
			internetWasOn = false;
		
		LOG.w("getInternetOverWiFi: before set - state=",wifiState, ", alreadyConnected=",internetWasOn, 
				", Inte Count=",m_sdkHndlr.sdkClnts().numOfInetRequiring());
		// The client is marked as needing internet before postAction validates it, and the mark
		// stays until releaseInternetOverWiFi clears it.
		m_sdkHndlr.sdkClnts().setRequiredInternet(clntId, true);
		LOG.w("getInternetOverWiFi: after set - Inte Count=",m_sdkHndlr.sdkClnts().numOfInetRequiring());
		
		// Example: with the state at INTERNET, a success search-ended notification is posted.
		// Wi-Fi is not switched and m_WeFiTurnedInetOn keeps its value.
		if (internetWasOn) // in case we are already connected to internet, there is no need to turn Wi-Fi on.
		{
			return postAction(callback, WeFiRequests.GET_INTERNET_OVER_WIFI, clntId, new NotifyInternetSearchEndedCallback(clntId, m_sdkHndlr, WeFiSearchEndReason.SUCCESS));
		}
		
		// Wi-Fi is switched on here on the calling thread, not through the pool. This happens only
		// when Wi-Fi is off and the caller asked for it, and only then is the service-turned-on
		// flag set.
		if(!m_sdkHndlr.state().isWiFiOn() && turnWiFiOn)
		{
			SingleServiceContext.getInstance().cmds().setWiFi(true);
			m_WeFiTurnedInetOn = true;
		}
			
		// Whether or not Wi-Fi was switched, a basic state request is posted under the
		// GET_INTERNET_OVER_WIFI request type.
		return postAction (callback, WeFiRequests.GET_INTERNET_OVER_WIFI, clntId, new GetWeFiBasicStateAction(clntId, m_sdkHndlr));
			
	}
	
	@Override
	public ZennoViaResults getWeFiBasicState(IZennoViaCallback callback, WeFiSdkClientIdentity clntId)
	{
		return postAction (callback, WeFiRequests.GET_WEFI_BASIC_STATE, clntId, new GetWeFiBasicStateAction(clntId, m_sdkHndlr));
	}

	@Override
	public ZennoViaResults getWeFiExtendedState(IZennoViaCallback callback, WeFiSdkClientIdentity clntId)
	{
		return postAction (callback, WeFiRequests.GET_WEFI_EXTENDED_STATE, clntId, new GetWeFiExtendedStateAction(clntId, m_sdkHndlr));
	}

	@Override
	public ZennoViaResults internalCmd(IZennoViaCallback callback, 	WeFiSdkClientIdentity clntId, WeFiInternalCmds request)
	{
		// Switching on a null enum throws NullPointerException here, before postAction's error
		// handling can run.
		switch (request)
		{
			case GET_OPERATION_MODE:
				// GET_OPERATION_MODE is answered from the client registry together with the
				// current state.
				return postAction (callback, WeFiRequests.INTERNAL_CMD, clntId, new GetOperationModeResponseAction(m_sdkHndlr.sdkClnts(), m_sdkHndlr.state()));
				
			case GET_WEFI_TECH_STATE:
				return postAction(callback, WeFiRequests.INTERNAL_CMD, clntId, new GetWeFiTechStateAction(m_sdkHndlr.sdkClnts()));
				
			case GET_SESSIONS:
				return postAction (callback, WeFiRequests.INTERNAL_CMD, clntId, new GetSessionsAction(m_sdkHndlr.sdkClnts()));
				
			case GET_FILE_LIST:
				return postAction (callback, WeFiRequests.INTERNAL_CMD, clntId, new GetFileListAction(m_sdkHndlr.sdkClnts()));
				
			// Each speed-test query command has its own results action built from the handler.
			case GET_SPEED_TEST:
				return postAction (callback, WeFiRequests.INTERNAL_CMD, clntId, new GetSpeedTestResults(m_sdkHndlr));
			case GET_SPEED_TEST_DOWNLOAD:
				return postAction (callback, WeFiRequests.INTERNAL_CMD, clntId, new GetSpeedTestDownloadResults(m_sdkHndlr));
			
			case GET_SPEED_TEST_UPLOAD:
				return postAction (callback, WeFiRequests.INTERNAL_CMD, clntId, new GetSpeedTestUploadResults(m_sdkHndlr));
			
			case GET_SPEED_TEST_PING:
				return postAction (callback, WeFiRequests.INTERNAL_CMD, clntId, new GetSpeedTestPingResults(m_sdkHndlr));
				
			default:
				// Any command without a dedicated case goes to the generic internal command
				// action, which also receives the callback.
				return postAction (callback, WeFiRequests.INTERNAL_CMD, clntId, new InternalCmdAction(request, callback));
		}
	}

	@Override
	public ZennoViaResults killWeFiProcess(IZennoViaCallback callback, WeFiSdkClientIdentity clntId)
	{
		return postAction (callback, WeFiRequests.KILL_WEFI_PROCESS, clntId, new KillWeFiProcessAction());
	}

	@Override
	public ZennoViaResults measurementRequest(IZennoViaCallback callback, WeFiSdkClientIdentity clntId) {
		return null;
	}
	
	@Override
	public ZennoViaResults notifySpocClicked(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, WeFiSpocButton btn)
	{
		return postAction(callback, WeFiRequests.NOTIFY_SPOC_CLICKED, clntId, new NotifySpocClickedAction(btn));
	}

	@Override
	public ZennoViaResults openFile(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, String filepath, boolean delete)
	{
		m_sdkHndlr.setConnectObserver(clntId);
		return postAction (callback, WeFiRequests.OPEN_FILE, clntId, new OpenFileAction(clntId, m_sdkHndlr, filepath, delete));
	}

	@Override
	public ZennoViaResults prioritizeNetworks(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, List<ZennoViaNetworkInfo> networks)
	{
		return postAction (callback, WeFiRequests.PRIORITIZE_NETWORKS, clntId, new PrioritizeNetworksAction(m_sdkHndlr.sdkClnts(), networks));
	}

	@Override
	public ZennoViaResults quitWeFi(IZennoViaCallback callback, WeFiSdkClientIdentity clntId)
	{
		return postAction (callback, WeFiRequests.QUIT_WEFI, clntId, new QuitWeFiAction());
	}

	/**
	 * The given client is no longer in need of internet over WiFi.<br>
	 * If there is no other client waiting for internet over WiFi - <br> Wi-Fi is turned off when turnWifiOff is true.
	 */
	@Override
	public ZennoViaResults releaseInternetOverWiFi(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, boolean turnWifiOff)
	{
		// This method validates the client itself instead of going through postAction. Only an
		// unknown id is rejected, there is no expiry check, and all of the work runs on the
		// calling thread.
		SdkClient client = m_sdkHndlr.sdkClnts().getClient(clntId); 
		if(null == client)
		{	
			LOG.e("Invalid client - clntId could not be found!");
			try{
				callback.onRequestError(WeFiRequests.RELEASE_INTERNET_OVER_WIFI, ZennoViaResults.INVALID_CLIENT);
			}
			catch (Exception e) {
				LOG.e(Log.getStackTraceString(e));
			}
			
			return ZennoViaResults.INVALID_CLIENT;
		}
		
		// The flag is cleared directly on the client entry, and only then is the registry's count
		// of clients needing internet read.
		client.setRequiresInternet(false);
		LOG.w("releaseInet: m_WeFiTurnedInetOn="+m_WeFiTurnedInetOn, ", requestWifiOff="+turnWifiOff,
				", removed, m_inetCallbacks size="+m_sdkHndlr.sdkClnts().numOfInetRequiring());
		// Example: clients A and B both need internet. A releases, the count is 1, and the else
		// branch leaves Wi-Fi alone. B then releases with turnWifiOff true, the count is 0, and
		// Wi-Fi is switched off.
		if (m_sdkHndlr.sdkClnts().numOfInetRequiring() <= 0)
		{
			LOG.w("releaseInet: inside if");
			if(turnWifiOff)
			{
				LOG.i("turn Wi-Fi off from SdkService:releaseInternetOverWiFi");
				SingleServiceContext.getInstance().cmds().setWiFi(false);
			}
			
			// Cleared once no client needs internet, whether or not Wi-Fi was actually turned off.
			m_WeFiTurnedInetOn = false;
		}
		else 
		{
			LOG.w("releaseInet: inside else");
		}

		// OK is returned for any known client, whichever branch was taken.
		return ZennoViaResults.OK;
	}

	@Override
	public ZennoViaResults removeProfiles(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, RemoveProfilesType type)
	{
		m_sdkHndlr.setConnectObserver(clntId);
		return postAction (callback, WeFiRequests.REMOVE_PROFILES, clntId, new RemoveProfilesAction(clntId, m_sdkHndlr, type));
	}

	/**
	* resets wefi networks cache.
	*/
	@Override
	public ZennoViaResults resetWefiCache(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, boolean reload)
	{
		return postAction (callback, WeFiRequests.RESET_WEFI_CACHE, clntId, new ResetWeFiCacheAction(reload));
	}

	@Override
	public ZennoViaResults retrieveNetworkInfo(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, ZennoViaWifiInfoRequest request)
	{
		return postAction(callback, WeFiRequests.RETRIEVE_NETWORK_INFO, clntId, new RetrieveNetworkInfoAction(m_sdkHndlr.sdkClnts(), request));
	}

	@Override
	public ZennoViaResults saveRealmCredentials(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, String realm,	String username, String password, boolean removeRealmOnExit)
	{
		return postAction(callback, WeFiRequests.SAVE_REALM_CREDENTIALS, clntId, new SaveRealmCredentialsAction(realm, username, password, removeRealmOnExit));
	}

	@Override
	public ZennoViaResults scanRefresh(IZennoViaCallback callback, WeFiSdkClientIdentity clntId)
	{
		// scanRefresh, turnWiFiOff and turnWiFiOn all hand their action the same static
		// TimedActions map, which is shared by every instance of this class.
		return postAction(callback, WeFiRequests.SCAN_REFRESH, clntId, new ScanRefreshAction(TimedActions));
	}

	@Override
	public ZennoViaResults searchNetworksInVicinity(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, ZennoViaSearchFilter filter,	boolean reload) 
	{
		return postAction (callback, WeFiRequests.SEARCH_NETWORKS_IN_VICINITY, clntId, new SearchNetworksInVicinityAction(clntId, m_sdkHndlr, filter, reload));
	}
	@Override
	public ZennoViaResults sendAllErrors(IZennoViaCallback callback, WeFiSdkClientIdentity clntId)
	{
		return postAction (callback, WeFiRequests.SEND_ALL_ERRORS, clntId, new SendAllErrorsAction(clntId, m_sdkHndlr));
	}
	@Override
	public ZennoViaResults sendLogFile(IZennoViaCallback callback, WeFiSdkClientIdentity clntId) 
	{
		return postAction(callback, WeFiRequests.SEND_LOG_FILE, clntId, new SendLogFileAction());
	}
	@Override
	public ZennoViaResults sendStatisticsEvent(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, WeFiStatEventsITF event) 
	{
		return postAction(callback, WeFiRequests.STATISTICS_EVENT, clntId, new StatisticEventAction(event));
	}

	@Override
	public ZennoViaResults setAcceptTermsAutoLoginCallable(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, String userName, boolean value)
	{
		return postAction(callback, WeFiRequests.SET_ACCEPT_TERMS_AUTO_LOGIN, clntId, new SetAcceptTermsAutoLoginAction(userName, value));
	}

	@Override
	public ZennoViaResults setAdId(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, String id)
	{
		return postAction(callback, WeFiRequests.SET_AD_ID, clntId, new SetAdIdAction(id));
	}
	
	/**
	 * Sets a client property<br>
	 */
	@Override
	public ZennoViaResults setClientProperty(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, SettingsProperties propId, WeFiSettingsData data)
	{
		return postAction(callback, WeFiRequests.SET_WEFI_PROPERTY, clntId, new SetClientPropertyAction(propId, data));
	}
	
	@Override
	public ZennoViaResults setDcLevel(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, int dcLevel)
	{
		return postAction(callback, WeFiRequests.SET_DC_LEVEL, clntId, new SetDcLevelAction(dcLevel));
	}
	
	@Override
	public ZennoViaResults setDeviceTag(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, String deviceTag)
	{
		return postAction(callback, WeFiRequests.SET_TAG, clntId, new SetDeviceTagAction(deviceTag));
	}

	@Override
	public ZennoViaResults setEncryptSecret(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, String encryptionKey)
	{
		// The encryption key is handed to the action along with the client id and handler; only
		// the action uses it.
		return postAction(callback, WeFiRequests.SET_ENCRYPTION_KEY, clntId, new SaveEncryptionKeyRunnable(clntId, m_sdkHndlr, encryptionKey));
	}

	@Override
	public ZennoViaResults setIsCollectEncrypted(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, boolean isCollect)
	{
		return postAction(callback, WeFiRequests.SET_IS_COLLECT, clntId, new SetCollectEncryptedAction(isCollect));
	}
	
	@Override
	public ZennoViaResults setMockCellLocation(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, WeFiLocation loc) {
		return postAction(callback, WeFiRequests.SET_MOCK_CELL_LOCATION, clntId, new SetMockCellLocationAction(loc));
	}
	
	/**
	 * Call this method to change the operation mode of the sdk client.<br>
	 */
	@Override
	public ZennoViaResults setOperationMode(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, ProvisionClientMode mode)
	{
		// The mode is wrapped in a settings object that carries only the client mode. The request
		// then takes the same property action as setClientProperty with CLIENT_MODE, so both calls
		// end in one path.
		WeFiSettingsData data = new WeFiSettingsData();
		data.setClientMode(mode);
		return postAction(callback, WeFiRequests.SET_WEFI_PROPERTY, clntId, new SetClientPropertyAction(SettingsProperties.CLIENT_MODE, data));
	}
	
	@Override
	public ZennoViaResults setSpeedTest(IZennoViaCallback callback, WeFiSdkClientIdentity clntId) {
		// Each speed-test setter posts a runnable built from the client id and handler, under its
		// own request type.
		return postAction(callback, WeFiRequests.SPEED_TEST, clntId, new GetSpeedTestResultsRunnable(clntId, m_sdkHndlr));
	}
	
	@Override
	public ZennoViaResults setSpeedTestDownload(IZennoViaCallback callback, WeFiSdkClientIdentity clntId) {
		return postAction(callback, WeFiRequests.SPEED_TEST_DOWNLOAD, clntId, new GetSpeedTestDownloadResultsRunnable(clntId, m_sdkHndlr));
	}
	
	@Override
	public ZennoViaResults setSpeedTestUpload(IZennoViaCallback callback, WeFiSdkClientIdentity clntId) {
		return postAction(callback, WeFiRequests.SPEED_TEST_UPLOAD, clntId, new GetSpeedTestUploadResultsRunnable(clntId, m_sdkHndlr));
	}
	
	@Override
	public ZennoViaResults setSpeedTestPing(IZennoViaCallback callback, WeFiSdkClientIdentity clntId) {
		return postAction(callback, WeFiRequests.SPEED_TEST_PING, clntId, new GetSpeedTestPingResultsRunnable(clntId, m_sdkHndlr));
	}
	
	@Override
	public ZennoViaResults setStayConnectedStatus(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, boolean value) {
		// Example: value true sends STAY_CONNECTED_START and false sends STAY_CONNECTED_END. Both
		// go through the generic internal command action with the callback.
		WeFiInternalCmds cmd = value ? WeFiInternalCmds.STAY_CONNECTED_START : WeFiInternalCmds.STAY_CONNECTED_END;
		return postAction(callback, WeFiRequests.SET_STAY_CONNECTED_STATUS, clntId, new InternalCmdAction(cmd, callback));
	}
	
	@Override
	public ZennoViaResults setSubscriberType(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, String type) {
		return postAction(callback, WeFiRequests.SET_SUBSCRIBER_TYPE, clntId, new SetSubscriberTypeAction(type));
	}
	
	@Override
	public ZennoViaResults setUserData(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, String customerData)
	{
		return postAction(callback, WeFiRequests.SET_USER_DATA, clntId, new SetUserDataRunnable(clntId, m_sdkHndlr, customerData));
	}

	
	/**
	 * Used for MDM
	 */
	@Override
	public ZennoViaResults setUserMdm(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, String mdm)
	{
		return postAction(callback, WeFiRequests.SET_USER_DATA, clntId, new SetUserMdmRunnable(clntId, m_sdkHndlr, mdm));
	}
	
	@Override
	public ZennoViaResults setUserPreference(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, WeFiSpotPreference pref)
	{
		return postAction(callback, WeFiRequests.SET_USER_PREFERENCE, clntId, new SetUserPreferenceAction(pref));
	}
	
	@Override
	public ZennoViaResults subscribeToSuggestedNetworks(IZennoViaCallback callback, WeFiSdkClientIdentity clntId)
	{
		return postAction(callback, WeFiRequests.SUBSCRIBE_TO_SUGGESTED_NETWORKS, clntId, new SubscribeToSuggestedNetworksRunnable(clntId, m_sdkHndlr));
	}
	
	@Override
	public ZennoViaResults turnAutoModeOff(IZennoViaCallback callback, WeFiSdkClientIdentity clntId)
	{
		return postAction(callback, WeFiRequests.TURN_AUTO_MODE_OFF, clntId, new TurnAutoOffAction());
	}

	@Override
	public ZennoViaResults turnAutoModeOn(IZennoViaCallback callback, WeFiSdkClientIdentity clntId)
	{
		return postAction(callback, WeFiRequests.TURN_AUTO_MODE_ON, clntId, new TurnAutoOnAction());
	}

	/**
	 * Shuts down WiFi connectivity
	 */
	@Override
	public ZennoViaResults turnWiFiOff(IZennoViaCallback callback, WeFiSdkClientIdentity clntId)
	{
		return postAction(callback, WeFiRequests.TURN_WIFI_OFF, clntId, new TurnWiFiOffAction(TimedActions));
	}

	/**
	 * Manually turns on (Switches on) WiFi
	 */
	@Override
	public ZennoViaResults turnWiFiOn(IZennoViaCallback callback, WeFiSdkClientIdentity clntId)
	{
		return postAction(callback, WeFiRequests.TURN_WIFI_ON, clntId, new TurnWiFiOnAction(TimedActions));
	}

	@Override
	public ZennoViaResults ugmWebVenueUpdate(IZennoViaCallback callback, 	WeFiSdkClientIdentity clntId, ZennoViaWifiInfoRequest venueId, WeFiApAffinity reaffinity, ZennoViaUgmCategory category, UgmDialogType done)
	{
		return postAction (callback, WeFiRequests.UGM_VENUE_WEB_UPDATE, clntId, new ugmWebVenueUpdateAction(venueId, reaffinity, category, done));
	}

	/**
	 * Unregisters the callback of the given client from the engine.
	 */
	@Override
	public ZennoViaResults unregisterCallback(IZennoViaCallback callback, WeFiSdkClientIdentity clntId)
	{
		// Unregistering goes through the same client check as other requests, so an unknown or
		// expired id gets INVALID_CLIENT.
		return postAction(callback, WeFiRequests.UNREGISTER, clntId, new unregAction(clntId, m_sdkHndlr));
	}

	/**
	 * Allows a sdk client to send notification of product consumption.<br>
	 * 
	 * @param dataKey - the data key.
	 * @param dataValue - the data value.
	 * @param count - a counter attached to the value.
	 */
	@Override
	public ZennoViaResults updateDataCount(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, String dataKey, String dataValue, long count) 
	{
		// The key, value and count are passed unchanged to the action together with the client id
		// and handler.
		return postAction(callback, WeFiRequests.UPDATE_DATA_COUNT, clntId, new UpdateDataCountAction(clntId, m_sdkHndlr, dataKey, dataValue, count));
	}

	@Override
	public ZennoViaResults weFiSdkServiceVersion(IZennoViaCallback callback, WeFiSdkClientIdentity clntId)
	{
		// Answered on the calling thread without the pool or the postAction lock. The callback
		// receives SDK_SERVICE_VER only when the id is in the registry. The result becomes OK once
		// the lookup and any callback call return without throwing. An exception leaves
		// GENERAL_ERROR and is logged only as a warning.
		ZennoViaResults result = ZennoViaResults.GENERAL_ERROR;
		try {
			SdkClient sdkClnt = m_sdkHndlr.sdkClnts().getClient(clntId);
			if (null != sdkClnt) {
				callback.onWeFiSdkServiceVersionReceived(SDK_SERVICE_VER);
			}
			result = ZennoViaResults.OK;
		}
		catch (Exception e) {
			LOG.w("Exception caught during weFiSdkServiceVersion. Message: "+ e.getMessage());
		}
		
		return result;
	}
	
	/**
	 * The fixed version object that weFiSdkServiceVersion sends to registered clients.
	 */
	private final static WeFiSdkServiceVersion SDK_SERVICE_VER = new WeFiSdkServiceVersion("ServiceBeta4", 4L);

	/**
	 * The main init() call, that is responsible of setting all the data nec' for the SDK to work.<br>
	 */
	@Override
	public ZennoViaResults wefiInit(IZennoViaCallback callback, WeFiSdkClientIdentity clntId, String weFiSdkKey, WeFiSdkClientVersion clntSdkVersion, ZennoViaCallingAppInfo appInfo, boolean forceAcceptEula)
	{
		// appInfo is dereferenced here, so a null appInfo throws NullPointerException out of this
		// method before postAction's error handling.
		LOG.i("init started, package is: ", appInfo.packageName(), " forceAcceptEula=", forceAcceptEula);
		// The EULA is accepted on the calling thread before any client check. It therefore stays
		// accepted even if the init action is later rejected.
		if (forceAcceptEula)
			UpgradeManager.getInstance().acceptEula();
		
		// Validation is off, so an id with no registry entry can still be queued. An existing
		// entry that has expired is still removed and rejected.
		return postAction (callback, WeFiRequests.INIT, clntId, new initAction(callback, clntId, m_sdkHndlr, weFiSdkKey, clntSdkVersion, appInfo), false);
	}
}

/*
 * Gives applications a request-and-callback client for the service. Each request method lazily
 * builds one callable for its request kind, rebinds that same object with reset on later calls,
 * and hands it to the inherited executeRemoteRequest. The notify methods receive service events
 * and forward the ones this client handles to the observer stored by init. init must run first,
 * because it stores the observer that every forwarding method dereferences and passes the static
 * callback bit mask into the init callable. The remaining events are either dropped by empty
 * overrides or, for the basic-state variants, only logged as unexpected.
 */
package com.bratenor.sdk.client;

import android.content.Context;

import com.bratenor.base.BaseLogger;
import com.bratenor.sdk.common.CommCacheState;
import com.bratenor.sdk.common.IWefiSettingChanger;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.SpeedTestData;
import com.bratenor.sdk.common.ZennoViaCacheDownloadResult;
import com.bratenor.sdk.common.ZennoViaNetworkInfo;
import com.bratenor.sdk.common.ZennoViaOperationModeResponse;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.ZennoViaSearchResponse;
import com.bratenor.sdk.common.ZennoViaSetting;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiConnectEndReason;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiPasswordSetResult;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.sdk.common.WeFiSdkClientVersion;
import com.bratenor.sdk.common.WeFiSdkServiceVersion;
import com.bratenor.sdk.common.WeFiSdkStateChangedEvents;
import com.bratenor.sdk.common.WeFiSearchEndReason;
import com.bratenor.sdk.common.WeFiSettingsData;
import com.bratenor.sdk.common.WeFiSpotPreference;
import com.bratenor.sdk.common.WeFiWifiConfiguration;
import com.bratenor.util.base.LogChannel;

import java.util.List;

/**
 * This class is intended to wrap and use the connection to ZennoVia Service
 * and provide top level interface.
 * Application should create an instance of this class and use its public methods.
 */
public class WeFiLowLevelClient extends WeFiBaseClient{
	private static final LogChannel LOG = BaseLogger.getLogger();
	
	/**
	 * Bit mask computed once at class load by initFlags and passed to each InitCallable this class
	 * creates; it is static, so all instances share the same mask.
	 */
	static Long LowLevelCallbackFlags = initFlags();
	
	/**
	 * Observer that receives forwarded events; it stays null until init succeeds, so the
	 * forwarding notify methods depend on init having run.
	 */
	IWeFiLowLevelObserver m_lowObsrvr;
	
	//Private fields:
	private InitCallable m_initClbl = null;
	/**
	 * One cached callable per request kind, including the init callable above. Each request method
	 * creates its callable on first use and afterwards resets the same object, so a later call
	 * overwrites the client and arguments that object held.
	 */
	private TurnWiFiOnCallable m_wifiOnClbl = null;
	private TurnWiFiOffCallable m_wifiOffClbl = null;
	private UnregisterCallable m_unregClbl = null;
	private TurnAutoModeOnCallable m_autoOnClbl = null;
	private TurnAutoModeOffCallable m_autoOffClbl = null;
	private ConnectWithPasswordCallable m_cnctPswdClbl = null;
	private ConnectCallable m_cnctClbl = null;
	private ScanRefreshCallable m_scnRfrshClbl = null;
	private WeFiSdkServiceVersionCallable m_sdkSrvVerClbl = null;
	private ExtendedStateCallable m_extStateClbl = null;
	private MeasurementRequestCallable m_msmntReqClbl = null;
	private ForceServerTalkRequestCallable m_forceServerTalkReqClbl = null;
	private QuitWeFiRequestCallable m_quitWeFiReqClbl = null;
	private SetStayConnectedStatusCallable m_setStayConnectedCallable = null;
	
	/**
	 * Hand shakes the bind connection with WeFi Service and
	 * registers this client to receive events from service.
	 * Application should make sure that observer is not null. 
	 * @param ctx Application context
	 * @param key vendor key
	 * @param observer Application's implementation of {@link com.bratenor.sdk.client.IWeFiLowLevelObserver}.
	 * @throws NullPointerException key or observer is null
	 */
	public void init(Context ctx, String key, IWeFiLowLevelObserver m_lowObsrvr) {
		// Delegates with temp set to false; the private overload is the only place the observer is
		// stored.
		init(ctx, key, m_lowObsrvr, false);
	}
 	private void init(Context ctx, String key, IWeFiLowLevelObserver m_lowObsrvr, boolean temp) {
		// Both null checks run before any field is touched, so a rejected call leaves the previous
		// observer and init callable unchanged.
		if (key == null)
			throw new NullPointerException("given null key");
		if (m_lowObsrvr == null)
			throw new NullPointerException("given null observer");
		
		LOG.i("Doing init with flags=" + LowLevelCallbackFlags);
		
		// The parameter shadows the field of the same name, so this. is required for the
		// assignment to reach the field.
		this.m_lowObsrvr = m_lowObsrvr;
		// A repeated init reuses the existing callable, resetting it with this client and the
		// current flag mask.
		if (m_initClbl == null)
			m_initClbl = new InitCallable(this, LowLevelCallbackFlags);
		else
			m_initClbl.reset(this, LowLevelCallbackFlags);
		// The base class receives the callable, the observer and the temp flag, and it performs
		// the bind handshake.
		super.init(ctx, key, m_initClbl, m_lowObsrvr, temp);
	}

	public WeFiLowLevelClient(){
		super();
		// The settings changer is built per instance here and later returned by settingChanger().
		m_clientSettingChanger = new ClientSettingChanger(this);
	}
	
	public static Long initFlags(){
		// ORs the values of thirteen callback flags into one mask. Only the extended variants of
		// the init reply, the internet search end and the auto-mode change are included, which is
		// why the basic-state notify overrides below only log an error.
		return (WeFiCallbackBitFlags.onApListRefreshed.getValue()|
			WeFiCallbackBitFlags.onApListRefreshedNoChange.getValue()|
			WeFiCallbackBitFlags.onConnectRequestEnded.getValue()|
			WeFiCallbackBitFlags.onInitReplyExtended.getValue()|
			WeFiCallbackBitFlags.onWiFiStateChanged.getValue()|
			WeFiCallbackBitFlags.onInternetSearchEndedExtended.getValue()|
			WeFiCallbackBitFlags.onPasswordSet.getValue()|
			WeFiCallbackBitFlags.onWeFiAutoModeChangedExtended.getValue()|
			WeFiCallbackBitFlags.onWeFiExtendedStateReceived.getValue()|
			WeFiCallbackBitFlags.onServiceDisconnected.getValue()|
			WeFiCallbackBitFlags.onWeFiSdkServiceVersionReceived.getValue()|
			WeFiCallbackBitFlags.onGetZennoViaSetting.getValue()|
			WeFiCallbackBitFlags.onApAffinityChanged.getValue()
			);
	}
	
	/********************************************************************************************************************/
	/**
	 * Force ANDSF talk async from server
	 */
	public void ForceServerTalk(){
		// Same create-or-reset pattern as the other request methods; the prepared callable is then
		// handed to the inherited executeRemoteRequest.
		if (m_forceServerTalkReqClbl == null)
			m_forceServerTalkReqClbl = new ForceServerTalkRequestCallable(this);
		else
			m_forceServerTalkReqClbl.reset(this);
		executeRemoteRequest(m_forceServerTalkReqClbl);
	}
	/**
	 * Speed test results are not part of this client's callback mask, and these overrides discard
	 * them.
	 */
	@Override
	public void OnSpeedTestDone(SpeedTestData stInfo) {}
	@Override
	public void OnSpeedTestDownloadDone(SpeedTestData stInfo) {}
	@Override
	public void OnSpeedTestPingDone(SpeedTestData stInfo) {}
	@Override
	public void OnSpeedTestUploadDone(SpeedTestData stInfo){}
	/**
	 * Quit WeFi 
	 */
	public void QuitWeFi(){
		if (m_quitWeFiReqClbl == null)
			m_quitWeFiReqClbl = new QuitWeFiRequestCallable(this);
		else
			m_quitWeFiReqClbl.reset(this);
		executeRemoteRequest(m_quitWeFiReqClbl);
	}
	
	/**
	 * Unregisters SDK.
	 */
	public void Unregister(){
		if (m_unregClbl == null)
			m_unregClbl = new UnregisterCallable(this);
		else
			m_unregClbl.reset(this);
		executeRemoteRequest(m_unregClbl);
	}
	
	/**
	 * Connects to WeFi access point.
	 * @param apInfo The access point to connect
	 * @throws NullPointerException apInfo is null.
	 */
	public void connect(WeFiAPInfo apInfo) {
		// Validation runs before the cached callable is touched, so a null apInfo leaves the
		// previously held arguments in place.
		if (apInfo == null)
			throw new NullPointerException("given null apInfo");
		// A second connect call resets the same callable with the new apInfo rather than creating
		// another one.
		if (m_cnctClbl==null)
			m_cnctClbl = new ConnectCallable(this, apInfo);
		else
			m_cnctClbl.reset(this, apInfo);
		executeRemoteRequest(m_cnctClbl);
	}
	
	/**
	 * Connects to WeFi access point with a user configured password
	 * @param apInfo The access point to configure with WiFi
	 * @param pswd Password to be used for the connection
	 * @throws NullPointerException apInfo is null.
	 * @throws NullPointerException pswd is null or empty.
	 */
	public void connectWithPassword(WeFiAPInfo apInfo, String pswd){
		if (apInfo == null)
			throw new NullPointerException("given null apInfo");
		// An empty password is rejected the same way as a null one, with a NullPointerException.
		if (pswd == null || pswd.equals(""))
			throw new NullPointerException("given null pswd");
		
		if (m_cnctPswdClbl==null)
			m_cnctPswdClbl = new ConnectWithPasswordCallable(this, apInfo, pswd);
		else
			m_cnctPswdClbl.reset(this, apInfo, pswd);
		executeRemoteRequest(m_cnctPswdClbl);
	}
	/**
	 * Gets the SDK client version.
	 * @return the SDK client version.
	 */
	public WeFiSdkClientVersion getInternalJarSdkVersion() {
		// Returns the inherited version constant without contacting the service and without an
		// init check.
		return CLIENT_VER;
	}
	
	/**
	 * Requests new measurements.
	 */
	public void getMeasurementRequest(){
		if (m_msmntReqClbl==null)
			m_msmntReqClbl = new MeasurementRequestCallable(this);
		else
			m_msmntReqClbl.reset(this);
		executeRemoteRequest(m_msmntReqClbl);
	}
	
	/**
	 * Gets the current ZennoVia settings.
	 * @return ZennoViaSetting - the settings held by this client.
	 */
	public ZennoViaSetting getZennoViaSetting() {
		// The inherited init check runs before the cached settings object is returned.
		validateInit();
		return m_settings;
	}
	
	/**
	 * Gets current state of WeFi.
	 */
	public void getWeFiExtendedState(){
		if (m_extStateClbl==null)
			m_extStateClbl = new ExtendedStateCallable(this);
		else
			m_extStateClbl.reset(this);
		executeRemoteRequest(m_extStateClbl);
	}
	
	/**
	 * Gets current WeFi Sdk Service version.
	 */
	public void getWeFiSdkServiceVersion(){
		if (m_sdkSrvVerClbl==null)
			m_sdkSrvVerClbl = new WeFiSdkServiceVersionCallable(this);
		else
			m_sdkSrvVerClbl.reset(this);
		executeRemoteRequest(m_sdkSrvVerClbl);
	}
	/**
	 * Empty overrides drop the event. Only the overrides that call m_lowObsrvr reach the
	 * application.
	 */
	@Override
	public void notifyBehaviourRequestSent(String bhRequest) {}
	@Override
	public void notifyOnApAffinityChanged(String networkName, String apMac, WeFiApAffinity affinity){
		// Forwarded unchanged. Like every forwarding method, it dereferences the observer and so
		// relies on init having stored a non-null one.
		m_lowObsrvr.OnApAffinityChanged(networkName,apMac,affinity);}
	@Override
	public void notifyOnApListRefreshed(WeFiExtendedState state) {
		m_lowObsrvr.onApListRefreshed(state);	
	}
	@Override
	public void notifyOnApListRefreshedNoChange() {
		m_lowObsrvr.onApListRefreshedNoChange();
	}
	@Override
	public void notifyOnCacheUpdateCompleteResponse(	ZennoViaCacheDownloadResult result) {}
	@Override
	public void notifyOnCommCacheFileDownloaded(String fileUrl, String folderName, String fileName) {}
	@Override
	public void notifyOnCommCacheStateChanged(CommCacheState commCacheState) {}
	@Override
	public void notifyOnConnectRequestEnded(WeFiConnectEndReason reason,WeFiExtendedState exState) {
		m_lowObsrvr.onConnectRequestEnded(reason, exState);
	}
	@Override
	public void notifyOnExtendedStateChanged(WeFiExtendedState exState,WeFiSdkStateChangedEvents changedEvent) {}
	@Override
	public void notifyOnGetFileListResponse(List<String> lastCompleteFiles) {}
	@Override
	public void notifyOnGetOperationModeResponse(ZennoViaOperationModeResponse operationModeResponse) {}
	@Override
	public void notifyOnGetProfileListResponse(WeFiWifiConfiguration conf) {}
	@Override
	public void notifyOnGetSessionsResponse(String bhJson) {}
	@Override
	public void notifyOnGetWeFiTechStateResponse(String wifiTechState) {}
	@Override
	public void notifyOnInitReplyBasic(ZennoViaResults initStatus,WeFiBasicState bsState) {
		// Only the extended init reply is in the callback mask, so a basic reply is logged as an
		// error and not forwarded.
		LOG.i("Err! notifyOnInitReplyBasic was called in WeFiLowLevelClient!");
	}
	@Override
	public void notifyOnInitReplyExtended(ZennoViaResults initStatus, WeFiExtendedState exState, String installedVedorsJson) {
		m_lowObsrvr.onInitReply(initStatus, exState, installedVedorsJson);
	}
	@Override
	public void notifyOnInternetSearchEndedBasic(WeFiSearchEndReason reason,WeFiBasicState state) {
		// Logged rather than forwarded, because the mask subscribes only to the extended
		// search-end event.
		LOG.i("Err! notifyOnInternetSearchEndedBasic was called in WeFiLowLevelClient!");
	}
	@Override
	public void notifyOnInternetSearchEndedExtended(WeFiSearchEndReason reason, WeFiExtendedState exState){
		m_lowObsrvr.onInternetSearchEnded(reason, exState);
	}
	@Override
	public void notifyOnMeasurementRequest(WeFiExtendedState exState) {
		m_lowObsrvr.onMeasurementRequest(exState);
	}
	@Override
	public void notifyOnOnSpeedTestDone(SpeedTestData stInfo) {}
	@Override
	public void notifyOnOnSpeedTestDownloadDone(SpeedTestData stInfo) {}
	@Override
	public void notifyOnOnSpeedTestPingDone(SpeedTestData stInfo) {}
	@Override
	public void notifyOnOnSpeedTestUploadDone(SpeedTestData stInfo) {}
	
	@Override
	public void notifyOnPasswordSet(WeFiAPInfo apInfo, WeFiPasswordSetResult result){
		m_lowObsrvr.onPasswordSet(apInfo, result);
	}
	@Override
	public void notifyOnPrefListUpdate(List<WeFiSpotPreference> listPrefs) {}
	@Override
	public void notifyOnPrioritizeNetworksResponse(List<ZennoViaNetworkInfo> prioritizedPriorities) {}
	@Override
	public void notifyOnRealmListUpdate(List<WeFiOpnRealmInfo> listOpn) {}
	@Override
	public void notifyOnRequestError(WeFiRequests request, ZennoViaResults errStatus) {
		m_lowObsrvr.onRequestError(request, errStatus);
	}
	@Override
	public void notifyOnRequestStatusChanged(WeFiRequests request,ZennoViaResults status) {
		// Status changes are only logged, using name() of both enums.
		LOG.i("RequestStatusChanged: " + request.name() + " " + status.name());
	}
	@Override
	public void notifyOnServerStateChanged(WeFiExtendedState serverState) {}
	@Override
	public void notifyOnServiceDisconnected() {
		LOG.d("WeFiLowLevelClient:notifyOnServiceDisconnected");
		// Logs the disconnect, then passes it on to the observer.
		m_lowObsrvr.onServiceDisconnected();
	} 
	@Override 
	public void notifyOnSettingsChanged(WeFiExtendedState exState,SettingsProperties props,WeFiSettingsData changes) { 
		m_lowObsrvr.OnSettingsChanged(exState, props, changes); 
	} 
	@Override
	public void notifyOnUnregister(){
		m_lowObsrvr.onUnregister();
	} 
	@Override
	public void notifyOnUpdateDataCountResponse(String type, long count) {}
	@Override
	public void notifyOnUxtFileUploaded(String fileNames) {}
	@Override
	public void notifyOnZennoViaCountResponse(int rulesCount,boolean isUseSdkDiscovery) {}
	@Override
	public void notifyOnZennoViaSearchResponse(List<ZennoViaSearchResponse> discoveryResponse, boolean shouldReissueDiscovery) {}
	@Override
	public void notifyOnWeFiAutoModeChangedBasic(WeFiBasicState state) {
		// Logged rather than forwarded; the mask includes only the extended auto-mode event.
		LOG.i("Err! notifyOnWeFiAutoModeChangedBasic was called in WeFiLowLevelClient!");
	}
	@Override
	public void notifyOnWeFiAutoModeChangedExtended(WeFiExtendedState exState){
		m_lowObsrvr.onWeFiAutoModeChanged(exState);
	}
	@Override
	public void notifyOnWeFiBasicStateReceived(WeFiBasicState state) {
		// The observer has no basic-state method, so this event is only logged.
		LOG.i("Err! notifyOnWeFiBasicStateReceived was called in WeFiLowLevelClient!");
	}
	@Override
	public void notifyOnWeFiExtendedStateReceived(WeFiExtendedState exState) {
		m_lowObsrvr.onWeFiExtendedStateReceived(exState);
	}
	@Override
	public void notifyOnWeFiSdkServiceVersionReceived(WeFiSdkServiceVersion version) {
		m_lowObsrvr.onWeFiSdkServiceVersionReceived(version);
	}
	@Override
	public void notifyOnWiFiStateChanged(WeFiBasicState state) {
		m_lowObsrvr.onWiFiStateChanged(state);
	}

	/**
	 * Scans for new access points.
	 */
	public void scanRefresh(){
		if (m_scnRfrshClbl==null)
			m_scnRfrshClbl = new ScanRefreshCallable(this);
		else
			m_scnRfrshClbl.reset(this);
		executeRemoteRequest(m_scnRfrshClbl);
	}
	@Override
	public void setAdId(String adId) {}
	@Override
	public void setDcLevel(int dcLevel) {}
	
	@Override
	public void setIsCollectEncrypted(boolean collectEncrypt){}
	@Override
	public void setStayConnectedStatus(boolean value){
		// Unlike the other request methods, this one catches any exception from building or
		// executing the request and logs it instead of letting it reach the caller.
		try{
	    	if (m_setStayConnectedCallable == null)
				m_setStayConnectedCallable = new SetStayConnectedStatusCallable(this, value);
			else
				m_setStayConnectedCallable.reset(this, value);
			executeRemoteRequest(m_setStayConnectedCallable);
		}
		catch(Exception e){
			// The logger takes an Object array, here a message prefix followed by the exception.
			Object[] nullObj = {"setStayConnectedStatus(), Exception: ", e};    
	   		   LOG.e(nullObj);
		}
	}
	
	/**
	 * Settings changer interface getter.
	 * @return IWefiSettingChanger - interface for clients side use.
	 */
	public IWefiSettingChanger settingChanger() {
		// Returns the changer created in the constructor, so it is available even before init.
		return m_clientSettingChanger;
	}
	/**
	 * (Asynchronous call) Turns AutoMode Off.
	 */
	public void turnAutoModeOff(){
		if (m_autoOffClbl==null)
			m_autoOffClbl = new TurnAutoModeOffCallable(this);
		else
			m_autoOffClbl.reset(this);
		executeRemoteRequest(m_autoOffClbl);
	}
	
	/**
	 * (Asynchronous call) Turns AutoMode On.
	 */
	public void turnAutoModeOn(){
		if (m_autoOnClbl==null)
			m_autoOnClbl = new TurnAutoModeOnCallable(this);
		else
			m_autoOnClbl.reset(this);
		executeRemoteRequest(m_autoOnClbl);
	}
	
	/**
	 * (Asynchronous call) Turns Wi-Fi off.
	 */
	public void turnWiFiOff(){
		if (m_wifiOffClbl==null)
			m_wifiOffClbl = new TurnWiFiOffCallable(this);
		else
			m_wifiOffClbl.reset(this);
		executeRemoteRequest(m_wifiOffClbl);
	}
	
	/**
	 * (Asynchronous call) Turns Wi-Fi on.
	 */
	public void turnWiFiOn(){
		if (m_wifiOnClbl==null)
			m_wifiOnClbl = new TurnWiFiOnCallable(this);
		else
			m_wifiOnClbl.reset(this);
		executeRemoteRequest(m_wifiOnClbl);
	}

	/**
	 * Status reports that callables send through sendStatusOnService land here and are ignored by
	 * this client.
	 */
	@Override
	public void updateRequestStatus(WeFiRequests req, ZennoViaResults status) {}
}

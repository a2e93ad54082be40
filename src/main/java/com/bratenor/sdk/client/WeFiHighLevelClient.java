/*
 * Implements a client that deals only in basic Wi-Fi states. init registers a fixed mask of basic
 * callback bits through an InitCallable, and each public request wraps a callable and hands it to
 * executeRemoteRequest. Service callbacks for basic results are forwarded one-to-one to the
 * IWeFiHighLevelObserver given to init. Extended, connect, password, measurement and AP-list
 * callbacks only log an Err! line, and the rest are empty. getInternetOverWiFi can also schedule a
 * timeout task on a private single-thread scheduler, while m_gotInternetResult records whether a
 * search-ended callback has come since the last such request.
 */
package com.bratenor.sdk.client;

import android.content.Context;

import com.bratenor.base.BaseLogger;
import com.bratenor.sdk.common.CommCacheState;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.SpeedTestData;
import com.bratenor.sdk.common.ZennoViaCacheDownloadResult;
import com.bratenor.sdk.common.ZennoViaNetworkInfo;
import com.bratenor.sdk.common.ZennoViaOperationModeResponse;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.ZennoViaSearchResponse;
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
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * WeFi client for receiving only BASIC states
 * 
 */
public class WeFiHighLevelClient extends WeFiBaseClient
{
   /**
    * Returns the inherited CLIENT_VER constant at once. The service's own version instead arrives
    * later through getWeFiSdkServiceVersion and notifyOnWeFiSdkServiceVersionReceived.
    */
   public WeFiSdkClientVersion getInternalJarSdkVersion()
   {
      return CLIENT_VER;
   }


   private final static LogChannel LOG = BaseLogger.getLogger();
   /**
    * Bitwise OR of seven WeFiCallbackBitFlags values, passed to InitCallable as the callbacks this
    * client registers for. Each of these bits has a matching notify method below that forwards to
    * m_highObsrvr.
    */
   private final static Long HighLevelCallbackFlags = WeFiCallbackBitFlags.onInitReplyBasic.getValue() |
                                                   WeFiCallbackBitFlags.onInternetSearchEndedBasic.getValue() |
                                                   WeFiCallbackBitFlags.onWeFiAutoModeChangedBasic.getValue() |
                                                   WeFiCallbackBitFlags.onWeFiBasicStateReceived.getValue() |
                                                   WeFiCallbackBitFlags.onWeFiSdkServiceVersionReceived.getValue() |
                                                   WeFiCallbackBitFlags.onServiceDisconnected.getValue() |
                                                   WeFiCallbackBitFlags.onWiFiStateChanged.getValue();
                                                   
                                                   
   /**
    * Created on the first init and reset on later ones, so a client keeps a single InitCallable
    * across re-inits.
    */
   private InitCallable m_initClbl = null;
   /**
    * False from each getInternetOverWiFi call until notifyOnInternetSearchEndedBasic runs.
    */
   boolean      m_gotInternetResult; 

   /**
    * A single thread runs every scheduled timeout task, in order of due time.
    */
   private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
   IWeFiHighLevelObserver					m_highObsrvr;

   /**
    * Initialize the client
    * 
    * @param context
    * @param apiKey
    * @param aObserver
    */
   public void init(Context context, String apiKey,
         IWeFiHighLevelObserver aObserver)
   {
      // Both null checks run before any field changes, so a rejected call leaves the observer and
      // the InitCallable as they were.
      if (apiKey == null)
      {
         throw new NullPointerException("given null key");
      }
      if (aObserver == null)
      {
         throw new NullPointerException("given null observer");
      }
      // intValue keeps only the low 32 bits of the mask, and only for this log line; InitCallable
      // receives the full Long.
      LOG.i("Doing init with flags=" + HighLevelCallbackFlags.intValue());
      // Assigned before super.init, because the forwarding methods below use m_highObsrvr without
      // a null check. Any callback before the first init would therefore fail.
      m_highObsrvr = aObserver;

      if (null == m_initClbl)
      {
         m_initClbl = new InitCallable(this, HighLevelCallbackFlags);
      }
      else
      {
         // Reuses the existing callable, rebinding it to this client and the same flag mask.
         m_initClbl.reset(this, HighLevelCallbackFlags);
      }
      
      super.init(context, apiKey, m_initClbl, m_highObsrvr);

   }


   /**
    * Release the Internet access over WiFi
    */
   public void releaseInternetOverWiFi(boolean keepWifiOn)
   {
      // Queued like every request here; the outcome reaches the observer through callbacks, not a
      // return value.
      executeRemoteRequest(new ReleaseInternetOverWiFiCallable(this,keepWifiOn));
   }

   @Override
	public void notifyOnCacheUpdateCompleteResponse(
			ZennoViaCacheDownloadResult operationResponse) {
   }

   /**
    * Unregister from the service
    */
   public void Unregister()
   {
      // No completion reaches the observer, because notifyOnUnregister below is empty.
      executeRemoteRequest(new UnregisterCallable(this));
   }
   
// #####################################
// ###### Collection of requests #######
// #####################################

   /**
    * Get internet access over WiFi from WeFi service.
    * 
    * timeouSeconds - if positive, a timeout task is scheduled after this many seconds
    */
   public void getInternetOverWiFi(int timeouSeconds, boolean keepWifiOn)
   {
	  // Reset first, so that only a search-ended callback arriving after this point sets the flag
	  // again.
	  m_gotInternetResult = false;
	   InternetTimeoutCallable ic = new InternetTimeoutCallable(this);
	   // Example: a value of 30 schedules the timeout task 30 seconds from now. A value of 0 or
	   // less schedules none, but the value is still passed on to the request callable.
	   if (timeouSeconds>0)
	   {
		   // Scheduled before the request is queued. Nothing in this class cancels the task when
		   // the search result arrives, so it runs at its due time either way.
		   scheduler.schedule(ic, timeouSeconds, TimeUnit.SECONDS);
	   }
	   executeRemoteRequest(new GetInternetOverWiFiCallable(this,timeouSeconds, keepWifiOn));
   }
   

   /**
    * Request the basic WeFi state
    */
   public void getWeFiBasicState()
   {
      // The state comes back later through notifyOnWeFiBasicStateReceived.
      executeRemoteRequest(new BasicStateCallable(this));
   }

   /**
    * get the weFi sdk service version
    */
   public void getWeFiSdkServiceVersion()
   {
      // The version comes back later through notifyOnWeFiSdkServiceVersionReceived.
      executeRemoteRequest(new WeFiSdkServiceVersionCallable(this));
   }
		
// #####################################
// ###### IWeFiObserver Methods ########
// #####################################

   @Override
   public void notifyOnWeFiAutoModeChangedBasic(WeFiBasicState basicState)
   {
      m_highObsrvr.onWeFiAutoModeChanged(basicState);
   }

   @Override
   public void notifyOnInternetSearchEndedBasic(
         WeFiSearchEndReason endSearchReason, WeFiBasicState basicState)
   {
	  // Set before the observer runs, so the flag already reads true inside onInternetSearchEnded.
	  m_gotInternetResult = true;
      m_highObsrvr.onInternetSearchEnded(endSearchReason, basicState);
   }

   @Override
   public void notifyOnInitReplyBasic(ZennoViaResults initResult,
         WeFiBasicState basicState)
   {
      // This client always passes null as the third argument of onInitReply.
      m_highObsrvr.onInitReply(initResult, basicState, null);
   }



   @Override
   public void notifyOnWeFiBasicStateReceived(WeFiBasicState basicState)
   {
      m_highObsrvr.onWeFiBasicStateReceived(basicState);
   }

   @Override
   public void notifyOnWeFiSdkServiceVersionReceived(WeFiSdkServiceVersion weFiServiceVer)
   {
      m_highObsrvr.onWeFiSdkServiceVersionReceived(weFiServiceVer);
   }

   @Override
   public void notifyOnServiceDisconnected()
   {
      m_highObsrvr.onServiceDisconnected();
   }

   @Override
   public void notifyOnRequestError(WeFiRequests requestToCount,
         ZennoViaResults errorStatus)
   {
	  // Forwarded to the observer even though no request-error bit is in HighLevelCallbackFlags.
	  m_highObsrvr.onRequestError(requestToCount,errorStatus);   
   }
   
   @Override
   public void notifyOnWiFiStateChanged(WeFiBasicState basicState) {
	  // This is the last basic callback in the mask, and it is forwarded unchanged.
	  m_highObsrvr.onWiFiStateChanged(basicState);   
   }

// #############################################################
// #############################################################
// ###################### Unused callbacks ########################
// #############################################################
// #############################################################
   
   @Override
	public void notifyBehaviourRequestSent(String guid) {
	   // Unused callback					
	}
   
	/**
	 * From here on, callbacks are either empty or only log an Err! line. None of their bits is in
	 * HighLevelCallbackFlags, so each Err! line records a call this client did not register for.
	 */
	@Override
	public void setDcLevel(int level) {
		// Unused callback
	}
	
	@Override
   public void notifyOnZennoViaCountResponse(int zennoViaCount, boolean status)
   {
      // Unused callback if not needed
   }

	@Override
	public void setStayConnectedStatus(boolean StayConnectedStatus) {
		 // Unused callback if not needed
	}

	@Override
	public void setIsCollectEncrypted(boolean collect) {
		 // Unused callback if not needed
	}


   @Override
   public void notifyOnZennoViaSearchResponse(
         List<ZennoViaSearchResponse> zennoViaSearchResponse, boolean searchSuccess)
   {
      // Unused callback if not needed
   }

   @Override
   public void notifyOnGetFileListResponse(List<String> fileList)
   {
      // Unused callback if not needed
   }

   @Override
   public void notifyOnRequestStatusChanged(WeFiRequests requestId, ZennoViaResults status)
   {
	   // requestId and status must be non-null, since name() is called on both before the Err!
	   // line is logged.
	   LOG.i("RequestStatusChanged: " + requestId.name() + " " + status.name());
	   LOG.i("Err! notifyOnRequestStatusChanged was called in WeFiHighLevelClient");
   }

   @Override
   public void notifyOnGetOperationModeResponse(ZennoViaOperationModeResponse response)
   {
      // Unused callback if not needed
   }
   

   @Override
   public void setAdId(String adId)
   {
      //Unused
   }

   @Override
   public void updateRequestStatus(WeFiRequests requestId, ZennoViaResults status)
   {
      // Unused
   }


@Override
public void notifyOnConnectRequestEnded(WeFiConnectEndReason endConnect,
		WeFiExtendedState extState) {
	// Connect results have no basic counterpart in this client, so the call is only logged.
	LOG.i("Err! notifyOnConnectRequestEnded was called in WeFiHighLevelClient");
	
}

   @Override
	public void notifyOnPrioritizeNetworksResponse(List<ZennoViaNetworkInfo> prioritized) {
	      // Unused callback if not needed
		
	}
   
   @Override
   public void notifyOnInternetSearchEndedExtended(
         WeFiSearchEndReason endSearchReason, WeFiExtendedState ExtState)
   {
      // The basic search-ended callback above is the one that sets m_gotInternetResult; this
      // extended variant leaves it unchanged.
      LOG.i("Err! notifyOnInternetSearchEndedExtended was called in WeFiHighLevelClient");
   }

	@Override
	public void notifyOnMeasurementRequest(WeFiExtendedState extState) {
		LOG.i("Err! notifyOnMeasurementRequest was called in WeFiHighLevelClient");
	}

   @Override
   public void notifyOnPasswordSet(WeFiAPInfo apInfo, WeFiPasswordSetResult passwordSetResult)
   {
	   LOG.i("Err! notifyOnPasswordSet was called in WeFiHighLevelClient");
   
   }
   

   @Override
   public void notifyOnWeFiAutoModeChangedExtended(WeFiExtendedState extState)
   {
      LOG.i("Err! notifyOnWeFiAutoModeChangedExtended was called in WeFiHighLevelClient");
   }

   @Override
   public void notifyOnInitReplyExtended(ZennoViaResults initResult,
         WeFiExtendedState extState, String isPowerSaveMode)
   {
      // Only the basic init reply reaches the observer; this extended reply is logged and dropped.
      LOG.i("Err! notifyOnInitReplyExtended was called in WeFiHighLevelClient");
   }
   

   
   @Override
   public void notifyOnWeFiExtendedStateReceived(WeFiExtendedState extState)
   {
      LOG.i("Err! notifyOnWeFiExtendedStateReceived was called in WeFiHighLevelClient");
   }

	@Override
	public void notifyOnUnregister() {
		//Unused callback
	}
	
	@Override
	public void notifyOnServerStateChanged(WeFiExtendedState state) {
		//Unused callback
	}

	@Override
	public void notifyOnExtendedStateChanged(WeFiExtendedState state, WeFiSdkStateChangedEvents event) {
	}

	@Override
	public void notifyOnUpdateDataCountResponse(String a_country, long count) {
		// Unused notifyOnUpdateDataCountResponse
		
	}

	
	@Override
	public void notifyOnCommCacheStateChanged(CommCacheState state) {
	}

	@Override
	public void notifyOnGetProfileListResponse(WeFiWifiConfiguration profiles) {
	}

	@Override
	public void notifyOnGetSessionsResponse(String sessions) {
	}

	@Override
	public void notifyOnGetWeFiTechStateResponse(String json_response) {
	}
	
	@Override
	public void OnSpeedTestDone(SpeedTestData data)
	{
	}
	
	@Override
	public void OnSpeedTestDownloadDone(SpeedTestData data)
	{
	}
	
	@Override
	public void OnSpeedTestPingDone(SpeedTestData data)
	{
	}
	
	@Override
	public void OnSpeedTestUploadDone(SpeedTestData data)
	{
	}
	
	@Override
	public void notifyOnOnSpeedTestDone(SpeedTestData data)
	{
		// Unused notifyOnOnSpeedTestDone
		
	}
	
	@Override
	public void notifyOnOnSpeedTestDownloadDone(SpeedTestData data)
	{
		// Unused notifyOnOnSpeedTestDownloadDone
		
	}
	
	@Override
	public void notifyOnOnSpeedTestPingDone(SpeedTestData data)
	{
		// Unused notifyOnOnSpeedTestPingDone
		
	}
	
	@Override
	public void notifyOnOnSpeedTestUploadDone(SpeedTestData data)
	{
		// Unused notifyOnOnSpeedTestUploadDone
		
	}

	@Override
	public void notifyOnRealmListUpdate(List<WeFiOpnRealmInfo> realmList) {
		// Unused notifyOnRealmListUpdate
		
	}

	@Override
	public void notifyOnPrefListUpdate(List<WeFiSpotPreference> prefList) {
		// Unused notifyOnPrefListUpdate
		
	}

	@Override
	public void notifyOnSettingsChanged(WeFiExtendedState state,
			SettingsProperties prop, WeFiSettingsData data) {
	}

	@Override
	public void notifyOnCommCacheFileDownloaded(String guid, String folder, String urlLocal) {
	}

	@Override
	public void notifyOnUxtFileUploaded(String fileLocation) {
	}

	@Override
	public void notifyOnApAffinityChanged(String ssid, String bssid, WeFiApAffinity affinity) {
	}
	
	/**
	 * Like the extended callbacks above, a refresh with no change is only logged.
	 */
	@Override
	public void notifyOnApListRefreshedNoChange() {
		LOG.i("Err! notifyOnApListRefreshedNoChange was called in WeFiHighLevelClient");
   
	}

	@Override
	public void notifyOnApListRefreshed(WeFiExtendedState state) {
		// The extended state passed in is ignored; only the fact of the call is logged.
		LOG.i("Err! notifyOnApListRefreshed was called in WeFiHighLevelClient");
   
	}

}

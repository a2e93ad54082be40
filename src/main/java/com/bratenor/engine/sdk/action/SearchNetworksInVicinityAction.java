/*
 * Handles an SDK client's request to search for networks near a location, or only to count them,
 * as a direct action for one client identity. activate first checks the SSID match strings of the
 * filter. When the filter asks for the current location and has no focus location, it fills one in
 * from the last known device location. It then passes the filter to braveRo on the service
 * commands. Each failure is reported through onRequestError on the client callback, tagged with
 * the request kind chosen in the constructor.
 */
package com.bratenor.engine.sdk.action;

import android.os.RemoteException;
import android.text.TextUtils;

import cache.bravero.WfBraveRoException;

import com.bratenor.engine.ServiceCmds;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkEventsHandler;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.location.WeFiLocationDetector;
import com.bratenor.sdk.common.ZennoViaLocation;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.ZennoViaSearchFilter;
import com.bratenor.sdk.common.WeFiLocation;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

public class SearchNetworksInVicinityAction extends SdkDirectRunnable
{
	/**
	 * Filter from the client. activate may set its focus location before passing it on.
	 */
	private ZennoViaSearchFilter m_searchRequest;
	/**
	 * The request kind echoed in every error callback. It starts as the search request and the
	 * constructor replaces it with the count request when counting is asked for.
	 */
	private WeFiRequests m_request = WeFiRequests.SEARCH_NETWORKS_IN_VICINITY;
	/**
	 * When true, braveRo is asked to count rather than search, and errors are tagged
	 * COUNT_NETWORKS_IN_VICINITY.
	 */
	private boolean m_countRequires;
	public SearchNetworksInVicinityAction(WeFiSdkClientIdentity sdkClntId, SdkEventsHandler clntsColl, 
			ZennoViaSearchFilter searchRequest, boolean countRequires){
		super(sdkClntId, clntsColl);

		m_searchRequest = searchRequest;
		m_countRequires = countRequires;
		if (m_countRequires){ //if we need to count than the request is different
			m_request = WeFiRequests.COUNT_NETWORKS_IN_VICINITY;
		}
	}

	/**
	 * Each check that fails reports one error and returns before braveRo runs.
	 */
	@Override
	public void activate(SdkClient client, WeFiSdkClientIdentity clntId) throws RemoteException
	{
		SdkService.LOG.i("count:" + m_countRequires + ",SearchNetworksInVicinityRequest from SDK for: " + m_searchRequest);

		
		//return invalid filter when there is no network name in the name field
		String[] ssidMatchStrings = m_searchRequest.getSsidMatch();
		// A null or zero-length array passes. Only an array holding a null or empty entry is
		// rejected; for example {"Cafe", ""} fails at index 1.
		if (ssidMatchStrings != null && ssidMatchStrings.length > 0)
		{
			for (int i = 0; i < ssidMatchStrings.length; i++)
			{
				if (TextUtils.isEmpty(ssidMatchStrings[i]))
				{
					SdkService.LOG.e("SearchNetworksInVicinityRequest - one of the ssid match is null or empty - send INVALID_SEARCH_FILTER ");
					client.callback().onRequestError(m_request, ZennoViaResults.INVALID_SEARCH_FILTER);
					return;
				}
			}
		}
		
		// The last location is looked up only when the caller wants its current location and has
		// not set a focus location, so an explicit focus location always wins.
		boolean useLastLocationIfRequested = (m_searchRequest.isUseCurrentLocation() && (m_searchRequest.getFocusLocation() == null));
		boolean isAllLocationServicesOff = WeFiLocationDetector.isAllLocationServicesDisabled();

		if (useLastLocationIfRequested)
		{
			//if all location services off - do not use last known one - just return
			if (isAllLocationServicesOff)
			{
				SdkService.LOG.w("SearchNetworksInVicinityRequest - location services not available - send NO_LOCATION_SERVICES");
				client.callback().onRequestError(m_request, ZennoViaResults.NO_LOCATION_SERVICES);
				return;
			}
			
			WeFiLocation currentWefiLocation = WeFiLocationDetector.getLastLocation();

			// A last location whose coordinates count as no-location values is treated like null
			// by the two checks below.
			boolean isNoLocationValues = false;
			if (null != currentWefiLocation)
			{
				isNoLocationValues = BaseUtilExt.isNoLocationValues(currentWefiLocation.getLatitude(), currentWefiLocation.getLongitude());
			}
			
			//check service state - if it is disabled - return proper error
			if (!WeFiLocationDetector.isNetworkLocationProviderEnabled() && (null == currentWefiLocation || isNoLocationValues))
			{
				SdkService.LOG.w("SearchNetworksInVicinityRequest - location services not available - send NETWORK_SERVICE_LOCATION_DISABLED");
				client.callback().onRequestError(m_request, ZennoViaResults.NETWORK_SERVICE_LOCATION_DISABLED);
				return;
			}

			// This is reached only when the network provider is enabled or a usable location
			// exists. For example, provider off with a null location gives
			// NETWORK_SERVICE_LOCATION_DISABLED, while provider on with a null location gives
			// NO_LOCATION_AVAILABLE.
			if (null == currentWefiLocation || isNoLocationValues)
			{
				SdkService.LOG.w("SearchNetworksInVicinityRequest - there is no current location - send NO_LOCATION_AVAILABLE ");
				client.callback().onRequestError(m_request, ZennoViaResults.NO_LOCATION_AVAILABLE);
				return;
			}
			
			//if we got here we should have non empty last location
			ZennoViaLocation wdsLocation = new ZennoViaLocation();
			wdsLocation.setLatitude(currentWefiLocation.getLatitude());
			wdsLocation.setLongitude(currentWefiLocation.getLongitude());
			// This writes into the caller's filter object, so the request passed to braveRo
			// carries the resolved location.
			m_searchRequest.setFocusLocation(wdsLocation);
			SdkService.LOG.d("SearchNetworksInVicinity set last location to request: " + wdsLocation);
		}

		// Only failures are answered here; on success this method sends nothing to the client.
		try
		{
			
			((ServiceCmds) SingleServiceContext.getInstance().cmds()).braveRo(m_searchRequest, client, m_countRequires);
		}
		catch (WfBraveRoException fwe)
		{
			// Maps the braveRo failure reason to a result code: an illegal search gives
			// INVALID_SEARCH_FILTER, missing files give SEARCH_FILES_NOT_FOUND, and any other
			// reason gives GENERAL_ERROR.
			switch (fwe.getReason())
			{
				case FWR_ILLEGAL_SERACH:{
					client.callback().onRequestError(m_request, ZennoViaResults.INVALID_SEARCH_FILTER);
				}break;
				
				case FWR_NO_FILES:{
					client.callback().onRequestError(m_request, ZennoViaResults.SEARCH_FILES_NOT_FOUND);
				}break;
				
				default:client.callback().onRequestError(m_request, ZennoViaResults.GENERAL_ERROR);
			}
		}
		catch (Throwable e)
		{

			// Any other throwable, including one from the cast or from braveRo, becomes
			// GENERAL_ERROR so the client still gets an answer.
			client.callback().onRequestError(m_request, ZennoViaResults.GENERAL_ERROR);

		}
		
	}

	/**
	 * Returns false, because every outcome of activate is reported through client.callback().
	 */
	@Override
	public boolean nullCallbackAllowed() {
		return false;
	}
}

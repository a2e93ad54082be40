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

/**
 * Searches or counts networks near a location for an SDK client. Every failure is reported through
 * the client callback with a ZennoViaResults code.
 */
public class GetSpeedTestAction extends SdkDirectRunnable
{
	/**
	 * This request kind is reported with every error. The constructor switches it to the count
	 * request when counting.
	 */
	private WeFiRequests m_request = WeFiRequests.SEARCH_NETWORKS_IN_VICINITY;

	private ZennoViaSearchFilter m_searchRequest;
	private boolean m_countRequires;

	public GetSpeedTestAction(WeFiSdkClientIdentity identity, SdkEventsHandler handler, ZennoViaSearchFilter searchRequest,
			boolean countRequires)
	{
		super(identity, handler);
		m_searchRequest = searchRequest;
		m_countRequires = countRequires;
		if (m_countRequires)
		{
			m_request = WeFiRequests.COUNT_NETWORKS_IN_VICINITY;
		}
	}

	@Override
	public void activate(SdkClient sdkClient, WeFiSdkClientIdentity identity) throws RemoteException
	{
		SdkService.LOG.i("count:" + m_countRequires + ",SearchNetworksInVicinityRequest from SDK for: " + m_searchRequest);
		// first lets do some basic validation
		String[] ssidMatch = m_searchRequest.getSsidMatch();
		// A null ssid array means no ssid filter, and an empty array also passes. A single null or
		// empty entry rejects the whole filter.
		if (ssidMatch != null)
		{
			if (ssidMatch.length > 0)
			{// check that ssid is not null or empty
				for (int i = 0; i < ssidMatch.length; i++)
				{
					if (TextUtils.isEmpty(ssidMatch[i]))
					{
						SdkService.LOG
								.e("SearchNetworksInVicinityRequest - one of the ssid match is null or empty - send INVALID_SEARCH_FILTER ");
						sdkClient.callback().onRequestError(m_request, ZennoViaResults.INVALID_SEARCH_FILTER);
						return;
					}
				}
			}
		}
		// search if location services are needed ?
		boolean locationServicesNeeded = m_searchRequest.isUseCurrentLocation() && m_searchRequest.getFocusLocation() == null;
		// check if all location services are disabled and send callback if needed
		boolean allLocationServicesDisabled = WeFiLocationDetector.isAllLocationServicesDisabled();
		// check location services if needed
		if (locationServicesNeeded)
		{// location is needed
			// Reached only when the filter wants the current location and carries no focus
			// location of its own. A given focus location skips every location check.
			if (allLocationServicesDisabled)
			{ // error
				SdkService.LOG.w("SearchNetworksInVicinityRequest - location services not available - send NO_LOCATION_SERVICES");
				sdkClient.callback().onRequestError(m_request, ZennoViaResults.NO_LOCATION_SERVICES);
				return;
			}
			// location services are enabled - lets check location
			WeFiLocation location = WeFiLocationDetector.getLastLocation();
			// A location whose coordinates are the no-location values is treated the same as no
			// location at all.
			boolean isLocationNoLocation = false;
			if (location != null)
				isLocationNoLocation = BaseUtilExt.isNoLocationValues(location.getLatitude(), location.getLongitude());

			// This check runs before the generic no-location check. A missing location with the
			// network provider off therefore reports NETWORK_SERVICE_LOCATION_DISABLED, not
			// NO_LOCATION_AVAILABLE.
			boolean gpsOnly = !WeFiLocationDetector.isNetworkLocationProviderEnabled();
			if (gpsOnly && (location == null || isLocationNoLocation))
			{ // network location disabled and no usable location
				SdkService.LOG
						.w("SearchNetworksInVicinityRequest - location services not available - send NETWORK_SERVICE_LOCATION_DISABLED");
				sdkClient.callback().onRequestError(m_request, ZennoViaResults.NETWORK_SERVICE_LOCATION_DISABLED);
				return;
			}
			if (location == null || isLocationNoLocation)
			{// error - there is no location
				SdkService.LOG.w("SearchNetworksInVicinityRequest - there is no current location - send NO_LOCATION_AVAILABLE ");
				sdkClient.callback().onRequestError(m_request, ZennoViaResults.NO_LOCATION_AVAILABLE);
				return;
			}
			// if we got here we have last location
			ZennoViaLocation ws = new ZennoViaLocation();
			ws.setLatitude(location.getLatitude());
			ws.setLongitude(location.getLongitude());
			// The request is changed in place, so the last known location reaches braveRo as the
			// focus location.
			m_searchRequest.setFocusLocation(ws);
			SdkService.LOG.d("SearchNetworksInVicinity set last location to request: " + ws);
		}

		try
		{
			ServiceCmds commands = (ServiceCmds) SingleServiceContext.getInstance().cmds();
			commands.braveRo(m_searchRequest, sdkClient, m_countRequires);
			// Success returns here, and only exceptions reach the error callbacks below.
			return;
		}
		catch (WfBraveRoException wfwfe)
		{
			// Only these two codes map to specific results. Any other code falls through to
			// GENERAL_ERROR.
			switch (wfwfe.getReason())
			{
			case FWR_NO_FILES:
				sdkClient.callback().onRequestError(m_request, ZennoViaResults.SEARCH_FILES_NOT_FOUND);
				return;

			case FWR_ILLEGAL_SERACH:
				sdkClient.callback().onRequestError(m_request, ZennoViaResults.INVALID_SEARCH_FILTER);
				return;

			default:
				break;
			}
		}
		catch (Throwable err)
		{
			// treat all other exceptions as general error
		}
		// Reached for unmapped find-wifi codes and for any other Throwable.
		sdkClient.callback().onRequestError(m_request, ZennoViaResults.GENERAL_ERROR);
		return;
	}

	@Override
	public boolean nullCallbackAllowed()
	{
		return false;
	}
}

/*
 * Looks up information for a single Wi-Fi request and replies through the search-response
 * callback. activate logs the request, asks the ServiceCmds instance from SingleServiceContext for
 * a response, wraps it in a list, and always sends that list to the client, even when the lookup
 * found nothing.
 */
package com.bratenor.engine.sdk.callback;

import android.os.RemoteException;

import com.bratenor.engine.ServiceCmds;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.sdk.common.ZennoViaSearchResponse;
import com.bratenor.sdk.common.ZennoViaWifiInfoRequest;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

import java.util.ArrayList;

public class RetrieveNetworkInfoAction extends BroadcastRunnable
{
	private ZennoViaWifiInfoRequest m_wifiNetworkInfo;

	public RetrieveNetworkInfoAction(SdkClientsSmartCollection clientMap, ZennoViaWifiInfoRequest wifiNetworkInfo)
	{
		super(clientMap);
		m_wifiNetworkInfo = wifiNetworkInfo;
	}

	@Override
	public void activate(SdkClient client, WeFiSdkClientIdentity weFiClientIdentity) throws RemoteException
	{
		SdkService.LOG.i("RetrieveNetworkInfoAction from SDK for: " + m_wifiNetworkInfo);
		// Capacity 1 matches the most this method ever adds: a single response or none.
		ArrayList<ZennoViaSearchResponse> networkList = new ArrayList <ZennoViaSearchResponse> (1);
		ServiceCmds cmds = (ServiceCmds) SingleServiceContext.getInstance().cmds();
		ZennoViaSearchResponse res = cmds.retrieveNetworkInfo(m_wifiNetworkInfo);
		// When the lookup returns null, the list stays empty, yet the callback below still fires,
		// so the client gets an empty reply instead of silence.
		if(res != null)
		{
			networkList.add(res);
		}
		// The freshness argument is the constant true here, unlike the search listener, which
		// derives it from the result type.
		client.callback().onZennoViaSearchResponse(networkList, true);
	}

	@Override
	public boolean nullCallbackAllowed()
	{
		return false;
	}

	@Override
	public WeFiCallbackBitFlags matchingCallback()
	{
		return WeFiCallbackBitFlags.onZennoViaSearchResponse;
	}

}

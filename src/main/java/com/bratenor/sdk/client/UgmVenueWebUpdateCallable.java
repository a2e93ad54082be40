/*
 * Forwards a venue update for one access point to the service. The constructor and reset store the
 * access point info, affinity, category and dialog type. innerCall passes them unchanged with the
 * client's callback and id, and does not inspect the service's return value. Both the state check
 * and the initialization check return true, so neither blocks the request. sendStatusOnService
 * records the outcome under UGM_VENUE_WEB_UPDATE.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.UgmDialogType;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.ZennoViaUgmCategory;
import com.bratenor.sdk.common.ZennoViaWifiInfoRequest;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;

public class UgmVenueWebUpdateCallable extends WeFiClientCallable {

	private ZennoViaWifiInfoRequest m_apInfo;
	private WeFiApAffinity m_affinity;
	private ZennoViaUgmCategory m_ugmCategory;
	private UgmDialogType m_type;

	public UgmVenueWebUpdateCallable(WeFiBaseClient wefiClient, ZennoViaWifiInfoRequest apInfo, WeFiApAffinity affinity,
			ZennoViaUgmCategory ugmCategory, UgmDialogType type) {
		super(wefiClient);
		reset(wefiClient,apInfo, affinity, ugmCategory, type);
	}

	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}

	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.ugmWebVenueUpdate(m_clnt.m_callback, m_clnt.m_id, m_apInfo,
				m_affinity, m_ugmCategory, m_type);
	}

	/**
	 * Lets an instance be reused for another request: the base reset rebinds the client first,
	 * then all four request fields are replaced.
	 */
	public void reset(WeFiBaseClient wefiClient,ZennoViaWifiInfoRequest apInfo, WeFiApAffinity affinity,
			ZennoViaUgmCategory ugmCategory, UgmDialogType type) {
		super.reset(wefiClient);

		m_apInfo = apInfo;
		m_affinity = affinity;
		m_ugmCategory = ugmCategory;
		m_type = type;
	}

	@Override
	public void sendStatusOnService(ZennoViaResults result) {
		m_clnt.updateRequestStatus(WeFiRequests.UGM_VENUE_WEB_UPDATE,result);
	}
	@Override
	public boolean validateInitialization() {
		return true;
	}
}

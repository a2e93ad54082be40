/*
 * Sends one settings property with its new data to the remote service for a client, then reports
 * the request status to that client under SET_WEFI_PROPERTY. No state check or field validation is
 * done, so a null property or null data reach the proxy unchanged.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;

import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.sdk.common.WeFiSettingsData;

public class SetClientPropertyCallable extends WeFiClientCallable {

	private SettingsProperties m_property;
	private WeFiSettingsData m_newData;
	
	/**
	 * Resetting with only a client keeps the property and data stored earlier.
	 */
	@Override
	public void reset(WeFiBaseClient client) {
		super.reset(client);
	}
	public void reset(WeFiBaseClient client, SettingsProperties property,
			WeFiSettingsData data) {
		super.reset(client);
		m_property = property;
		m_newData = data;
	}

	/**
	 * Assigns the fields directly rather than through the three-argument reset, since the base
	 * constructor has already received the client.
	 */
	public SetClientPropertyCallable(WeFiBaseClient client, SettingsProperties property,
			WeFiSettingsData data) {
		super(client);
		m_property = property;
		m_newData = data;
	}

	@Override
	public boolean checkActionByState(WeFiBasicState state) {
		return true;
	}

	@Override
	public void innerCall() throws RemoteException {
		m_clnt.m_serviceProxy.setClientProperty(m_clnt.m_callback, m_clnt.m_id, m_property, m_newData);
	}

	@Override
	public boolean validateInitialization() {
		return true;
	}

	@Override
	public void sendStatusOnService(ZennoViaResults status) {
		m_clnt.updateRequestStatus(WeFiRequests.SET_WEFI_PROPERTY, status);
	}
}

/*
 * Sends a settings change to the client as three values fixed at construction: the new extended
 * state, which setting property changed, and the settings data. activate logs the property at
 * debug level and then forwards all three to onWeFiSettingsChanged. No other state is kept.
 */
package com.bratenor.engine.sdk.callback;

import android.os.RemoteException;

import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;
import com.bratenor.sdk.common.WeFiSettingsData;

public class SettingsChangedAction extends BroadcastRunnable
{
    private WeFiExtendedState m_newState;
    private SettingsProperties m_property;
    /**
     * The settings payload passed as the third callback argument; it is stored by reference and
     * never checked.
     */
    private WeFiSettingsData m_zennoViaSetting;

    public SettingsChangedAction(SdkClientsSmartCollection clientMap, WeFiExtendedState newState,
            SettingsProperties settingProp, WeFiSettingsData zennoViaSetting)
    {
        super(clientMap);
        // The order of these assignments does not matter; activate reads the fields only after
        // construction.
        m_zennoViaSetting = zennoViaSetting;
        m_newState = newState;
        m_property = settingProp;
    }

    @Override
    public void activate(SdkClient client, WeFiSdkClientIdentity weFiClientIdentity) throws RemoteException
    {
        // Only the property is logged, so the state and settings data do not appear in the log.
        LOG.d("SettingsChangedAction: prop=", m_property);
        // The argument order is state, property, then settings data, matching the constructor's
        // parameter order.
        client.callback().onWeFiSettingsChanged(m_newState, m_property, m_zennoViaSetting);
    }

    @Override
    public boolean nullCallbackAllowed()
    {
        return false;
    }

    @Override
    public WeFiCallbackBitFlags matchingCallback()
    {
        return WeFiCallbackBitFlags.onGetZennoViaSetting;
    }
}

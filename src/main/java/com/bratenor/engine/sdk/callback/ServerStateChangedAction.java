/*
 * Holds an extended state and passes it unchanged to the client's onServerStateChanged callback
 * each time activate runs. The action stores nothing else, so the same state reaches every client
 * it is activated for.
 */
package com.bratenor.engine.sdk.callback;

import android.os.RemoteException;

import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

public class ServerStateChangedAction extends BroadcastRunnable
{
    /**
     * Set only in the constructor; a null passed there is forwarded as-is.
     */
    private WeFiExtendedState m_newState;

    public ServerStateChangedAction(SdkClientsSmartCollection clientMap, WeFiExtendedState newState)
    {
        super(clientMap);
        m_newState = newState;
    }

    @Override
    public void activate(SdkClient client, WeFiSdkClientIdentity weFiClientIdentity) throws RemoteException
    {
        // A RemoteException from the callback propagates out of activate rather than being handled
        // here.
        client.callback().onServerStateChanged(m_newState);
    }

    @Override
    public boolean nullCallbackAllowed()
    {
        return false;
    }

    @Override
    public WeFiCallbackBitFlags matchingCallback()
    {
        return WeFiCallbackBitFlags.onServerStateChanged;
    }
}

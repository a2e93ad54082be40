/*
 * Unlike the plain notification actions, this one does work per client. activate logs the
 * requested networks, asks the service command object held by the SingleServiceContext singleton
 * to prioritize them, and returns that result through onPrioritizeNetworksResponse. Because the
 * work sits in activate, prioritizeNetworks runs again on each call rather than once per action.
 */
package com.bratenor.engine.sdk.callback;

import android.os.RemoteException;

import com.bratenor.engine.ServiceCmds;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.sdk.common.ZennoViaNetworkInfo;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

import java.util.ArrayList;
import java.util.List;

public class PrioritizeNetworksAction extends BroadcastRunnable
{
    /**
     * The networks to rank, stored by reference and passed unchanged to prioritizeNetworks on
     * every activate call.
     */
    private List<ZennoViaNetworkInfo> m_networks;

    public PrioritizeNetworksAction(SdkClientsSmartCollection clientMap,
                                    List<ZennoViaNetworkInfo> networks)
    {
        super(clientMap);
        m_networks = networks;
    }

    @Override
    public void activate(SdkClient client, WeFiSdkClientIdentity weFiClientIdentity) throws RemoteException
    {
        SdkService.LOG.i("PrioritizeNetworksAction from SDK for: " + m_networks);
        // The cast requires cmds() to return a ServiceCmds; any other type throws
        // ClassCastException and the client gets no response.
        ServiceCmds cmds = (ServiceCmds) SingleServiceContext.getInstance().cmds();
        // The raw cast only succeeds if prioritizeNetworks returns an ArrayList or null; any other
        // List type throws here, before the callback is reached.
        ArrayList<ZennoViaNetworkInfo> res = (ArrayList) cmds.prioritizeNetworks(m_networks);
        client.callback().onPrioritizeNetworksResponse(res);
    }

    @Override
    public boolean nullCallbackAllowed()
    {
        return false;
    }

    @Override
    public WeFiCallbackBitFlags matchingCallback()
    {
        return WeFiCallbackBitFlags.onPrioritizeNetworksResponse;
    }
}

package com.bratenor.cross.factories.net;

import com.bratenor.cross.factories.urlc.WfHttpClient;
import com.bratenor.net.WfConnectedPeersItf;
import com.bratenor.net.WfConnectedPeersObserverItf;
import com.bratenor.net.WfHttpClientItf;
import com.bratenor.net.WfJsonArrayItf;
import com.bratenor.net.WfJsonObjectItf;
import com.bratenor.net.WfNameResolverItf;
import com.bratenor.net.WfNetFactoryItf;
import com.bratenor.net.WfSocketItf;
import com.bratenor.net.WfSocketObserverItf;

import org.json.JSONException;

/**
 * Maps the network interfaces to their Android-backed implementations. Every Allocate call returns
 * a new instance; nothing is cached or shared.
 */
public class NetFactory implements WfNetFactoryItf
{

    @Override
    public WfConnectedPeersItf AllocateConnectedPeers(WfConnectedPeersObserverItf observer)
    {
        return new ConnectedPeersCounter(observer);
    }

    @Override
    public WfHttpClientItf AllocateHttpClient(boolean useActiveNetwork)
    {
        return new WfHttpClient(useActiveNetwork);
    }

    @Override
    public WfJsonArrayItf AllocateJsonArray()
    {
        return new WeFiJsonArray();
    }

    /**
     * Throws JSONException if str is not a valid JSON array.
     */
    @Override
    public WfJsonArrayItf AllocateJsonArray(String str) throws JSONException
    {
        return new WeFiJsonArray(str);
    }

    @Override
    public WfJsonObjectItf AllocateJsonObject()
    {
        return new WeFiJsonObject();
    }

    @Override
    public WfJsonObjectItf AllocateJsonObject(String str) throws JSONException
    {
        return new WeFiJsonObject(str);
    }

    @Override
    public WfNameResolverItf AllocateNameResolver()
    {
        return new WfNameResolver();
    }

    /**
     * useSsl selects WfSslSocket or WfSocket; both report to the same observer.
     */
    @Override
    public WfSocketItf AllocateSocket(WfSocketObserverItf observer, boolean useSsl)
    {
        WfSocketItf wfSocket;
        if (useSsl)
        {
            wfSocket= new WfSslSocket(observer);
        }
        else
        {
            wfSocket = new WfSocket(observer);
        }
        return wfSocket;
    }
}

package com.bratenor.cross.factories.net;

import com.bratenor.core.net.WfHttpUtils;
import com.bratenor.net.WfHostAddressItf;
import com.bratenor.net.WfNameResolverItf;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Never throws; failures give a null result and set the text returned by GetLastErrorString. A
 * success does not clear that text, so it may describe an earlier failure.
 */
public class WfNameResolver implements WfNameResolverItf
{
    private String m_lastErrorStr;

    private WfHostAddress createHostAddress(InetAddress addr) throws UnknownHostException
    {
        if (!(addr instanceof Inet4Address))
        {
            throw new UnknownHostException("Not an IPv4 address: " + addr.getHostAddress());
        }
        byte[] ipBytes = addr.getAddress();
        ByteBuffer wrapped = ByteBuffer.wrap(ipBytes); // big-endian by default
        int num = wrapped.getInt();
        return new WfHostAddress(num);
    }

    /**
     * Blocks the caller until the name is resolved.
     * @param name host name to resolve
     */
    @Override
    public ArrayList<WfHostAddressItf> GetAllAddresses(String name)
    {
        // Stays null on failure. On success the list holds one entry per resolved IPv4 address.
        ArrayList<WfHostAddressItf> res = null;
        try
        {
            InetAddress[] addrs = InetAddress.getAllByName(name);
            res = new ArrayList<>();
            for (InetAddress addr : addrs)
            {
                if (!(addr instanceof Inet4Address))
                {
                    continue;
                }
                WfHostAddressItf host = createHostAddress(addr);
                res.add(host);
            }
        }
        catch (Throwable t)
        {
            m_lastErrorStr = t.getMessage();
        }
        return res;
    }

    /**
     * An http or https prefix is stripped before lookup. Returns null on failure.
     */
    @Override
    public WfHostAddressItf GetHostAddressByName(String name, int timeout)
    {
        WfHostAddress res = null;
        try
        {
            String host = WfHttpUtils.stripHttpHttps(name);
            InetAddress[] addrs = InetAddress.getAllByName(host);
            InetAddress addr = addrs[0];
            for (InetAddress a : addrs)
            {
                if (a instanceof Inet4Address)
                {
                    addr = a;
                    break;
                }
            }
            res = createHostAddress(addr);
        }
        catch (Throwable t)
        {
            m_lastErrorStr = t.getMessage();
        }
        return res;
    }

    @Override
    public String GetLastErrorString()
    {
        return m_lastErrorStr;
    }
}

package com.bratenor.cross.factories.net;

import android.os.SystemClock;
import android.util.Log;

import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.WiFiCommands;
import com.bratenor.net.WfConnectedPeersItf;
import com.bratenor.net.WfConnectedPeersObserverItf;
import com.bratenor.types.Bssid;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.lang.lang.WfUnknownItf;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Counts devices on the current Wi-Fi subnet. It probes every host address, then reads the kernel
 * ARP table and reports the hardware addresses it finds to the observer.
 */
public class ConnectedPeersCounter implements WfConnectedPeersItf
{
    private static final int PING_TIMEOUT = 1; //millis
    private static final String  MAC_DIVIDER="[:.]";
    private static final String  MAC_DIGIT="[0-9a-fA-F]";
    private static final String ARP_TABLE_FILE = "/proc/net/arp";
    private static Pattern sGeneralMacPtrn;
    private static Pattern sNullMacPtrn;

    private final WfConnectedPeersObserverItf m_lstnr;
    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.Statistics);

    public ConnectedPeersCounter(WfConnectedPeersObserverItf lstnr)
    {
        m_lstnr = lstnr;
    }


    /**
     * Returns the first MAC-shaped substring of an ARP line as a Bssid. Returns null when nothing
     * matches or the conversion throws; the error is reported and not rethrown.
     */
    private Bssid extractMac(String mac)
    {
        Bssid ret = null;

        try
        {
            Pattern ptrn = getGeneralMacAddress();
            if (null != ptrn)
            {
                Matcher matcher = ptrn.matcher(mac);

                if (matcher.find())
                {
                    //convert the matched MAC string (like 1a:bc:4e:33:44:55) into a Bssid
                    final byte[] bytes = Bssid.FromString(matcher.group()).Value();
                    ret = Bssid.fromByteArray(bytes, bytes.length);
                }
            }
        }
        catch (Exception e)
        {
            LOG.e("Error converting line: ", mac, ", Exception=", e.toString());
            ErrorReportsMngr.errorReport(e);
        }
        return ret;
    }

    /**
     * Returns the host address of the last non-loopback IPv4 address found across all interfaces.
     * Returns "" when there is none or enumeration fails.
     */
    private String getCurrentIP()
    {
        String ip = "";
        try
        {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            while (en.hasMoreElements())
            {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses();
                while (enumIpAddr.hasMoreElements())
                {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Each match overwrites ip, so the enumeration order decides which interface's
                    // address wins.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address)
                    {
                        ip = inetAddress.getHostAddress();
                    }
                }
            }
        }
        catch (Throwable t)
        {
            LOG.w(Log.getStackTraceString(t));
        }
        return ip;
    }

    /**
     * Built once and cached. It matches six pairs of hex digits, each pair split by ':' or '.',
     * e.g. "1a:bc:4e:33:44:55"; mixed dividers also match. It is unanchored, so find() locates it
     * anywhere in a line. Returns null if compiling fails.
     */
    private static Pattern getGeneralMacAddress()
    {
        try
        {
            if (null == sGeneralMacPtrn)
            {
                final StringBuilder patternBuffer = new StringBuilder();

                patternBuffer.append(MAC_DIGIT).
                        append(MAC_DIGIT).
                        append(MAC_DIVIDER).
                        append(MAC_DIGIT).
                        append(MAC_DIGIT).
                        append(MAC_DIVIDER).
                        append(MAC_DIGIT).
                        append(MAC_DIGIT).
                        append(MAC_DIVIDER).
                        append(MAC_DIGIT).
                        append(MAC_DIGIT).
                        append(MAC_DIVIDER).
                        append(MAC_DIGIT).
                        append(MAC_DIGIT).
                        append(MAC_DIVIDER).
                        append(MAC_DIGIT).
                        append(MAC_DIGIT);
                sGeneralMacPtrn = Pattern.compile(patternBuffer.toString());
            }
            return sGeneralMacPtrn;
        }
        catch (Throwable t)
        {
            ErrorReportsMngr.errorReport(t);
            return null;
        }
    }

    /**
     * Matches the literal all-zero hardware address so those ARP entries are not counted. Returns
     * null if compiling fails, which readArpTable reports as a failed result.
     */
    private static Pattern getNullMacAddress()
    {
        try
        {
            if (null == sNullMacPtrn)
            {
                final StringBuilder patternBuffer = new StringBuilder();

                patternBuffer.
                        append("00:00:00:00:00:00");
                sNullMacPtrn = Pattern.compile(patternBuffer.toString());
            }
        }
        catch (Throwable t)
        {
            ErrorReportsMngr.errorReport(t);
        }
        return sNullMacPtrn;
    }

    /**
     * Runs before the ARP read so probed neighbours have a chance to appear in the ARP table. The
     * reply count is only logged, never reported.
     */
    private void pingTheSubnet()
    {
        String myIP = getCurrentIP();

        try
        {
            InetAddress myAddr = InetAddress.getByName(myIP);
            byte[] rawIP = myAddr.getAddress();
            long pingT1 = SystemClock.elapsedRealtime();
            int count = 0;
            for(int i=1; i<255; ++i)
            {
                rawIP[3] = (byte)i;
                InetAddress addr = InetAddress.getByAddress(rawIP);
                // Each of the 254 probes may wait up to PING_TIMEOUT, which bounds how long the
                // sweep runs.
                if(addr.isReachable(PING_TIMEOUT))
                    ++count;
            }
            long pingT2 = SystemClock.elapsedRealtime();
            LOG.i("Pinging the neighborhood took ", String.valueOf(pingT2-pingT1), " millis, got ", String.valueOf(count), " replies");
        }
        catch (Exception ex)
        {
            ErrorReportsMngr.errorReport(ex);
        }
    }

    /**
     * Delivers exactly one observer callback on each path: a non-empty MAC list with a null error,
     * or a null list with a message. The do/while(false) lets each path break out to the finally
     * that closes the reader.
     */
    private void readArpTable(WfUnknownItf countContext)
    {
        BufferedReader br = null;
        ArrayList<Bssid> macs = new ArrayList<Bssid>();
        String mac;
        Bssid macAddr;
        StringBuilder sb = new StringBuilder();
        File arpFile = new File(ARP_TABLE_FILE);

        try
        {
            final Pattern nullMacAddressPtrn = getNullMacAddress();

            do
            {
                if(null == nullMacAddressPtrn)
                {
                    m_lstnr.ConnectedPeers_OnConnectedPeersResults(countContext,
                                                                   null,
                                                                   "no neighbours found which is " +
                                                                   "invalid since 1 is minimum - " +
                                                                   "self should always be found!(" +
                                                                   "nullMacAddress=" + nullMacAddressPtrn +")");
                    break;
                }
                try
                {
                    br = new BufferedReader(new FileReader(arpFile));
                    // The first line of the ARP table is a column header, not an entry.
                    br.readLine();
                    while (null != (mac = br.readLine()))
                    {
                        Matcher matcher = nullMacAddressPtrn.matcher(mac);
                        if(!matcher.find())
                        {
                            macAddr = extractMac(mac);
                            if(macAddr != null)
                            {
                                macs.add(macAddr);
                                sb.append(" [");
                                sb.append(macAddr.toString());
                                sb.append("]");
                            }
                        }
                    }
                    // An empty list is reported as an error, not as zero peers.
                    if(macs.size() > 0)
                    {
                        LOG.i("arp found " + macs.size(), " non-null neighbours, macs are:", sb);
                        m_lstnr.ConnectedPeers_OnConnectedPeersResults(countContext, macs, null);
                    }
                    else
                        m_lstnr.ConnectedPeers_OnConnectedPeersResults(countContext,
                                                               null,
                                                               "no neighbours found which is " +
                                                               "invalid since 1 is minimum - " +
                                                               "self should always be found!");
                    break;
                }
                catch (IOException e)
                {
                    m_lstnr.ConnectedPeers_OnConnectedPeersResults(countContext, null, "Cant read arp table");
                    break;
                }
            } while (false);
        }
        finally
        {
            // A failed close is ignored; the result has already been delivered.
            try
            {
                if (null != br)
                {
                    br.close();
                }
            }
            catch (IOException e)
            {
            }
        }
    }

    /**
     * Does nothing; an already submitted test runs to completion.
     */
    @Override
    public void Cancel()
    {
    }

    /**
     * Returns at once; the test runs on the global pool. If Wi-Fi is off or disconnected at either
     * check, the observer is never called.
     */
    @Override
    public void StartAsyncConnectedPeersTest(WfUnknownItf countContext)
    {
        new WeFiRunnable(PoolExecutor.GLOBAL_TASKS, "countNeighbors")
        {
            @Override
            public void onRun()
            {
                WiFiCommands cmds = OsObjects.factory().wifiCmds();
                if(cmds.isOn() && cmds.isConnected())
                {
                    runSubnetPing(ConnectedPeersCounter.this);
                    try
                    {
                        // Gives the 100 ms gap between the ping sweep and the ARP read. An
                        // interrupt only shortens the wait.
                        Thread.sleep(100);
                    }
                    catch (InterruptedException e)
                    {
                        WeFiRunnable.LOG.w("countNeighbors: Sleep interrupted");
                    }
                    // Wi-Fi is checked again because the sweep takes time and the connection may
                    // have dropped meanwhile.
                    if(cmds.isOn() && cmds.isConnected())
                        runArpTableRead(ConnectedPeersCounter.this, countContext);
                    else
                        WeFiRunnable.LOG.d("Connected peers test could not be completed since WiFi connection dropped");
                }
                else
                    WeFiRunnable.LOG.d("Will not execute connected peers test since not connected to WiFi now");
            }
        }.submitOnThreadPool();
    }

    public static void runArpTableRead(ConnectedPeersCounter self, WfUnknownItf countContext)
    {
        self.readArpTable(countContext);
    }

    public static void runSubnetPing(ConnectedPeersCounter self)
    {
        self.pingTheSubnet();
    }

}

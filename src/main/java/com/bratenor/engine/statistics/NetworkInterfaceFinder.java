/*
 * Maps each data connection type to the name of the OS network interface that carries it, and
 * caches that mapping both in a static map and in the engine preferences. The static initializer
 * loads saved names. getInterfaceName returns a cached name or falls back to detection. Detection
 * first requires the type to report connected. It then lists interfaces that hold a non-loopback
 * IPv4 address and picks one: the only candidate, else the only candidate not already mapped to
 * any type, else (for Wi-Fi) the one whose address matches the Wi-Fi IP. A name found this way is
 * written to both the map and the preferences.
 */
package com.bratenor.engine.statistics;

import android.net.NetworkInfo;
import android.text.TextUtils;

import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.EnginePrefsItf;
import com.bratenor.infra.os.factories.ConnectivityMngrItf;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.Logger;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Enumeration;
import java.util.Map;

class NetworkInterfaceFinder
{
    /**
     * Cache from connection type to interface name, filled at class initialization and by
     * saveInterfaceName; this class only adds or replaces entries and never removes them.
     */
    private static Map<WeFiDataConnectionType, String> m_interfaceNames = new EnumMap<WeFiDataConnectionType, String>(WeFiDataConnectionType.class);

    private final static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.Statistics);

    /**
     * Runs once on first use of the class, so names persisted by earlier runs are served without
     * re-detecting.
     */
    static
    {
        loadInterfaceNames();
    }

    private static void loadInterfaceNames()
    {
        EnginePrefsItf prefs = EnginePrefs.getInstance();
        WeFiDataConnectionType[] activeNetworks = WeFiDataConnectionType.values();

        for(WeFiDataConnectionType ifaceType : activeNetworks)
        {
            String ifaceName = prefs.getNetworkInterfaceName(ifaceType);
            // Types with no stored name stay out of the map, so their first lookup goes through
            // detection.
            if(!TextUtils.isEmpty(ifaceName))
            {
                m_interfaceNames.put(ifaceType, ifaceName);

                LOG.d("NetworkInterfaceFinder: ", ifaceType, " interface name: ", ifaceName);
            }
        }
    }

    private static void saveInterfaceName(WeFiDataConnectionType netType, String interfaceName)
    {
        String prevIfaceName = m_interfaceNames.get(netType);
        // A null or empty result from a failed detection is not stored, and an unchanged name
        // skips the preference write; e.g. WIFI already mapped to "wlan0" and detected as "wlan0"
        // returns here.
        if(TextUtils.isEmpty(interfaceName) || interfaceName.equals(prevIfaceName))
        {
            return;
        }

        // A name already used by another type only produces a warning; the name is still saved, so
        // two types can end up mapped to the same interface.
        for(WeFiDataConnectionType prevIfaceType : m_interfaceNames.keySet())
        {
            if(!prevIfaceType.equals(netType))
            {
                if(interfaceName.equals(m_interfaceNames.get(prevIfaceType)))
                {
                    LOG.w("NetworkInterfaceFinder: interface name ",
                            interfaceName, " is already used for ", prevIfaceType);
                }
            }
        }

        if(!TextUtils.isEmpty(prevIfaceName))
        {
            LOG.w("NetworkInterfaceFinder: network interface ", netType,
                    " changed. last: ", prevIfaceName);
        }

        LOG.d("NetworkInterfaceFinder: saving interface ", netType, " name: ", interfaceName);

        m_interfaceNames.put(netType, interfaceName);
        // Persisting the name lets loadInterfaceNames restore it the next time the class is
        // initialized.
        EnginePrefs.getInstance().setNetworkInterfaceName(netType, interfaceName);
    }

    /**
     * May return null or empty when the type is not connected or no single interface can be
     * chosen; such results are not cached, so the next call detects again.
     */
    public static String getInterfaceName(WeFiDataConnectionType netType)
    {
        String ifaceName = m_interfaceNames.get(netType);
        if(TextUtils.isEmpty(ifaceName))
        {
            ifaceName = detectInterface(netType);
        }

        return ifaceName;
    }

    private static String detectInterface(WeFiDataConnectionType netType)
    {
        String interfaceName = m_interfaceNames.get(netType);
        if (!TextUtils.isEmpty(interfaceName))
        {
            return interfaceName;
        }

        ConnectivityMngrItf connectivityManager = OsObjects.factory().connectivityMngr();

        // The active network info is fetched only for logging at level 2 and has no effect on the
        // result.
        if(Logger.isLevelAllowed(LogSection.Statistics, 2))
        {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if(null == networkInfo)
            {
                LOG.d("NetworkInterfaceFinder: cannot find an active network info");
            }

            LOG.v("NetworkInterfaceFinder: active network info: ", networkInfo);
        }

        // Detection proceeds only when the requested type reports connected; otherwise null is
        // returned and nothing is saved.
        if (!isInterfaceConnected(netType))
        {
            return null;
        }

        ArrayList<NetworkInterfaceData> activeInterfaces = getActiveInterfaces();

        // An empty list still goes through findInterfaceName, which yields null for it, so nothing
        // is saved.
        if(activeInterfaces.size() == 0)
        {
            LOG.w("NetworkInterfaceFinder: cannot find an active interface");
        }

        String foundInterface = findInterfaceName(netType, activeInterfaces);

        // An empty result means no interface could be singled out, whether there were several
        // candidates or none.
        if(TextUtils.isEmpty(foundInterface))
        {
            LOG.w("NetworkInterfaceFinder: found several active interfaces: ", activeInterfaces);
        }

        saveInterfaceName(netType, foundInterface);

        return foundInterface;
    }

    /**
     * Returns the name of the one active interface whose name is not mapped to any connection
     * type, or null when zero or several are unmapped; e.g. active wlan0 and rmnet0 with wlan0
     * mapped to WIFI gives rmnet0.
     */
    private static String filterKnownInterfaces(ArrayList<NetworkInterfaceData> activeInterfaces)
    {
        int numOfInterfaces = 0;
        String res = null;

        for(NetworkInterfaceData iface : activeInterfaces)
        {
            String ifaceName = iface.m_networkInterface.getName();
            if(!m_interfaceNames.containsValue(ifaceName))
            {
                numOfInterfaces++;
                res = ifaceName;
            }
        }

        if(numOfInterfaces == 1)
        {
            LOG.d("NetworkInterfaceFinder: filtered active interfaces");
            return res;
        }

        return null;
    }

    /**
     * Resolution order: a lone active interface wins, then a unique unmapped one, then, for Wi-Fi
     * only, an IP match.
     */
    private static String findInterfaceName(WeFiDataConnectionType netType, ArrayList<NetworkInterfaceData> activeInterfaces)
    {
        if(activeInterfaces.size() == 1)
        {
            // With exactly one candidate its name is returned even if another type already maps to
            // it.
            return activeInterfaces.get(0).m_networkInterface.getName();
        }

        String interfaceName = filterKnownInterfaces(activeInterfaces);
        if(!TextUtils.isEmpty(interfaceName))
        {
            return interfaceName;
        }

        if(WeFiDataConnectionType.WIFI.equals(netType))
        {
            String wifiIp = OsObjects.factory().wifiCmds().getIpAsStr();
            for(NetworkInterfaceData iface : activeInterfaces)
            {
                // Compares the textual form of the interface's chosen IPv4 address with the Wi-Fi
                // IP string; the first equal interface wins.
                if(iface.m_ip.getHostAddress().equals(wifiIp))
                {
                    LOG.d("NetworkInterfaceFinder: filtered active interfaces by IP");
                    return iface.m_networkInterface.getName();
                }
            }
        }

        // interfaceName is null or empty at this point, so reaching here means no interface was
        // chosen.
        return interfaceName;
    }

    /**
     * A missing NetworkInfo for the type is treated as not connected.
     */
    private static boolean isInterfaceConnected(WeFiDataConnectionType netType)
    {
        ConnectivityMngrItf connectivityManager = OsObjects.factory().connectivityMngr();

        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(netType);
        if(null == networkInfo)
        {
            LOG.d("NetworkInterfaceFinder: cannot find NetworkInfo for interface type ", netType);
            return false;
        }

        if(Logger.isLevelAllowed(LogSection.Statistics, 2))
        {
            LOG.v("NetworkInterfaceFinder: requested network info: ", networkInfo);
        }

        return networkInfo.isConnected();
    }

    /**
     * Threshold for the failure branch below, doubled each time it is reached; with the start
     * value 20 the branch runs at the 20th and then the 40th consecutive failure.
     */
    private static int NUM_OF_SOCKET_EXCEPTIONS_TO_REPORT = 20;
    private static int s_numOfSocketExceptions = 0;

    /**
     * Builds one entry per interface that has at least one non-loopback IPv4 address, pairing it
     * with the first such address. When an exception is caught, the entries collected before it
     * are still returned.
     */
    private static ArrayList<NetworkInterfaceData> getActiveInterfaces()
    {
        // Log all network interfaces
        final ArrayList<NetworkInterfaceData> activeNetworkInterfaces = new ArrayList<>();
        Enumeration<NetworkInterface> networkInterfaceEnum;
        int ifaceCounter = 1;
        try
        {
            networkInterfaceEnum = NetworkInterface.getNetworkInterfaces();

            // A null enumeration leaves the list empty.
            if(null != networkInterfaceEnum)
            {
                while (networkInterfaceEnum.hasMoreElements())
                {
                    NetworkInterface netIface = networkInterfaceEnum.nextElement();
                    Enumeration inetAddresses = netIface.getInetAddresses();
                    String textInetAddresses = "";

                    if (inetAddresses != null)
                    {
                        while (inetAddresses.hasMoreElements())
                        {
                            InetAddress ip = (InetAddress) inetAddresses.nextElement();
                            boolean isLoop = ip.isLoopbackAddress();
                            textInetAddresses +=
                                    ", [" + ip.toString() + "(" + isLoop + "," + ip.getClass().getSimpleName() + ")]";

                            // The exact class check keeps only IPv4 addresses. The break keeps one
                            // entry per interface, so findInterfaceName counts interfaces rather
                            // than addresses.
                            if (!isLoop && Inet4Address.class.equals(ip.getClass()))
                            {
                                NetworkInterfaceData ifData = new NetworkInterfaceData(netIface, ip);
                                activeNetworkInterfaces.add(ifData);

                                break;
                            }
                        }
                    }

                    // Every interface is logged, including those without a usable address,
                    // together with all the addresses seen on it.
                    LOG.d("getActiveInterfaces: ",
                            ifaceCounter++, ") name=", netIface.getName(), ", inetAddresses=", textInetAddresses);
                }
            }
            // Reset after a successful enumeration, so the counter measures consecutive failures
            // only.
            s_numOfSocketExceptions = 0;
        }
        catch (SocketException socketExp)
        {
            s_numOfSocketExceptions++;

            if (s_numOfSocketExceptions == NUM_OF_SOCKET_EXCEPTIONS_TO_REPORT)
            {
                NUM_OF_SOCKET_EXCEPTIONS_TO_REPORT *= 2;

                ConnectivityMngrItf connectivityManager = OsObjects.factory().connectivityMngr();

                BaseUtilExt.buildStr("numOfSocketExceptions=", s_numOfSocketExceptions,
                        ", all network info= ", connectivityManager.getAllNetworkInfo());
            }
        }
        catch (NullPointerException nullPointerEx)
        {
            LOG.e("NetworkInterfaceFinder.getActiveInterfaces - NullPointerException, ", nullPointerEx.getMessage(),
                    "\nstack trace - ", nullPointerEx.getStackTrace());
        }
        catch (Throwable error)
        {

        }

        return activeNetworkInterfaces;
    }

    /**
     * Holds an interface together with the single IPv4 address chosen for it; the fields are read
     * directly by the enclosing finder.
     */
    public static class NetworkInterfaceData
    {
        NetworkInterface m_networkInterface;
        InetAddress      m_ip;

        public NetworkInterfaceData(NetworkInterface networkInterface, InetAddress ip)
        {
            m_networkInterface = networkInterface;
            m_ip = ip;
        }

        @Override
        public String toString()
        {
            return BaseUtilExt.buildStr("Net Ifes: ", m_networkInterface, ", ip: ", m_ip);
        }
    }
}

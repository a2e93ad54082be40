/*
 * Wraps an Android WifiInfo snapshot, which may be null, behind the WiFiData interface, and each
 * getter returns a fixed fallback when there is no snapshot. The MAC address is cached in a static
 * field shared by every instance. getMacAddress first tries the cache, then the file
 * WeFiWiFiMgr.s_macFile, then the current WifiInfo. A value taken from WifiInfo is written to that
 * file only if no file exists yet.
 */
package com.bratenor.infra.wifi;

import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import com.bratenor.ext.util.infra.GlobalExt;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.os.factories.WeFiWiFiMgr;
import com.bratenor.util.infra.Global;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.types.Ssid;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class WeFiWiFiData implements WiFiData
{
    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.WiFi);

    private WifiInfo m_wInf;
    /**
     * Shared by all instances; null or empty means no MAC known yet. It is set by loadMacFromFile
     * or from WifiInfo in getMacAddress.
     */
    private static String s_lastKnownMac = null;

    public WeFiWiFiData(WifiInfo wInf)
    {
        m_wInf= wInf;
    }

    @Override
    public String getBSSID()
    {
        if (null==m_wInf) return null;

        String res= m_wInf.getBSSID();
        // Null, malformed and all-zero BSSIDs become null, so callers see one "unknown" value.
        if (!isValidMac(res))
            return null;
        return res;
    }

    @Override
    public NetworkInfo.DetailedState getDetailedState()
    {
        // With no snapshot the state is reported as DISCONNECTED; otherwise it is mapped from the
        // supplicant state by the platform.
        if (null==m_wInf)
            return NetworkInfo.DetailedState.DISCONNECTED;
        else
            return WifiInfo.getDetailedStateOf(getSupplicantState());
    }

    @Override
    public int getIpAddress()
    {
        if (null==m_wInf) return 0;
        return m_wInf.getIpAddress();
    }

    @Override
    public int getLinkSpeed()
    {
        if (null==m_wInf) return WifiInfo.LINK_SPEED_UNKNOWN;
        return m_wInf.getLinkSpeed();
    }

    @Override
    public String getMacAddress()
    {
        // Fills the cache from the file first, so a stored MAC takes priority over the one
        // WifiInfo reports.
        updateLastKnownMac();

        // The WifiInfo value is cached as-is, without isValidMac, and saveMacToFile writes it only
        // if it is non-empty.
        if (TextUtils.isEmpty(s_lastKnownMac) && null!=m_wInf)
        {
            s_lastKnownMac= m_wInf.getMacAddress();
            saveMacToFile();
        }

        return s_lastKnownMac;
    }

    @Override
    public int getNetworkId()
    {
        LOG.d("WeFiWiFiData.getNetworkId: m_wInf", (null==m_wInf? "==null" : "!=null"), ", retval=",
                (null==m_wInf? "-1" : String.valueOf(m_wInf.getNetworkId())));

        // -1 with no snapshot; isConnected depends on this being negative.
        if (null==m_wInf) return -1;
        return m_wInf.getNetworkId();
    }

    @Override
    public int getRssi()
    {
        // -200 is returned when there is no snapshot.
        if (null==m_wInf) return -200;
        return m_wInf.getRssi();
    }

    @Override
    public Ssid getSSID()
    {
        // Starts from EMPTY_SSID, so a null snapshot still yields a non-null Ssid.
        Ssid ssid= Global.EMPTY_SSID;
        if (null!=m_wInf)
        {
            ssid= GlobalExt.fromString(m_wInf.getSSID());
        }

        return ssid;
    }

    @Override
    public SupplicantState getSupplicantState()
    {
        if (null==m_wInf) return SupplicantState.UNINITIALIZED;
        return m_wInf.getSupplicantState();
    }

    @Override
    public boolean isConnected()
    {
        // Connected means a network id of 0 or more, so a missing snapshot (-1) counts as not
        // connected; each call also logs through getNetworkId.
        return (getNetworkId()>=0);
    }

    @Override
    public String toString()
    {
        if (null==m_wInf) return null;
        return m_wInf.toString();
    }


    /**
     * Checks only the length, the number of colon-separated tokens and the all-zero case. For
     * example, "aa:bb:cc:dd:ee:ff" has 17 characters and 6 tokens, and its first token is not
     * "00", so it passes; "00:00:00:00:00:00" fails.
     */
    private boolean isValidMac(String mac)
    {
        if (TextUtils.isEmpty(mac) || mac.length() != 17)
        {
            return false;
        }
        else
        {
            StringTokenizer st= new StringTokenizer(mac, ":");
            if (st.countTokens() == 6)
            {
                boolean allZerros= true;
                while (st.hasMoreTokens())
                {
                    // Stops at the first token that is not "00".
                    if (!"00".equals(st.nextToken()))
                    {
                        allZerros= false;
                        break;
                    }
                }

                return (!allZerros);
            }
        }

        return false;
    }

    private void loadMacFromFile()
    {
        if (WeFiWiFiMgr.s_macFile.exists())
        {
            FileInputStream fis= null;
            BufferedReader buffreader = null;
            String mac= null;

            try
            {
                // Only the first line of the file is read as the MAC.
                fis= new FileInputStream(WeFiWiFiMgr.s_macFile);

                final InputStreamReader inputreader = new InputStreamReader(fis);
                buffreader = new BufferedReader(inputreader);
                mac= buffreader.readLine();
            }
            catch (Throwable e)
            {
                ErrorReportsMngr.errorReport(e, "Can't read file: " + WeFiWiFiMgr.s_macFile);
            }
            finally
            {
                try
                {
                    if (null!=fis) fis.close();
                    if (null!=buffreader) buffreader.close();
                }
                catch (IOException e)
                {
                    LOG.e(e.toString());
                }
            }

            // A null mac (read failure or empty file) also fails here and deletes the file.
            if (isValidMac(mac))
            {
                s_lastKnownMac= mac;
            }
            else
            {
                // bad mac in file
                WeFiWiFiMgr.s_macFile.delete();
            }
        }
    }

    private void saveMacToFile()
    {
        // An existing file is kept as it is, so the first saved MAC persists across instances and
        // runs.
        if (!TextUtils.isEmpty(s_lastKnownMac) && !WeFiWiFiMgr.s_macFile.exists())
        {
            FileOutputStream fos= null;

            try
            {
                fos= new FileOutputStream(WeFiWiFiMgr.s_macFile);
                // The bytes are written in the platform default charset with no newline, which
                // readLine in loadMacFromFile reads back whole.
                fos.write(s_lastKnownMac.getBytes());
            }
            catch (Throwable e)
            {
                ErrorReportsMngr.errorReport(e, "Can't write to file: " + WeFiWiFiMgr.s_macFile);
            }
            finally
            {
                try
                {
                    if (null!=fos) fos.close();
                }
                catch (IOException e)
                {
                    LOG.e(e.toString());
                }
            }
        }
    }

    private void updateLastKnownMac()
    {
        // Disk is read only while the cache is empty; once the cache is set, later calls skip the
        // file.
        if (TextUtils.isEmpty(s_lastKnownMac))
        {
            loadMacFromFile();
        }
    }
}

package com.bratenor.engine;

import com.bratenor.infra.BroadcastExtraData;
import com.bratenor.infra.wifi.WiFiState;
import com.bratenor.types.Bssid;

/**
 * What a Wi-Fi broadcast resolved to: the BSSID and Wi-Fi state that the event receivers read
 * from the broadcast, with the log line that describes it. Two results are the same event when
 * their BSSID and state are equal (the log line does not count).
 */
public class BroadcastWiFiData extends BroadcastExtraData
{
    private final Bssid m_bssid;
    private WiFiState m_wifiState;
    private String m_logInfo;
    private final boolean m_removeLogsOfSameNetEventType;

    public BroadcastWiFiData(Bssid bssid, WiFiState wifiState)
    {
        this(bssid, wifiState, "");
    }

    public BroadcastWiFiData(Bssid bssid, WiFiState wifiState, String logInfo)
    {
        this(bssid, wifiState, logInfo, true);
    }

    public BroadcastWiFiData(Bssid bssid, WiFiState wifiState, String logInfo, boolean removeLogsOfSameNetEventType)
    {
        m_bssid = bssid;
        m_wifiState = wifiState;
        m_logInfo = logInfo;
        m_removeLogsOfSameNetEventType = removeLogsOfSameNetEventType;
    }

    public Bssid bssid()
    {
        return m_bssid;
    }

    public WiFiState wifiState()
    {
        return m_wifiState;
    }

    public void setWifiState(WiFiState wifiState)
    {
        m_wifiState = wifiState;
    }

    public void setLogInfo(String logInfo)
    {
        m_logInfo = logInfo;
    }

    public boolean removeLogsOfSameNetEventType()
    {
        return m_removeLogsOfSameNetEventType;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof BroadcastWiFiData))
            return false;
        BroadcastWiFiData other = (BroadcastWiFiData) o;
        return m_wifiState == other.m_wifiState
                && (m_bssid == null ? other.m_bssid == null : m_bssid.equals(other.m_bssid));
    }

    @Override
    public int hashCode()
    {
        return 31 * (m_bssid == null ? 0 : m_bssid.hashCode()) + (m_wifiState == null ? 0 : m_wifiState.hashCode());
    }

    @Override
    public String toString()
    {
        return "WiFiState=" + m_wifiState + " bssid=" + m_bssid + (m_logInfo == null || m_logInfo.isEmpty() ? "" : " " + m_logInfo);
    }
}

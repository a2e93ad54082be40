/*
 * Holds the engine's changeable run state: plain fields with getters and setters, plus one
 * TrafficData history per interface type, kept in a list sized once by the constructor. Histories
 * are found by the type's ordinal, so the largest type given at construction decides which types
 * can be recorded; measurements for larger types are dropped. resetWiFiConnectionParameters clears
 * only the Wi-Fi side (internet result, end reason, Wi-Fi traffic) and leaves the server state,
 * location, last attempted BSSID and cell flag unchanged.
 */
package com.bratenor.engine;

import com.bratenor.sdk.common.TrafficMeasurement;
import com.bratenor.sdk.common.WeFiConnectEndReason;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.sdk.common.WeFiLocation;
import com.bratenor.sdk.common.ZennoViaInternetStatus;
import com.bratenor.types.Bssid;

import java.util.ArrayList;

import srvr.TDravaNoProgress;

/**
 * The engine's own running state: the internet check result, how the last connection ended, the
 * server talk progress, the location, and the traffic history of each data interface.
 */
public class EngineState
{
    /** One history per interface type, indexed by ordinal up to the largest type. */
    private final ArrayList<TrafficData> m_trafficData = new ArrayList<TrafficData>();
    private ZennoViaInternetStatus m_inetRes = ZennoViaInternetStatus.WF_INTERNET_UNKNOWN;
    private WeFiConnectEndReason m_connectEndReason = WeFiConnectEndReason.UNKNOWN;
    private TDravaNoProgress m_srvrState = TDravaNoProgress.STP_NONE;
    private WeFiLocation m_location;
    private Bssid m_lastConnectAttemptBssid;
    private boolean m_stayingOnCell;
    /**
     * Starts at Long.MIN_VALUE, below any real time, until setLastRoundEndTime is called.
     */
    private long m_lastRoundEndTime = Long.MIN_VALUE;

    public EngineState(WeFiDataConnectionType maxType)
    {
        // The bound is inclusive: a maxType of ordinal 3 adds four histories, for ordinals 0 to 3,
        // so maxType itself gets one.
        for (int i = 0; i <= maxType.ordinal(); i++)
        {
            m_trafficData.add(new TrafficData());
        }
    }

    /**
     * Synchronized on this object; a type without a history, for which getTrafficData returns
     * null, is ignored and the list never grows.
     */
    public synchronized void addTrafficMeasurement(WeFiDataConnectionType type, TrafficMeasurement measurement)
    {
        TrafficData data = getTrafficData(type);
        if (data != null)
        {
            data.add(measurement);
        }
    }

    /** Null for a type above the largest one given to the constructor. */
    public TrafficData getTrafficData(WeFiDataConnectionType type)
    {
        return type.ordinal() < m_trafficData.size() ? m_trafficData.get(type.ordinal()) : null;
    }

    public ArrayList<TrafficData> getAllTrafficData()
    {
        // Returns the list itself, so callers see the live histories and can change them.
        return m_trafficData;
    }

    /** Forgets the results of the last Wi-Fi connection before a new one. */
    public void resetWiFiConnectionParameters()
    {
        m_inetRes = ZennoViaInternetStatus.WF_INTERNET_UNKNOWN;
        m_connectEndReason = WeFiConnectEndReason.UNKNOWN;
        TrafficData wifi = getTrafficData(WeFiDataConnectionType.WIFI);
        if (wifi != null)
        {
            // Clears the Wi-Fi history in place; the same TrafficData object stays in the list.
            wifi.clear();
        }
    }

    public ZennoViaInternetStatus inetRes()
    {
        return m_inetRes;
    }

    public void setInetRes(ZennoViaInternetStatus inetRes)
    {
        m_inetRes = inetRes;
    }

    public WeFiConnectEndReason connectEndReason()
    {
        return m_connectEndReason;
    }

    public void setConnectEndReason(WeFiConnectEndReason reason)
    {
        m_connectEndReason = reason;
    }

    public TDravaNoProgress srvrState()
    {
        return m_srvrState;
    }

    public void setSrvrState(TDravaNoProgress srvrState)
    {
        m_srvrState = srvrState;
    }

    public WeFiLocation getLocation()
    {
        return m_location;
    }

    public void setLocation(WeFiLocation location)
    {
        m_location = location;
    }

    public Bssid lastConnectAttemptBssid()
    {
        return m_lastConnectAttemptBssid;
    }

    public void setLastConnectAttemptBssid(Bssid bssid)
    {
        m_lastConnectAttemptBssid = bssid;
    }

    public boolean stayingOnCell()
    {
        return m_stayingOnCell;
    }

    public void setStayingOnCell(boolean stayingOnCell)
    {
        m_stayingOnCell = stayingOnCell;
    }

    public void setLastRoundEndTime(long time)
    {
        m_lastRoundEndTime = time;
    }
}

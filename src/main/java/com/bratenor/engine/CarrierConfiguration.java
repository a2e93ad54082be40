package com.bratenor.engine;

import com.bratenor.sdk.common.ProvisionClientMode;

/**
 * The values that the carrier's provisioning file gives the engine: the rx and latency thresholds
 * with their times, and the client mode the server asks for (DONT_CARE unless a file names one).
 */
public class CarrierConfiguration
{
    private long m_rxTrsh = -1;
    private long m_rxTrshTime = -1;
    private long m_latencyTrsh = -1;
    private long m_latencyTrshTime = -1;
    private ProvisionClientMode m_monitorMode = ProvisionClientMode.DONT_CARE;

    public long getRxTrsh() { return m_rxTrsh; }
    public void setRxTrsh(long value) { m_rxTrsh = value; }

    public long getRxTrshTime() { return m_rxTrshTime; }
    public void setRxTrshTime(long value) { m_rxTrshTime = value; }

    public long getLatencyTrsh() { return m_latencyTrsh; }
    public void setLatencyTrsh(long value) { m_latencyTrsh = value; }

    public long getLatencyTrshTime() { return m_latencyTrshTime; }
    public void setLatencyTrshTime(long value) { m_latencyTrshTime = value; }

    public ProvisionClientMode getMonitorMode() { return m_monitorMode; }
    public void setMonitorMode(ProvisionClientMode mode) { m_monitorMode = mode; }
}

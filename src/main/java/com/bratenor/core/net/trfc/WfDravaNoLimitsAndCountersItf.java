package com.bratenor.core.net.trfc;

/**
 * The server talker's side of traffic reduction: given the limits checker and the configured
 * server-talk intervals.
 */
public interface WfDravaNoLimitsAndCountersItf
{
    void SetDravaNoLimitsItf(WfDravaNoLimitsItf limits);

    void SetMaxDstSinceLastTalkMeters(int meters);

    void SetMaxTimeSinceLastTalkCellMins(int minutes);

    void SetMaxTimeSinceLastTalkWifiMins(int minutes);

    void SetMinTimeSinceLastTalkMins(int minutes);
}

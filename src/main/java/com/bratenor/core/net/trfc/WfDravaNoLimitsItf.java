package com.bratenor.core.net.trfc;

/**
 * Tells the server talker whether a daily traffic limit is reached (WfTrafficReductionLimitsAndCounters).
 */
public interface WfDravaNoLimitsItf
{
    boolean IsLimitReached(TTrafficReductionLimits type);
}

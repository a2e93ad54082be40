package com.bratenor.time;

import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * Registered through TimeFactoryItf.AddTimePollingThreadObserver to receive periodic polling
 * callbacks.
 */
public interface WfTimePollingThreadObserverItf extends WfUnknownItf
{
    /// <summary>
    /// Called periodically when there's a registered observer
    /// </summary>
    /// <param name="timeMillis">The time in millis when the event occurred</param>
    public void TimePollingThread_OnPolling(long timeMillis);
}

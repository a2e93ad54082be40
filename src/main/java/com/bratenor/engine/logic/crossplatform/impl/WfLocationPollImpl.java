/*
 * Gives the engine the time stamp of the last known location, taken from the location detector.
 */
package com.bratenor.engine.logic.crossplatform.impl;

import com.bratenor.infra.location.WeFiLocationDetector;
import com.bratenor.sdk.common.WeFiLocation;
import com.bratenor.types.loc.WfLocationPollItf;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

public class WfLocationPollImpl implements WfLocationPollItf
{
    private final static LoggerWrapper LOG = LoggerWrapper.getLogger (LogSection.CROSS_IMPL);

    @Override
    public long GetLocationTime()
    {
        //
        // Search for any location information
        //
        long ret = 0;
        // With no stored location, 0 is returned, so callers must treat 0 as meaning no location
        // rather than as a real time.
        WeFiLocation loc = WeFiLocationDetector.getLastLocation ();
        if (loc != null)
            ret = loc.getOriginalTime ();
        // The log formats even the 0 fallback as a local time, and it includes the location
        // object, which may be null.
        LOG.d ("WfLocationPollImpl.GetLocationTime returns " + WeFiTimeType.DAY_MONTH_Y_TIME_MS.localTimeFromUtcMillis(ret), ", location=", loc);
        return ret;
    }
}

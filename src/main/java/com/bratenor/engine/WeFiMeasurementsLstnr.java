package com.bratenor.engine;

import com.bratenor.sdk.common.ZennoViaInternetStatus;
import com.bratenor.types.core.AccessPointItf;

/**
 * Told by the internet detector when a test of the current access point starts and what it found.
 */
public interface WeFiMeasurementsLstnr
{
    void onInternetTestStart(AccessPointItf currentAp);

    void onInternetTestResults(AccessPointItf testedAp, ZennoViaInternetStatus inetRes);
}

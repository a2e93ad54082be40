package com.bratenor.cpb;

import com.bratenor.types.dtct.TServiceDetectorResult;

/**
 * Receives the result of captive detection through a single callback.
 */
public interface ICaptiveWebViewCallback {
    /**
     * Called with the captive detection result.
     */
    void onCaptiveResult(final TServiceDetectorResult dtctRes);
}

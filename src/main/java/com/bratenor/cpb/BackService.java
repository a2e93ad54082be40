package com.bratenor.cpb;

import com.bratenor.types.dtct.TServiceDetectorResult;

/**
 * The captive-portal bypass service (in no file; only the member that app.dispatch2.DispatchedTask
 * calls): it keeps the last service-detection result handed to it.
 */
public class BackService {
    private volatile TServiceDetectorResult detectorResult;

    /** The service detector's result for the current network reaches the service (kind 26). */
    public static void setDetectorResult(BackService service, TServiceDetectorResult result) {
        if (service != null) {
            service.detectorResult = result;
        }
    }
}

/*
 * Callback contract that delivers one service-detection outcome in a single call: result,
 * connected flag, username, error, connect details, response code and captive status.
 */
package app.detect;

import com.bratenor.types.dtct.TAutoModeCaptiveStatus;
import com.bratenor.types.dtct.TServiceDetectorResult;
import com.bratenor.util.lang.lang.WfUnknownItf;

public interface ServiceDetectorListener extends WfUnknownItf {

    void ServiceDetector_OnResult(final TServiceDetectorResult result,
						   final boolean connected,
						   final String username,
						   final int error,
						   final ConnectResult connectResult,
						   final long responseCode,
						   final TAutoModeCaptiveStatus captiveState);

}

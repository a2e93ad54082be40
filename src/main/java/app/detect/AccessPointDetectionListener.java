/*
 * Callback contract for access-point detection: implementers are told when detection starts and
 * receive its result with an error code.
 */
package app.detect;

import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.dtct.TServiceDetectorResult;
import com.bratenor.util.lang.lang.WfUnknownItf;

public interface AccessPointDetectionListener extends WfUnknownItf {

    void DetectionResults(AccessPointItf ap, TServiceDetectorResult result, int errorCode);

    void DetectionStarted(AccessPointItf ap);
}

package app.detect;

import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * Empty marker interface that adds no methods to WfUnknownItf.
 */
public interface DetectorEventBase extends WfUnknownItf {
}

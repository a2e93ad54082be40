package wifi.reporting;

import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * The core's server talker (srvr.DravaNo), as CoreFactory hands it out.
 */
public interface DravaNoItf extends WfUnknownItf
{
}

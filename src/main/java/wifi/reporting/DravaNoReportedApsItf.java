package wifi.reporting;

import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * The record of the access points already reported to the server in topology requests
 * (ReportedApSender), as CoreFactory hands it out.
 */
public interface DravaNoReportedApsItf extends WfUnknownItf
{
}

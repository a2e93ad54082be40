package wifi.reporting;

import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * The record of access points reported to the server (ReportedApSender), as CoreFactory hands it
 * out.
 */
public interface DravaNoReportedApsItf extends WfUnknownItf
{
}

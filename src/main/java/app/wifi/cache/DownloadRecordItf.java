/*
 * Marker interface for download records, adding no members to WfUnknownItf.
 */
package app.wifi.cache;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface DownloadRecordItf extends WfUnknownItf {}

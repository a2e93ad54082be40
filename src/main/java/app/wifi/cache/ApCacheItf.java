/*
 * Marker interface for the AP cache, adding no members to WfUnknownItf.
 */
package app.wifi.cache;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface ApCacheItf extends WfUnknownItf {  }

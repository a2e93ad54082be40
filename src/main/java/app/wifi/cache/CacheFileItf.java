/*
 * Marker interface for cache files, adding no members to WfUnknownItf.
 */
package app.wifi.cache;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface CacheFileItf extends WfUnknownItf {}

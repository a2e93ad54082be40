/*
 * Marker interface that adds no members of its own beyond WfUnknownItf.
 */
package app.config;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface ConfigMarker extends WfUnknownItf {
}

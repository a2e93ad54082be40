package app.config;

import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * Marker interface for a node of the config tree.
 */
public interface ConfigNode extends WfUnknownItf
{
}

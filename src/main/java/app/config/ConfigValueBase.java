package app.config;

import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * Marker interface for a config value.
 */
public interface ConfigValueBase extends WfUnknownItf
{
}

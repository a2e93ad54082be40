package app.config;

/**
 * A change listener paired with the path it watches
 */
public final class ConfigWatcher
{
   public ConfigChangeListener listener;
   public String path;
}

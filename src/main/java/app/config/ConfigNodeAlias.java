package app.config;

/**
 * A node in a config tree.
 */
public interface ConfigNodeAlias extends ConfigNode
{
}

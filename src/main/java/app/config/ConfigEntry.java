/*
 * Mutable holder pairing a config key with its binding and default value.
 */
package app.config;

public final class ConfigEntry {
    public String key;
    public ConfigValueBase binding;
    public ConfigValue defaultValue;
}

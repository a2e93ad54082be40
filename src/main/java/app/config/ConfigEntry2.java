/*
 * One entry as writeBranch reads it: key and typed data, plus valueRef.
 */
package app.config;

 public final class ConfigEntry2 
{
   public String key;
   public ConfigValue data;
   public ConfigValueBase valueRef;
}

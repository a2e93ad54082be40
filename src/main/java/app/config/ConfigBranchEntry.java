/*
 * Pairs a path string with the ConfigBranchImpl tree it names.
 */
package app.config;

public final class ConfigBranchEntry
{
   public String             path;
   public ConfigBranchImpl     branch;
}

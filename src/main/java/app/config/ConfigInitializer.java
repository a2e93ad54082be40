/*
 * Callback interface whose implementer sets up the branches of a given config node.
 */
package app.config;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface ConfigInitializer extends WfUnknownItf
{
   /** initialize branches of node */
   public void WfConfigInit_InitBranches(final ConfigNode node);
}

package app.config;

import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * A listener to listen to value changes of a config branch. 
 */
public interface ConfigChangeListener extends WfUnknownItf
{
   /** Invoked when a new config value is created */
   public void WfConfig_OnValueCreated (String path, ConfigValueBase pItem);
   /** Invoked when a config value is removed */
   public void WfConfig_OnValueRemoved (String path, ConfigValueBase pItem);
   /** Invoked when a config value is changed */
   public void WfConfig_OnValueChanged (String path, ConfigValueBase pItemOld, ConfigValueBase pItemNew);

}

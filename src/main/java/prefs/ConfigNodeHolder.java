package prefs;

import app.config.ConfigBranch;

import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * Holds one branch. Close acts only while isOpen() reports true.
 */
public final class ConfigNodeHolder implements WfUnknownItf
{
    public ConfigBranch node;
    
    public ConfigNodeHolder()
    {
    }
    
    public void Close()
    {
        if (node != null && node.isOpen())
        {
            node.Close();
        }
    }
}

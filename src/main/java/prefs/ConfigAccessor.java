/*
 * Reads fixed branches of a WfConfig tree: preferences plus a premium deny period, a whitelist of
 * names, the runtime and confidential branches, and premium provider accounts. Each getter looks
 * its path up without creating it. Required branches raise WfException when absent, while a
 * missing premium branch just yields an empty holder. Getters that read values open the branch,
 * its list and each item, then close them in a finally block, innermost first. Getters that return
 * a branch hand it over unopened, and the deny period is cached in a static field shared by every
 * instance.
 */
package prefs;

import app.config.ConfigBranch;
import app.config.ConfigNode;
import app.config.WfConfig;
import app.core.TaggedHolder;
import app.network.ConfigKeyListImpl;
import app.util.ChainedBitSet;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import java.util.ArrayList;
import java.util.Map;

/**
 * Reads branches under "/wefi". store is cast to WfConfig, so any other ConfigNode fails with
 * a ClassCastException.
 */
public final class ConfigAccessor implements WfUnknownItf
{
    /**
     * Zero means not yet loaded; getPreferences fills it once and later calls reuse it. A stored
     * value of 0 leaves it at zero, so the branch is read again on the next call.
     */
    public static long premiumDenyPeriod = 0;
            
    public ConfigNode store;
        
    public static ConfigAccessor forStore(ConfigNode aStore)
    {
        ConfigAccessor ret = new ConfigAccessor();
        
        ret.store = aStore;
        
        // The check runs after the assignment, but the instance is dropped when it throws, so a
        // null store never escapes.
        if (ret.store == null)
        {
            throw new IllegalArgumentException();
        }
        
        return ret;
    }

    public ConfigAccessor()
    {
    }
    
    public static boolean getBool(ConfigBranch node, String key, boolean defaultVal) throws WfException
    {
        // The value is stored as a 32-bit integer, so any nonzero value such as 1 or -1 reads as
        // true. A missing key returns defaultVal.
        Integer val = node.GetInt32(key);
        
        if (val == null)
        {
            return defaultVal;
        }
        
        return (val != 0 ? true : false);
    }
    
    public final ChainedBitSet getPreferences() throws WfException
    {
        WfConfig cfg = (WfConfig) store;
        
        ConfigBranch node = cfg.getNodeByPath("/wefi/preferences", false);
        
        if (node == null)
        {
            throw new WfException("Cannot find preferences key");
        }
        
        ConfigBranch params = null;
        
        // Install params are read only while the period is unset; once it is cached, that branch
        // is not touched.
        if (premiumDenyPeriod == 0)
        {
        
            params = cfg.getNodeByPath("/wefi/install_params", false);
            
            if (params == null)
            {
                throw new WfException("Cannot find intall params key");
            }
            
            try
            {
                // Opens only if isOpen() is false and closes only if it is true, mirroring
                // RuntimeConfig.
                if (!params.isOpen())
                {
                    params.Open();
                }
                
                Long p = params.GetInt64("premium_deny_period");
                // Gives 43,200,000 when the key is absent; the int product fits in range and
                // widens to long.
                premiumDenyPeriod = ((null != p) ? p : 1000 * 3600 * 12); // Default to 12 hours
            }
            finally 
            {
                // Closes whenever the branch is open, so params ends closed even if it was already
                // open on entry.
                if (params.isOpen())
                {
                    params.Close();
                }
            }
        }
        
        // The preferences branch is passed on unopened, together with the cached period.
        ChainedBitSet ret = new ChainedBitSet(3);
        
        ret.overflow = node;
        ret.bits = premiumDenyPeriod;
        
        return ret;
    }
    
    public final ArrayList getWhiteList() throws WfException
    {
        WfConfig cfg = (WfConfig) store;
        
        ConfigBranch node = cfg.getNodeByPath("/wefi/white", false);
        
        if (node == null)
        {
            throw new WfException("Cannot find white supplier");
        }
        
        ConfigKeyListImpl wl = null;
        ConfigBranch child = null;
        
        try
        {
            // Opened before getList; the finally block closes it on every exit, including the
            // missing-list throw.
            node.Open();
            
            wl = node.getList("list"); 
            
            if (wl == null)
            {
                throw new WfException("items array not initialized");
            }
            
            wl.Open();
            
            ArrayList<String> ret = new ArrayList<String>();
            
            int sz = wl.children.size();
            
            String name; 
            
            // Null items and items without a name add nothing, and an empty list gives an empty
            // result.
            for(int i=0; i<sz; i++)
            {
                child = wl.getItem(i);
                
                if(child != null)
                {
                    child.Open();
                    name = child.GetString("name");
                    
                    if(name != null)
                    {
                        ret.add(name);
                        child.Close();
                        child = null;
                    }
                }
            }
            return ret;
        }
        finally
        {
            // Closes any item still referenced, then the list, then the branch, innermost first.
            if (child != null)
            {
                child.Close();
            }
            
            if (wl != null)
            {
                wl.Close();
            }
            
            node.Close();
        }
    }

    public final RuntimeConfig getRuntime() throws WfException
    {
        WfConfig cfg = (WfConfig) store;
        
        ConfigBranch node = cfg.getNodeByPath("/wefi/runtime", false);
        
        if (node == null)
        {
            throw new WfException("Cannot find runtime key");
        }
        
        // The branch is wrapped here without being opened.
        RuntimeConfig ret = new RuntimeConfig();        
        ret.node = node;

        return ret;
    }
    
    public final RuntimeConfig getConfidential() throws WfException
    {
        WfConfig cfg = (WfConfig) store;
        
        ConfigBranch node = cfg.getNodeByPath("/wefi/confidential", false);
        
        if (node == null)
        {
            throw new WfException("Cannot find confidential key");
        }
        
        // Same wrapping as getRuntime, applied to the confidential branch.
        RuntimeConfig ret = new RuntimeConfig();        
        ret.node = node;

        return ret;
    }

    public final TaggedHolder loadPremiumProviders() throws WfException
    {
        WfConfig cfg = (WfConfig) store;
        Map proms = BaseUtilExt.createMap();
        Map accNames = BaseUtilExt.createMap();
        
        // Both maps are attached before any lookup, so every early return yields a holder with
        // empty maps rather than null.
        TaggedHolder ret = new TaggedHolder(19, false);

        ret.primary = accNames;
        ret.secondary = proms;
                   
        ConfigBranch node = cfg.getNodeByPath("/wefi/premium", false);
        
        if (node == null)
        {
            return ret;
        }
        
        ConfigBranch child = null;
        ConfigKeyListImpl arr = null;
        
        try
        {
            node.Open();
            
            arr = node.getList("providers");
            
            // Returning inside try still runs the finally block, which closes the branch; closeAll
            // then gets null for both arguments.
            if (arr == null)
            {
                return ret;
            }
            
            arr.Open();
            
            int n = arr.children.size();
            
            for (int i = 0; i < n; i++)
            {            
                child = arr.getItem(i);
                
                // Adds the account stored in this entry to the result
                ret.loadAccount(child);
                
                // Cleared after each successful load, so the finally block sees a non-null child
                // only when loadAccount threw.
                child = null;
            }
        }
        finally
        {
            TaggedHolder.closeAll(child, arr);
            
            node.Close();
        }
        
        return ret;
    }
}

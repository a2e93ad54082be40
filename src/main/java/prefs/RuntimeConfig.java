/*
 * Wraps one configuration branch and reads runtime settings from it: the inet_test sites list, the
 * server_talk child and its polling interval. Open and Close check isOpen() first, so calling
 * either one twice has no extra effect. Each child read opens the child, reads from it and closes
 * it in a finally block. collectVerSites walks the sites list and fetches each item through the
 * adapter.
 */
package prefs;

import app.adapter.TaggedAdapter;
import app.config.ConfigBranch;
import app.network.ConfigKeyListImpl;

import com.bratenor.logger.WfLog;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import java.util.ArrayList;

import verification.VerificationSite;

public final class RuntimeConfig implements WfUnknownItf
{
    public ConfigBranch node;
    
    public RuntimeConfig()
    {
    }

    
    /**
     * Closes only while isOpen() is true, and Open only while it is false, so a repeated call
     * does nothing.
     */
    public void Close()
    {
        if (node != null && node.isOpen())
        {
            node.Close();
        }
    }
    
    public void Open()
    {
        if (node != null && !node.isOpen())
        {
            node.Open();
        }
    }

    /**
     * Returns the "sites" list under "inet_test", or null when the child or the list is absent.
     * With canCreate, getChild and getOrCreateList are tried as fallbacks. A WfException is logged and
     * yields null.
     */
    public TaggedAdapter getVerSites(boolean canCreate)
    {
        // A null node makes openChild throw NullPointerException, which the WfException handler
        // does not catch.
        ConfigBranch src = this.node;
        ConfigBranch n = null;
        TaggedAdapter ret = null;
        
        try
        {
            n = src.openChild("inet_test");
            
            if (n == null && canCreate)
            {
                n = src.getChild("inet_test");
            }
            
            if (n == null)
            {
                return null;
            }
            
            // The child is opened only for the list lookup; the finally block closes it again
            // before the adapter is returned.
            n.Open();
            ConfigKeyListImpl arr = n.getList("sites");
            if (arr == null && canCreate)
            {
                arr = n.getOrCreateList("sites");                
            }
            if (arr != null)
            {
                // Only a list that was found or created yields an adapter; otherwise ret stays
                // null.
                ret = new TaggedAdapter(11, false);
                ret.value = arr;
            }
        }
        catch (WfException e)
        {
            WfLog.Warn("WfRuntimeConfig", new StringBuilder("Failed to get ver-site array: ").append(e.toString()));
        }
        finally
        {
            if (n != null)
            {
                n.Close();
            }
        }
        
        return ret;
    }
    
    public ConfigBranch getServerTalk() throws WfException
    {
        ConfigBranch cfg = this.node;
        
        ConfigBranch stalk = cfg.openChild("server_talk");
        
        if (stalk == null)
        {
            // Unlike getVerSites, a missing child is an error here rather than a null result.
            throw new WfException("Node " + cfg.getPath() + "/server_talk does not exist");
        }
                
        return stalk;
    }

    public long getInterval() throws WfException
    {
        ConfigBranch stalk = getServerTalk();

        try
        {
            stalk.Open();
            
            Long interval = stalk.GetInt64("interval");
            
            // A missing key yields 180,000 (3 * 60 * 1000); the finally block still closes the
            // branch.
            if (interval == null)
            {
                // use default value
                return 3 * 60 * 1000;
            }
            else
            {
                return interval ;
            }
        }
        finally
        {
            stalk.Close();
        }
    }

    public void collectVerSites()
    {
        // canCreate is false, so a missing child or list ends the method without creating
        // anything.
        TaggedAdapter sites = getVerSites(false);
        
        if (sites == null)
        {
            return;
        }
        
        try
        {
            ((ConfigKeyListImpl) sites.value).Open();
            
            ArrayList<VerificationSite> all = new ArrayList<VerificationSite>();
            // The size is read after the list is opened and stays fixed for the loop.
            int n = ((ConfigKeyListImpl) sites.value).children.size();
            for (int i=0; i < n; i++)
            {
                VerificationSite site = sites.fetchSite(i);
                all.add(site);
            }
        }
        catch(WfException e)
        {
            // A failure while fetching any site is logged and stops the loop; the list is still
            // closed afterwards.
            WfLog.Warn("WfRuntimeConfig", new StringBuilder("GetVerSites: ").append(e.toString()));
        }
        finally
        {
            ((ConfigKeyListImpl) sites.value).Close();
        }
    }
}

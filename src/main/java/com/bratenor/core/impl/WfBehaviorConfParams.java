package com.bratenor.core.impl;

import com.bratenor.behave.BehaviorMgrInternalItf;
import com.bratenor.logger.WfLog;
import com.bratenor.util.lang.xcpt.WfException;

import app.config.ConfigChangeListener;
import app.config.WfConfig;
import app.config.ConfigValue;
import app.config.ConfigValueBase;

/**
 * Observes values under the behavior config path. Such values are logged only; none is passed to
 * the behavior manager.
 */
public class WfBehaviorConfParams implements ConfigChangeListener
{
    private static final String MODULE = "BehaviorMgr";
    
    private WfConfig mConf;
    private BehaviorMgrInternalItf mBehaviorMgr;
    
    //-----------------------------factories--------------------------------------------
    
    private static WfBehaviorConfParams instance = null;
    
    public static WfBehaviorConfParams Create(BehaviorMgrInternalItf behaviorMgr)
    {
        // Each call replaces the static instance, so it always holds the most recently created
        // object.
        instance = new WfBehaviorConfParams(behaviorMgr);
        instance.Construct();
        return instance;
    }
    
    //----- static methods -------
    private static String BehaviorConfigPath()
    {
        return "/wefi/runtime/behavior";
    }
    
    //--------------------------------- class code-------------------------------------
    private WfBehaviorConfParams(BehaviorMgrInternalItf behaviorMgr)
    {
        mBehaviorMgr = behaviorMgr;
    }
    
    // ------------------------------------------------------------------------------------
    /**
     *   Description : Update params changes
     */
    // ------------------------------------------------------------------------------------
    private void UpdateParam(String absoluteName, ConfigValueBase value)
    {
        String name = RelativeName(absoluteName);
        String path = Path(absoluteName);
        String behaviorMgrCfgPath = BehaviorConfigPath();
        
        try
        {
            if (path.equals(behaviorMgrCfgPath))
            {
                // Behavior configuration values are not applied
            }
        }
        catch (Throwable t)
        {
            WfLog.Err(MODULE, "UpdateParam: Could not get value of " + name + ". Error was: " + t.toString());
        }
        
        // Requires every delivered value to be a ConfigValue. This cast is outside the try
        // block, so a failure here is not caught by the handler above.
        String valStr = ((ConfigValue) value).text;
        WfLog.Debug(MODULE, "UpdateParam: path=" + path + ", name=" + name + ", value=" + valStr);
    }
    
    // ------------------------------------------------------------------------------------
    /**
     *   Description : Constructor
     */
    // ------------------------------------------------------------------------------------
    private void Construct()
    {
        // Register BehaviorMgr to be an observer to Behavior Mgr params.
        mConf = WfConfig.getInstance();
        
        String wefiConfigPath = BehaviorConfigPath();
        // Register BehaviorMgr upon its own parameters
        try
        {
            // A registration failure is logged, not thrown. Create then still returns an object,
            // but that object never receives value notifications.
            mConf.addListener(wefiConfigPath, this);
        }
        catch (RuntimeException e)
        {
            WfLog.Err(MODULE, "Failed to register a WfConfig observer for Behavior params: " + e);
        }
    }
    
    //--------------------------WfConfigObserver Implementation----------------------
    @Override
    public void WfConfig_OnValueChanged(String key, ConfigValueBase oldValue, ConfigValueBase newValue)
    {
        // Applies the new value; the previous value is not used.
        UpdateParam(key, newValue);
    }
    
    //----------------------WfConfigObserver implementation --------------------------
    @Override
    public void WfConfig_OnValueCreated(String key, ConfigValueBase value)
    {
        UpdateParam(key, value);
    }
    
    //----------------------WfConfigObserver implementation --------------------------
    @Override
    public void WfConfig_OnValueRemoved(String key, ConfigValueBase value)
    {
        WfLog.Debug(MODULE, "WfConfig_OnValueRemoved ignored");
    }
    
    //--------------------------Static utilities -----------------------------------
    
    /**
     * Get the path of the given name, without the last part
     * @param name - given name
     * @return path of the given name, w/o the last part
     */
    private static String Path(String name)
    {
        // Example: "/wefi/runtime/behavior/x" gives "/wefi/runtime/behavior". A name without a
        // slash is returned whole, and "/x" gives the empty string.
        String path  = name;
        int            lastSlash = name.lastIndexOf('/');
        
        if (lastSlash >= 0)
        {
            path = name.substring(0, lastSlash);
        }
        return path;
    }
    
    /**
     * Get the relative name within a full name - only the last part
     * @param name - given name
     * @return only last part of given name
     */
    private static String RelativeName(String name)
    {
        // Example: "/wefi/runtime/behavior/x" gives "x". A name without a slash is returned whole,
        // and a trailing slash gives the empty string.
        int            lastSlash     = name.lastIndexOf('/');
        String relativeName = name;
        
        if (lastSlash >= 0)
        {
            relativeName = name.substring(lastSlash + 1);
        }
        return relativeName;
    }
}

package com.bratenor.engine.logic.crossplatform.impl;

import config.ConfigStore;
import config.WfConfigInitializer;

/**
 * Engine config build provider implementation
 * Currently does nothing
 */
public class WfConfigInitImpl implements WfConfigInitializer
{
    /**
     * Holds no state. WfConfigInit_InitBranches leaves the given store unchanged, so creating this
     * class has no effect.
     */
    public WfConfigInitImpl ()
    {
    }

    //======================================================================================================
    //														Services
    //======================================================================================================

    @Override
    public void WfConfigInit_InitBranches (ConfigStore cfgStore)
    {
        // currently nothing here
    }
}

/*
 * Implements the configuration initializer with an empty branch hook, so any config store passed
 * to it is left unchanged.
 */
package com.bratenor.engine.logic.crossplatform.impl;

import app.config.ConfigNode;
import app.config.ConfigInitializer;

/**
 * Engine config build provider implementation
 * Currently does nothing
 */
public class WfConfigInitImpl implements ConfigInitializer
{
    /**
     * Holds no state, so there is nothing to set up.
     */
    public WfConfigInitImpl ()
    {
    }

    //======================================================================================================
    //														Services
    //======================================================================================================

    @Override
    public void WfConfigInit_InitBranches (ConfigNode cfgStore)
    {
        // currently nothing here
    }
}

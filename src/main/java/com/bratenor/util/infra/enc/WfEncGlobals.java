/*
 * Holds one static encryption factory; SetFactory must run before any GetFactory call, which
 * throws NullPointerException while the field is null.
 */
package com.bratenor.util.infra.enc;

public class WfEncGlobals
{

    private static WfEncFactoryItf mFactory;

    public static WfEncFactoryItf GetFactory()
    {
        WfEncFactoryItf factory = mFactory;
        if (factory == null)
            throw new NullPointerException("Enc factory is NULL");
        return factory;
    }

    public static void SetFactory(WfEncFactoryItf factory)
    {
        mFactory = factory;
    }
}

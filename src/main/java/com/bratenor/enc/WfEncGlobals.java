package com.bratenor.enc;

/**
 * Holds the encryption factory of the SDK; SetFactory must run before GetFactory.
 */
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

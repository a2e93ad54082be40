/*
 * Keeps one process-wide SQLite factory and creates a WeFiSqlLiteFactory the first time GetFactory
 * finds none; both methods synchronize on the class.
 */
package com.bratenor.sqlite;

import com.bratenor.cross.factories.sqllite.WeFiSqlLiteFactory;

//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--//--
public class WfSqliteGlobals
{
    private static WfSqliteFactoryItf mFactory = null;

    public static synchronized WfSqliteFactoryItf GetFactory()
    {
        if (null == mFactory)
        {
            WeFiSqlLiteFactory fct = new WeFiSqlLiteFactory();
            SetFactory(fct);
        }
        return mFactory;
    }

    /**
     * A non-null factory replaces only a null one, so an installed factory can be cleared by
     * passing null but never swapped directly.
     */
    public static synchronized void SetFactory(WfSqliteFactoryItf fct)
    {
        // Note that once set, cannot change SQLLite Factory
        if (null == mFactory || null == fct)
            mFactory = fct;
    }
}

/*
 * Holds the single factory that every factory() caller shares; it is null before init and again
 * after destroy.
 */
package com.bratenor.infra.os.factories;

public class OsObjects {

    private static OsObjectsItf m_unique = null;

    public static void destroy() {
        m_unique = null;
    }

    public static OsObjectsItf factory() {
        return m_unique;
    }

    public static void init(OsObjectsItf factory) {
        m_unique = factory;
    }

}

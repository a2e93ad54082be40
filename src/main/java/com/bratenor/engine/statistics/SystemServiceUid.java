package com.bratenor.engine.statistics;

/**
 * Android system service processes (by their fixed Linux uid) whose traffic can be measured beside
 * the running apps.
 */
enum SystemServiceUid
{
    AID_SYSTEM(1000),
    AID_RADIO(1001),
    AID_MEDIA(1013);

    private final int m_uid;

    SystemServiceUid(int uid)
    {
        m_uid = uid;
    }

    public int uid()
    {
        return m_uid;
    }
}

package com.bratenor.infra;

/**
 * Data a WeFiBroadcastReceiver extracts from a broadcast before handling it. An event flagged
 * "ignore" is dropped by the receiver without calling inReceive.
 */
public abstract class BroadcastExtraData
{
    private boolean m_ignoreThisEvent;

    protected BroadcastExtraData()
    {
        this( false );
    }

    protected BroadcastExtraData( boolean ignoreThisEvent )
    {
        m_ignoreThisEvent = ignoreThisEvent;
    }

    public boolean ignoreThisEvent()
    {
        return m_ignoreThisEvent;
    }

    public void ignoreThisEvent( boolean ignore )
    {
        m_ignoreThisEvent = ignore;
    }
}

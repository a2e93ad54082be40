package com.bratenor.infra;

/**
 * Broadcast extra data that carries only a log line describing the event.
 */
public class BroadcastLogData extends BroadcastExtraData
{
    private final String m_logStr;

    public BroadcastLogData( String logStr )
    {
        this( logStr, false );
    }

    public BroadcastLogData( String logStr, boolean ignoreThisEvent )
    {
        super( ignoreThisEvent );
        m_logStr = logStr;
    }

    @Override
    public String toString()
    {
        return m_logStr;
    }
}

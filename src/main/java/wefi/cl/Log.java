package wefi.cl;

import java.io.Serializable;

/**
 * Log settings of the connect response; serverTime is the server's clock, 0 when not sent.
 */
public class Log implements Serializable
{
    private static final long serialVersionUID = 1L;

    private long serverTime;

    public long getServerTime() { return serverTime; }
    public void setServerTime(long serverTime) { this.serverTime = serverTime; }

    @Override
    public String toString()
    {
        return "Log{serverTime=" + serverTime + '}';
    }
}

package wefi.cl;

import java.io.Serializable;

/**
 * Base class of the server messages; carries the session id in both directions.
 */
public class MessageV10 implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String sessionId;

    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
}

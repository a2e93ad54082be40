package wefi.cl;

/**
 * Base class for server response messages: 0 in error accepts the session id, 1 means the session
 * expired.
 */
public class ResponseV10 extends MessageV10
{
    private static final long serialVersionUID = 1L;

    private int error;

    public int getError() { return error; }
    public void setError(int error) { this.error = error; }
}

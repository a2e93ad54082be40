package wefi.cl;

/**
 * Base class for server request messages
 */
public class RequestV10 extends MessageV10
{
    private static final long serialVersionUID = 1L;

    /**
     * Default is never skip. ReqTopologyV10 overrides this.
     */
    public boolean shouldSkip()
    {
        return false;
    }
}

package app.payment;

/**
 * Shared code and payload fields, both stored as given without validation.
 */
public abstract class ResultBase
{
    public final int code;
    public final Payment payload;

    public ResultBase(final int code, final Payment payload)
    {
        this.code = code;
        this.payload = payload;
    }
}

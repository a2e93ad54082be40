package app.payment;

/**
 * Shared code and payload fields, both stored as given without validation.
 */
public abstract class PurchaseParams
{
    public final int code;
    public final Payment payload;

    public PurchaseParams(final int code, final Payment payload)
    {
        this.code = code;
        this.payload = payload;
    }
}

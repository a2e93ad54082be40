package app.payment;

/**
 * Adds nothing to PurchaseParams; only the subclass type marks the outcome.
 */
public final class CancelResult extends PurchaseParams
{
    public CancelResult(final int code, final Payment payload)
    {
        super(code, payload);
    }
}

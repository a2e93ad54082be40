package app.payment;

/**
 * Adds nothing to PurchaseParams; only the subclass type marks the outcome.
 */
public final class FailureResult extends PurchaseParams
{
    public FailureResult(final int code, final Payment payload)
    {
        super(code, payload);
    }
}

package app.payment;

/**
 * Adds nothing to PurchaseParams; only the subclass type marks the outcome.
 */
public final class TimeoutResult extends PurchaseParams
{
    public TimeoutResult(final int code, final Payment payload)
    {
        super(code, payload);
    }
}

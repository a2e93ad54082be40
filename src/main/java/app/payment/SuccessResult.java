package app.payment;

/**
 * Adds nothing to PurchaseParams; only the subclass type marks the outcome.
 */
public final class SuccessResult extends PurchaseParams
{
    public SuccessResult(final int code, final Payment payload)
    {
        super(code, payload);
    }
}

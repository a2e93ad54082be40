package app.payment;

/**
 * Adds nothing to PurchaseParams; only the subclass type marks the outcome.
 */
public final class TrumanPurchase extends PurchaseParams
{
    public TrumanPurchase(final int code, final Payment payload)
    {
        super(code, payload);
    }
}

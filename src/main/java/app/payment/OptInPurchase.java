package app.payment;

/**
 * Adds nothing to PurchaseParams; only the subclass type marks the outcome.
 */
public final class OptInPurchase extends PurchaseParams
{
    public OptInPurchase(final int productId, final Payment payment)
    {
        super(productId, payment);
    }
}

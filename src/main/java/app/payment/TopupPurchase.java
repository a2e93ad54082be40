package app.payment;

/**
 * Adds nothing to PurchaseParams; only the subclass type marks the outcome.
 */
public final class TopupPurchase extends PurchaseParams
{
    public TopupPurchase(final int productId, final Payment payment)
    {
        super(productId, payment);
    }
}

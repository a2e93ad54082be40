package app.payment;

/**
 * Adds nothing to PurchaseParams; only the subclass type marks the kind of product.
 */
public final class PlanPurchase extends PurchaseParams
{
    public PlanPurchase(final int productId, final Payment payment)
    {
        super(productId, payment);
    }
}

package app.payment;

/**
 * A top-up purchase at checkout, which PurchaseUseCase sends as TopupData. It adds nothing to
 * ResultBase; only the subclass type marks the kind of product.
 */
public final class CancelResult extends ResultBase
{
    public CancelResult(final int productId, final Payment payment)
    {
        super(productId, payment);
    }
}

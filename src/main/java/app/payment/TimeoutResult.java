package app.payment;

/**
 * A reward store purchase, which PurchaseUseCase sends as TopupData. It adds nothing to
 * ResultBase; only the subclass type marks the kind of product.
 */
public final class TimeoutResult extends ResultBase
{
    public TimeoutResult(final int productId, final Payment payment)
    {
        super(productId, payment);
    }
}

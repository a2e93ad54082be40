package app.payment;

/**
 * An ILD promo purchase, which PurchaseUseCase sends as the ILD_PROMO product. It adds nothing to
 * ResultBase; only the subclass type marks the kind of product.
 */
public final class SuccessResult extends ResultBase
{
    public SuccessResult(final int productId, final Payment payment)
    {
        super(productId, payment);
    }
}

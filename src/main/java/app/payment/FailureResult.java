package app.payment;

/**
 * A plan purchase, which PurchaseUseCase sends as PlanData. It adds nothing to ResultBase; only the
 * subclass type marks the kind of product.
 */
public final class FailureResult extends ResultBase
{
    public FailureResult(final int productId, final Payment payment)
    {
        super(productId, payment);
    }
}

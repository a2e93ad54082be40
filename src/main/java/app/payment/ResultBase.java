package app.payment;

/**
 * The product and payment of a purchase (PurchaseUseCase) or tax request (CalculateTaxUseCase);
 * both fields are stored as given without validation.
 */
public abstract class ResultBase
{
    public final int productId;
    public final Payment payment;

    public ResultBase(final int productId, final Payment payment)
    {
        this.productId = productId;
        this.payment = payment;
    }
}

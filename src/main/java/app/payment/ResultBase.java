package app.payment;

/**
 * Shared productId and payment fields, both stored as given without validation.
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

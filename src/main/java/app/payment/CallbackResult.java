package app.payment;

/**
 * A device purchase, which PurchaseUseCase sends as DeviceData with its shipping address (the tax
 * request reads the address's ZIP).
 */
public final class CallbackResult extends ResultBase
{
    /**
     * Extra ShippingAddress reference beside productId and payment, stored without checks.
     */
    public final ShippingAddress shippingAddress;

    public CallbackResult(final int productId, final Payment payment, final ShippingAddress shippingAddress)
    {
        super(productId, payment);
        this.shippingAddress = shippingAddress;
    }
}

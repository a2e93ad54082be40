package app.payment;

public final class DevicePurchase extends PurchaseParams
{
    /**
     * Extra ShippingAddress reference beside productId and payment, stored without checks.
     */
    public final ShippingAddress handler;

    public DevicePurchase(final int productId, final Payment payment, final ShippingAddress handler)
    {
        super(productId, payment);
        this.handler = handler;
    }
}

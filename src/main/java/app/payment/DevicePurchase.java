package app.payment;

public final class DevicePurchase extends PurchaseParams
{
    /**
     * Extra ShippingAddress reference beside code and payload, stored without checks.
     */
    public final ShippingAddress handler;

    public DevicePurchase(final int code, final Payment payload, final ShippingAddress handler)
    {
        super(code, payload);
        this.handler = handler;
    }
}

/*
 * Input for the payment-token use case; the token may be null.
 */
package app.payment

data class PaymentTokenParam (
    val paymentToken: String?,
    val offerAutopay: Boolean
)

/*
 * Profile update that sends a payment token as CreditCardTokenData.
 */
package app.payment

data class UpdateCreditCardToken(
    val paymentToken: String
) : UpdateBase()

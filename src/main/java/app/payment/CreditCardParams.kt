/*
 * Card details for a payment, with the expiry as a Date and an autopay flag.
 */
package app.payment

import java.util.Date

class CreditCardParams(
        val cardOwnerName: String,
        val cardNumber: String,
        val billingZip: String,
        val cvc: String,
        val expirationDate: Date,
        val autoPay: Boolean
) : Payment()

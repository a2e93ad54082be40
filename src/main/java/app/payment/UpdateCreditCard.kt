/*
 * Card update; its expiry Date is formatted with CacheManager.DATE_FORMAT.
 */
package app.payment

import java.util.Date

data class UpdateCreditCard(
    val cardOwnerName: String,
    val cardNumber: String,
    val billingZip: String,
    val cvc: String,
    val expirationDate: Date
) : UpdateBase()

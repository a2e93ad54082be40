/*
 * The payment part of a purchase request, one subclass per way to pay; Gson writes the base
 * class's type key along with each subclass's own keys.
 */
package data.network.model.payment

import com.google.gson.annotations.SerializedName

/**
 * The payment part of a purchase request; type tells the server which subclass fields to read.
 */
open class PaymentDataItem(@field:SerializedName("type") val type: PaymentDataType)

/**
 * Sends the full card with an autopay flag under type CREDIT_CARD, the same type as
 * CreditCardTokenData, so the two differ only in their other keys.
 */
class CreditCardData(
    @field:SerializedName("card_owner_name") val cardOwnerName: String,
    @field:SerializedName("card_number") val cardNumber: String,
    @field:SerializedName("billing_zip") val billingZip: String,
    @field:SerializedName("cvc") val cvc: String,
    @field:SerializedName("expiration_date") val expirationDate: String,
    @field:SerializedName("autopay") val autoPay: Boolean,
) : PaymentDataItem(PaymentDataType.CREDIT_CARD)

class CreditCardTokenData(@field:SerializedName("payment_token") val paymentToken: String) :
    PaymentDataItem(PaymentDataType.CREDIT_CARD)

class TopupCardData(@field:SerializedName("code") val code: String) :
    PaymentDataItem(PaymentDataType.TOPUP_CARD)

class UserBankData(@field:SerializedName("bank_id") val bankId: Int) :
    PaymentDataItem(PaymentDataType.USER_BANK)

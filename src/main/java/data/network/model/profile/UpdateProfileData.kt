/*
 * The items of a profile update request, one subclass per change; each constructor fixes the type
 * Gson writes next to the subclass's own keys.
 */
package data.network.model.profile

import com.google.gson.annotations.SerializedName

class EmailData(@field:SerializedName("email") val email: String) :
    UpdateProfileDataItem(ProfileDataItemType.EMAIL)

/**
 * The confirmation goes out under the key passwordConfirm, in camel case unlike the other keys.
 */
class PasswordData(
    @field:SerializedName("current_password") val currentPassword: String,
    @field:SerializedName("password") val password: String,
    @field:SerializedName("passwordConfirm") val passwordConfirm: String,
) : UpdateProfileDataItem(ProfileDataItemType.PASSWORD)

/**
 * Same keys as the purchase card item minus autopay; both card items here share the CREDIT_CARD
 * type and are told apart only by their other keys.
 */
class CreditCardData(
    @field:SerializedName("card_owner_name") val cardOwnerName: String,
    @field:SerializedName("card_number") val cardNumber: String,
    @field:SerializedName("billing_zip") val billingZip: String,
    @field:SerializedName("cvc") val cvc: String,
    @field:SerializedName("expiration_date") val expirationDate: String,
) : UpdateProfileDataItem(ProfileDataItemType.CREDIT_CARD)

class CreditCardTokenData(@field:SerializedName("payment_token") val paymentToken: String) :
    UpdateProfileDataItem(ProfileDataItemType.CREDIT_CARD)

/**
 * Sent only to switch autopay off, so the type is always CANCEL_AUTOPAY.
 */
class AutoPayData(@field:SerializedName("autopay") val autopay: Boolean) :
    UpdateProfileDataItem(ProfileDataItemType.CANCEL_AUTOPAY)

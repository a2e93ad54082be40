/*
 * Kinds of profile data that an update request can target.
 */
package data.network.model.profile

import com.google.gson.annotations.SerializedName

enum class ProfileDataItemType {
    /**
     * Gson uses these strings, not the constant names, in JSON.
     */
    @SerializedName("email")
    EMAIL,
    @SerializedName("credit_card")
    CREDIT_CARD,
    @SerializedName("password")
    PASSWORD,
    @SerializedName("cancel_autopay")
    CANCEL_AUTOPAY
}

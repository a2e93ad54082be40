/*
 * Payment sources as JSON strings that Gson binds to these constants by their annotated names.
 */
package data.network.model.payment;

import com.google.gson.annotations.SerializedName;

public enum PaymentDataType {

  @SerializedName("topup_card") TOPUP_CARD,
  @SerializedName("balance") BALANCE,
  @SerializedName("saved_credit_card") SAVED_CREDIT_CARD,
  @SerializedName("credit_card") CREDIT_CARD,
  /**
   * The wire name is "promo", not the constant name; Gson matches only the annotated string.
   */
  @SerializedName("promo") PROMO_ITEM,
  @SerializedName("user_bank") USER_BANK,
  @SerializedName("cash") CASH;
}

/*
 * Card brands as carried in JSON; Gson binds each annotated string, such as "Master Card", to its
 * constant.
 */
package data.network.model;

import com.google.gson.annotations.SerializedName;

public enum CreditCardTypeDto {
  @SerializedName("Visa")
  VISA,
  @SerializedName("Master Card")
  MASTER_CARD,
  @SerializedName("Discover")
  DISCOVER,
  @SerializedName("AMEX")
  AMEX;
}

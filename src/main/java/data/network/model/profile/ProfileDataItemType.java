/*
 * Profile item kinds bound by Gson from "email", "credit_card" and "password".
 */
package data.network.model.profile;

import com.google.gson.annotations.SerializedName;

public enum ProfileDataItemType {
  @SerializedName("email") EMAIL,
  @SerializedName("credit_card") CREDIT_CARD,
  @SerializedName("password") PASSWORD;
}

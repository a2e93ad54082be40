/*
 * Product kinds from JSON; "ild" is read into ILD_PROMO, and Gson reads an unlisted string as
 * null.
 */
package data.network.model.payment;

import com.google.gson.annotations.SerializedName;

public enum ProductDataType {
  @SerializedName("plan") PLAN,
  @SerializedName("topup") TOPUP,
  @SerializedName("device") DEVICE,
  @SerializedName("ild") ILD_PROMO;
}

/*
 * Balance states as JSON strings; Gson binds the lowercase names, such as "unlimited", to these
 * constants.
 */
package data.network.model;

import com.google.gson.annotations.SerializedName;

public enum UserBalanceTypeDto {
  @SerializedName("unlimited")
  UNLIMITED,
  @SerializedName("available")
  AVAILABLE,
  @SerializedName("unavailable")
  UNAVAILABLE;
}

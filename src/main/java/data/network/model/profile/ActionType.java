/*
 * Profile action kinds bound by Gson from the strings "form" and "redirect".
 */
package data.network.model.profile;

import com.google.gson.annotations.SerializedName;

public enum ActionType {
  @SerializedName("form") FORM,
  @SerializedName("redirect") REDIRECT;
}

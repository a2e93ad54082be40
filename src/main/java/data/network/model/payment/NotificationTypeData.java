/*
 * Notification channels read from JSON; the wire name "voice" binds to CALL.
 */
package data.network.model.payment;

import com.google.gson.annotations.SerializedName;

public enum NotificationTypeData {

  @SerializedName("sms") SMS,
  @SerializedName("voice") CALL,
  @SerializedName("email") EMAIL;
}

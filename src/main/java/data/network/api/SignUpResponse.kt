/*
 * Response that adds limit details to the shared status fields: whether a limit was reached, a
 * wait time in seconds, the notification types available and the type actually used. Each value is
 * private, read through its own getter, and null whenever the JSON omits it.
 */
package data.network.api

import com.google.gson.annotations.SerializedName
import data.network.model.payment.NotificationTypeData

class SignUpResponse(@field:SerializedName("limit_reached") private val limitReached: Boolean?,
                     @field:SerializedName("time_to_wait") private val timeToWaitSeconds: Int?,
                     @field:SerializedName("available_notification_types") private val availableNotifications: List<NotificationTypeData>?,
                     @field:SerializedName("notification_sent_by") private val notificationSentBy: NotificationTypeData?) : Response() {
    fun getLimitReached(): Boolean? {
        return limitReached
    }

    /**
     * Returns the wait exactly as sent; for example, 90 means a minute and a half, and no unit
     * conversion is done here.
     */
    fun getTimeToWaitSeconds(): Int? {
        return timeToWaitSeconds
    }

    fun getAvailableNotifications(): List<NotificationTypeData>? {
        return availableNotifications
    }

    fun getNotificationSentBy(): NotificationTypeData? {
        return notificationSentBy
    }
}

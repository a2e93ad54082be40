/*
 * Request body in which only phone must be passed, though it may be null. email and esn default to
 * null, so Gson's default settings omit them. The notification type defaults to SMS and
 * device_type to 1.
 */
package data.network.api

import com.google.gson.annotations.SerializedName
import data.network.model.payment.NotificationTypeData

class SignUpRequest(@field:SerializedName("phone_number") private val phone: String?,
                    @field:SerializedName("email") private val email: String? = null,
                    @field:SerializedName("esn") private val esn: String? = null,
                    @field:SerializedName("notification_type") private val notificationType: NotificationTypeData = NotificationTypeData.SMS,
                    @field:SerializedName("device_type") private val deviceType: Int = 1)

/*
 * Request body carrying a notification type, with a device_type that is 1 unless the caller
 * overrides it.
 */
package data.network.api

import com.google.gson.annotations.SerializedName
import data.network.model.payment.NotificationTypeData

class CodeRequest(@field:SerializedName("notification_type") private val notificationType: NotificationTypeData,
                  @field:SerializedName("device_type") private val deviceType: Int = 1)

package data.network.api

import json.JsonName
import data.network.model.payment.NotificationTypeData

/**
 * Only phone must be passed, and it may be null. The notification type defaults to SMS, and
 * device_type defaults to 1.
 */
class SignUpRequest(@field:JsonName("phone_number") private val phone: String?,
                    @field:JsonName("email") private val email: String? = null,
                    @field:JsonName("esn") private val esn: String? = null,
                    @field:JsonName("notification_type") private val notificationType: NotificationTypeData = NotificationTypeData.SMS,
                    @field:JsonName("device_type") private val deviceType: Int = 1)

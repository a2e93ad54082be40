package data.network.api

import json.JsonName
import data.network.model.payment.NotificationTypeData

/**
 * device_type defaults to 1 unless a caller overrides it.
 */
class CodeRequest(@field:JsonName("notification_type") private val notificationType: NotificationTypeData,
                  @field:JsonName("device_type") private val deviceType: Int = 1)

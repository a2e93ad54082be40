/*
 * Reward push decoded from JSON; it is shown only when user_id matches the stored user, and nested
 * reward details follow.
 */
package presentation.messaging

import com.google.gson.annotations.SerializedName as JsonField

data class NotificationReward (
    @JsonField("user_id") val userId: Long?,
    @JsonField("title") val title: String?,
    @JsonField("message") val message: String?,
    @JsonField("reward") val reward: Reward?
)

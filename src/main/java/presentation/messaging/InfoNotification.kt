/*
 * Info push decoded from JSON; a non-null user_id limits it to that user, and image gives the
 * picture URL.
 */
package presentation.messaging

import com.google.gson.annotations.SerializedName as JsonField

data class InfoNotification(
        @JsonField("user_id") val userId: Long?,
        @JsonField("title") val title: String?,
        @JsonField("message") val message: String?,
        @JsonField("image") val imageUrl: String?
)

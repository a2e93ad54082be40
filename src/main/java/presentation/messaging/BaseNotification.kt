/*
 * Title and text of a plain push, decoded from JSON or built from a notification block.
 */
package presentation.messaging

import com.google.gson.annotations.SerializedName as JsonField

data class BaseNotification(
    @JsonField("title") val title: String?,
    @JsonField("message") val message: String?
)

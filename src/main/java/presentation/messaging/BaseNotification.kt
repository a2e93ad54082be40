package presentation.messaging

import serialization.JsonField

/**
 * Plain notification text; either field may be null and shows as empty.
 */
data class BaseNotification(
    @JsonField("title") val title: String?,
    @JsonField("message") val message: String?
)

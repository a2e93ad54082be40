/*
 * Holds six optional permission rationale texts, one per screen, mapped by Gson from keys
 * text_screen1 to text_screen6.
 */
package data.network.model

import com.google.gson.annotations.SerializedName

/**
 * A missing key leaves its text null, so callers need a fallback.
 */
data class PermissionRationaleRemoteConfigDto(
    @field:SerializedName("text_screen1") val rationaleDescriptionScreen1: String?,
    @field:SerializedName("text_screen2") val rationaleDescriptionScreen2: String?,
    @field:SerializedName("text_screen3") val rationaleDescriptionScreen3: String?,
    @field:SerializedName("text_screen4") val rationaleDescriptionScreen4: String?,
    @field:SerializedName("text_screen5") val rationaleDescriptionScreen5: String?,
    @field:SerializedName("text_screen6") val rationaleDescriptionScreen6: String?,
)

package data.network.model.lifeline

import com.google.gson.annotations.SerializedName

/**
 * The lifeline renewal form as the page parts the app puts together.
 */
data class RenewalFormDataDto(
    @field:SerializedName("style") val style: String,
    @field:SerializedName("script") val script: String,
    @field:SerializedName("body") val body: String,
)

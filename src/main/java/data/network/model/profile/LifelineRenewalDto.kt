/*
 * The lifeline renewal prompt: its state, popup text and the action to offer; actionType reads as
 * null when absent.
 */
package data.network.model.profile

import com.google.gson.annotations.SerializedName

data class LifelineRenewalDto(
    @field:SerializedName("action_type") val actionType: ActionType?,
    @field:SerializedName("data") val data: ActionDataDto,
    @field:SerializedName("popup_message") val popupMessage: String,
    @field:SerializedName("state") val state: String,
)

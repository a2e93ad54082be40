/*
 * The plan-upgrade prompt, shaped like the lifeline renewal one plus a title; actionType reads as
 * null when absent.
 */
package data.network.model.profile

import com.google.gson.annotations.SerializedName

data class PlanUpgradeDataDto(
    @field:SerializedName("action_type") val actionType: ActionType?,
    @field:SerializedName("data") val data: ActionDataDto,
    @field:SerializedName("title") val title: String,
    @field:SerializedName("popup_message") val popupMessage: String,
    @field:SerializedName("state") val state: String,
)

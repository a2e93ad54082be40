/*
 * The state of the user's number port-in as Gson reads it, with the carriers to choose from and
 * the eligibility details already given.
 */
package data.network.model.profile

import com.google.gson.annotations.SerializedName

/**
 * The can_ flags are plain booleans that read false when absent, except can_portin, which stays
 * null then; minutes_to_wait reads 0 when absent.
 */
data class PortinDataDto(
    @field:SerializedName("status") val status: PortinStatusDto?,
    @field:SerializedName("error_code") val errorCode: String?,
    @field:SerializedName("error_message") val errorMessage: String?,
    @field:SerializedName("can_create_portin") val canCreatePortin: Boolean,
    @field:SerializedName("can_update_portin") val canUpdatePortin: Boolean,
    @field:SerializedName("can_cancel_portin") val canCancelPortin: Boolean,
    @field:SerializedName("minutes_to_wait") val minutesToWait: Long,
    @field:SerializedName("carriers") val carriers: List<CarrierDto>?,
    @field:SerializedName("eligibility_data") val eligibilityData: EligibilityDataDto?,
    @field:SerializedName("can_portin") val canPortin: Boolean?,
)

data class CarrierDto(
    @field:SerializedName("id") val id: Int,
    @field:SerializedName("name") val name: String,
)

/**
 * Each field is nullable, so any of the three may be missing.
 */
data class EligibilityDataDto(
    @field:SerializedName("account_number") val accountNumber: String?,
    @field:SerializedName("phone_number") val phoneNumber: String?,
    @field:SerializedName("carrier_id") val carrierId: Int?,
)

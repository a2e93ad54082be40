package data.network.model

import com.google.gson.annotations.SerializedName

/**
 * Every text is nullable, so callers must handle a missing value. Property names need not match
 * the SerializedName strings, e.g. numberTransferConfirmationTitleText uses "number_transfer_title_text".
 */
data class NumberTransferRemoteConfigDto(
    @field:SerializedName("number_transfer_created_text") val numberTransferCreatedText: String?,
    @field:SerializedName("number_transfer_pending_text") val numberTransferPendingText: String?,
    @field:SerializedName("number_transfer_title_text") val numberTransferConfirmationTitleText: String?,
    @field:SerializedName("number_transfer_description_text") val numberTransferConfirmationDescriptionText: String?,
    @field:SerializedName("error_portin_not_eligible") val errorPortinNotEligible: String?,
    @field:SerializedName("error_portin_not_found") val errorPortinNotFound: String?,
    @field:SerializedName("error_portin_failed") val errorPortinFailed: String?,
    @field:SerializedName("error_portin_eligibility_in_progress") val errorPortinEligibilityInProgress: String?,
    @field:SerializedName("error_portin_invalid_pass") val errorPortinInvalidPass: String?,
    @field:SerializedName("error_portin_eligibility_not_eligible") val errorPortinEligibilityNotEligible: String?,
)

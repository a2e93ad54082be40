package data.network.model

import d5.b_2

/**
 * Every text is nullable, so callers must handle a missing value. Property names need not match
 * the b_2 strings, e.g. numberTransferConfirmationTitleText uses "number_transfer_title_text".
 */
data class NumberTransferRemoteConfigDto(
    @field:b_2("number_transfer_created_text") val numberTransferCreatedText: String?,
    @field:b_2("number_transfer_pending_text") val numberTransferPendingText: String?,
    @field:b_2("number_transfer_title_text") val numberTransferConfirmationTitleText: String?,
    @field:b_2("number_transfer_description_text") val numberTransferConfirmationDescriptionText: String?,
    @field:b_2("error_portin_not_eligible") val errorPortinNotEligible: String?,
    @field:b_2("error_portin_not_found") val errorPortinNotFound: String?,
    @field:b_2("error_portin_failed") val errorPortinFailed: String?,
    @field:b_2("error_portin_eligibility_in_progress") val errorPortinEligibilityInProgress: String?,
    @field:b_2("error_portin_invalid_pass") val errorPortinInvalidPass: String?,
    @field:b_2("error_portin_eligibility_not_eligible") val errorPortinEligibilityNotEligible: String?,
)

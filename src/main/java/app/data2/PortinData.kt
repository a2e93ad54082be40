package app.data2

import domain.model.PortinStatus

/**
 * @param status - portin status
 * @param errorCode - error code text
 * @param errorMessage - error message
 * @param canCreatePortin - whether a portin can be created
 * @param canUpdatePortin - field identifying the disponibility to update portin
 * @param canCancelPortin - field identifying the disponibility of canceling portin
 * @param minutesToWait - number of minutes to wait
 * @param carriers - list of supported carriers
 * @param eligibilityData - eligibility data
 * @param checkEligibilityExists - whether an eligibility check exists
 */
data class PortinData(
    val status: PortinStatus,
    val errorCode: String,
    val errorMessage: String,
    val canCreatePortin: Boolean,
    val canUpdatePortin: Boolean,
    val canCancelPortin: Boolean,
    val minutesToWait: Long,
    val carriers: List<*>,
    val eligibilityData: EligibilityData?,
    val checkEligibilityExists: Boolean,
)

/*
 * Nullable text strings for number-transfer created, pending and confirmation screens plus six
 * port-in error cases; any may be null, so each reader must handle a missing value.
 */
package app.data2

data class NumberTransferRemoteConfig(
    val numberTransferCreatedText: String?,
    val numberTransferPendingText: String?,
    val numberTransferConfirmationTitleText: String?,
    val numberTransferConfirmationDescriptionText: String?,
    val errorPortinNotEligible: String?,
    val errorPortinNotFound: String?,
    val errorPortinFailed: String?,
    val errorPortinEligibilityInProgress: String?,
    val errorPortinInvalidPass: String?,
    val errorPortinEligibilityNotEligible: String?,
)

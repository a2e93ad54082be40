/*
 * Groups account number, phone number and an Int carrier id of the same type as Carrier.id.
 */
package app.data2

data class EligibilityData(
    val accountNumber: String ,
    val phoneNumber: String,
    val carrierId: Int,
)

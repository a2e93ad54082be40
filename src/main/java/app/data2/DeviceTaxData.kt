/*
 * Read-only tax and total amounts paired with a state name and code.
 */
package app.data2

data class DeviceTaxData(
    val tax: Float,
    val total: Float,
    val stateName: String,
    val stateCode: String,
)

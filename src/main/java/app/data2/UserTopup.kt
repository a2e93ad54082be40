/*
 * Top-up record with the same field names and types as UserPlan.
 */
package app.data2

data class UserTopup(
    val id: Int,
    val description: String,
    val price: Float,
    val name: String,
    val paymentMethods: List<Any>,
    val bankPrice: List<Any>,
)

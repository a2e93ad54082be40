/*
 * Plan record whose payment-method and bank-price lists are untyped List<Any>.
 */
package app.data2

data class UserPlan(
    val id: Int,
    val description: String,
    val price: Float,
    val name: String,
    val paymentMethods: List<Any>,
    val bankPrice: List<Any>,
)

/*
 * Read-only bank entry with a name and a Float amount.
 */
package app.data2

data class UserBank(
    val name: String,
    val amount: Float,
)

/*
 * Pairs a code string with a Boolean status flag, both read-only.
 */
package app.data2

data class GiftCodeData(
    val status: Boolean,
    val code: String,
)

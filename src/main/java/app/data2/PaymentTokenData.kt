package app.data2

/**
 * The generated equals still compares these three fields, so the custom hashCode stays consistent
 * with it.
 */
data class PaymentTokenData(
    val paymentToken: String,
    val url: String,
    val status: Boolean
) {
    // status comes first in hash and text form
    override fun hashCode(): Int =
        (status.hashCode() * 31 + paymentToken.hashCode()) * 31 + url.hashCode()

    override fun toString(): String =
        "PaymentTokenData(status=$status, paymentToken=$paymentToken, url=$url)"
}

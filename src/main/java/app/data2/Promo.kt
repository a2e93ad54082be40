package app.data2

/**
 * Promotion data
 */
data class Promo(
    val id: Int,
    val description: String,
    val price: Float,
    val name: String,
)

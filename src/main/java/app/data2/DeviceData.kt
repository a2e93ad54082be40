/*
 * Device record whose gallery, inventory, payment-method and bank-price lists are List<Any>, so
 * elements need casts before use.
 */
package app.data2

data class DeviceData(
    val id: Long,
    val title: String,
    val vendor: String,
    val price: Float,
    val description: String,
    val isTablet: Boolean,
    val image: ImagePoolData,
    val gallery: List<Any>,
    val inventory: List<Any>,
    val availablePaymentMethods: List<Any>,
    val bankPrice: List<Any>,
)

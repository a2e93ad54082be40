/*
 * Wraps a DeviceData record as a list item whose fields are all assigned once in init and never
 * reassigned, so screens read only these precomputed values. The gallery, inventory and
 * payment-method lists are filtered by element type, so entries of any other type are dropped.
 */
package app.dorrilix

import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import app.data2.DeviceData
import app.data2.ImagePoolData
import app.data2.InventoryData
import app.data2.UserBank
import domain.interactor.user.PaymentItemType
import app.dotsindicator.StringFormatter
import util.Mappers
import app.ui.base.BaseItem

/**
 * Converts DeviceData once into display-ready fields: parsed HTML description, formatted price
 * and first-size image URL.
 */
class DeviceItem(device: DeviceData) : BaseItem(0) {
    @JvmField val id: Long
    @JvmField val name: String
    @JvmField val description: Spanned
    @JvmField val priceText: SpannableString
    @JvmField val imgUrl: String
    @JvmField val price: Float
    @JvmField val gallery: List<ImagePoolData>
    @JvmField val inventory: List<InventoryData>
    @JvmField val tapjoyValue: Float
    @JvmField val paymentMethods: List<PaymentItemType>

    init {
        val spanned = Html.fromHtml(device.description, Html.FROM_HTML_MODE_COMPACT)
        val priceString = Mappers.formatPrice(device.price)
        val w320Url = device.image.w320Url
        // Takes the amount of the first UserBank entry whose name equals the literal exactly; the
        // comparison is case-sensitive.
        val tapjoyAmount = device.bankPrice
            .filterIsInstance<UserBank>()
            .find { it.name == "Tapjoy" }
            ?.amount
        if (tapjoyAmount == null) {
            device.bankPrice.size
            logging.AppLog.warn()
        }

        id = device.id
        name = StringFormatter.join(device.vendor, " ", device.title)
        description = spanned
        priceText = priceString
        imgUrl = w320Url
        paymentMethods = device.availablePaymentMethods.filterIsInstance<PaymentItemType>()
        price = device.price
        gallery = device.gallery.filterIsInstance<ImagePoolData>()
        inventory = device.inventory.filterIsInstance<InventoryData>()
        // When no bank entry matched, the value falls back to 0f after the warning logged above.
        tapjoyValue = tapjoyAmount ?: 0f
    }
}

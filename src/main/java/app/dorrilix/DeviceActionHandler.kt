/*
 * Handles callbacks for the device details screen, and the kind passed in picks the behavior. Kind
 * 0 receives a DeviceItem and routes it toward checkout. A device with zero or one inventory entry
 * goes straight through, while a device with several entries first gets a single-choice color
 * dialog whose OK button passes the chosen entry to proceedToCheckout. Any other kind receives an
 * Int count and sets the owner's uiState to whether that count is positive.
 */
package app.dorrilix

import app.analytics.EventTracker
import app.data2.InventoryData
import navigation.NavigationUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.dialog.SelectionClickListener
import kotlin.jvm.internal.Ref
import presentation.core.NavAction
import presentation.ui.model.CheckoutItem
import presentation.ui.model.Product

class DeviceActionHandler(
    private val owner: DeviceDetailsViewModel,
    private val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Device chosen in the description dialog → checkout directly or let the user pick a color
                val device = value as DeviceItem
                val inventory = device.inventory
                // With no inventory entry, the product carries -1 in the id slot that
                // proceedToCheckout fills from a chosen inventory entry.
                if (inventory.isEmpty()) {
                    logging.AppLog.warn()
                    val product = Product(
                        device.name,
                        Product.ProductItemType.DEVICE,
                        (-1L).toInt(),
                        device.priceText.toString(),
                        device.price.toDouble(),
                        device.tapjoyValue,
                        device.paymentMethods
                    )
                    // The product is stored on the owner's checkout item and the result of copy()
                    // is navigated with; when checkoutItem is null the bundle carries null.
                    val checkoutItem = owner.checkoutItem
                    if (checkoutItem != null) {
                        checkoutItem.product = product
                    }
                    val item = checkoutItem?.copy()
                    val bundle = NavigationUtils.bundleOf(Pair("CHECKOUT_ITEM", item))
                    NavigationUtils.navigate(owner.navigationProcessor, NavAction.BUY_DEVICE_TO_CHECKOUT, bundle)
                } else if (inventory.size == 1) {
                    owner.proceedToCheckout(device, inventory.first())
                } else {
                    val context = owner.context
                    if (context != null) {
                        val helper = owner.dialogHelper
                        // The chosen color's inventory entry goes on to checkout.
                        val dispatchHandler: (Any?) -> Any? = { owner.proceedToCheckout(device, it as InventoryData) }
                        EventTracker.trackScreen("Select A Color")
                        // Starts at 0, so the first color is preselected; the single-choice
                        // listener overwrites it, and SelectionClickListener receives this same
                        // holder.
                        val selectedColorIndex = Ref.IntRef()

                        val builder = MaterialAlertDialogBuilder(context)
                        builder.setTitle(R.string.buy_device_select_a_color_title)

                        // Colors are listed in inventory order, so the index "which" refers to the
                        // same position in inventory.
                        val colorItems = inventory.map(InventoryData::color).toTypedArray() as Array<CharSequence>
                        val checkedIndex = selectedColorIndex.element
                        builder.setSingleChoiceItems(colorItems, checkedIndex) { _, which ->
                            selectedColorIndex.element = which
                        }

                        builder.setPositiveButton(R.string.ok, SelectionClickListener(dispatchHandler, device, selectedColorIndex))
                        helper.dialog = builder.show()
                    }
                }
            }
            else -> {
                // For example, a count of 3 sets uiState to true and a count of 0 sets it to
                // false.
                val count = value as Int
                owner.uiState.set(count > 0)
            }
        }
    }
}

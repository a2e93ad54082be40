/*
 * Handles a tap on a device cart item, and the size of its inventory list picks one of three
 * paths. With no inventory entries it builds a DEVICE product, stores it on the view model's
 * checkout item, and passes a copy under CHECKOUT_ITEM with BUY_DEVICE_TO_CHECKOUT to e_2.v. With
 * exactly one entry it buys that entry at once. With several entries it shows a single-choice
 * color dialog, and the dialog's confirm button hands the picked entry to
 * DorriLixViewModelOnPurchaseLambda.
 */
package presentation.ui.buy.device

import kotlin.jvm.internal.Ref
import presentation.core.NavAction
import presentation.ui.dialog.PurchaseColorListener
import presentation.ui.model.CheckoutItem
import presentation.ui.model.Product
import alert.AlertBuilder
import analytics.Analytics
import dialogs.DialogParams
import listeners.ChoiceListener
import logging.Logger
import util.Bundles

class DorriLixViewModelOnItemClickLambda(
    private val viewModel: DorriLixViewModel
) : (Any?) -> Unit {
    override fun invoke(t: Any?) {
        val item = t as DeviceCartItem
        val viewModel = viewModel
        val inventory = item.inventory
        if (inventory.isEmpty()) {
            Logger.info()
            val product = Product(item.name, Product.ProductItemType.DEVICE, -1, item.id.toString(), item.price)
            val current = viewModel.checkoutItem
            current?.product = product
            // When checkoutItem is null nothing is stored or copied, and a null CHECKOUT_ITEM is
            // still passed to e_2.v.
            val checkoutItem = current?.let { CheckoutItem.copyOf(it) }
            com.bumptech.glide.e_2.v(viewModel.navigator, NavAction.BUY_DEVICE_TO_CHECKOUT, Bundles.bundleOf(
                Pair("CHECKOUT_ITEM", checkoutItem))
            )
        } else if (inventory.size == 1) {
            viewModel.purchaseItem(item, inventory[0])
        } else {
            // With no context no dialog is built, so the tap has no effect.
            viewModel.context?.let { context ->
                val onPurchase = DorriLixViewModelOnPurchaseLambda(
                    viewModel,
                    item
                )
                val dialogHelper = viewModel.dialogHelper
                Analytics.logScreen("Select A Color")
                // The ref starts at 0, so the first color is checked at first, and ChoiceListener
                // and PurchaseColorListener are given this same ref.
                val selected = Ref.IntRef()
                val builder = AlertBuilder(context)
                builder.setTitle(2131886339)
                // single-choice list of the available colors
                val colorNames = inventory.map { it.name }.toTypedArray()
                val checkedItem = selected.element
                val choiceListener = ChoiceListener(selected, 1)
                val params = builder.params as DialogParams
                params.items = colorNames
                params.onClickListener = choiceListener
                params.checkedItem = checkedItem
                params.isSingleChoice = true
                builder.setPositiveButton(2131886130, PurchaseColorListener(onPurchase, item, selected))
                dialogHelper.dialog = builder.show()
            }
        }
    }
}

package app.store2

import app.payment.PlaceholderItem
import app.payment.TimeoutResult

/**
 * The store's confirm button (kind 0): buys the item the user picked with the reward points
 * (the user bank), as a top-up of the item's id. Nothing is bought without an activity for the
 * progress dialog or without a picked item; the pick is cleared either way.
 */
class Action(private val viewModel: StoreViewModel, private val kind: Int) : () -> Unit {

    override fun invoke() {
        val activity = viewModel.activity
        val item = viewModel.selectedItem
        if (activity != null && item != null) {
            viewModel.dialogHelper.showLoading(activity)
            viewModel.purchaseUseCase.execute(
                SpendCallback(viewModel, item.name, item.price.toDouble()),
                TimeoutResult(item.itemId.toInt(), PlaceholderItem())
            )
        }
        viewModel.selectedItem = null
    }
}

/*
 * A no-argument function object that runs one MainViewModel action chosen by actionId. Ids 0 and 1
 * refresh, 2 buys the offered promo, and 3 starts a balance payment reported to the opt-in
 * observer. Any other id is treated as a finished purchase.
 */
package main

import com.caltenex.my.R
import navigation.NavigationUtils
import presentation.core.NavAction
import app.store2.SpendCallback
import app.payment.BalancePayment
import app.payment.PromoItemPayment
import app.payment.SuccessResult
import presentation.ui.main.MainViewModel

internal class MainActionRunnable(private val viewModel: MainViewModel, private val actionId: Int) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> viewModel.refresh()
            1 -> viewModel.refresh()
            2 -> {
                val context = viewModel.activityContext
                val promo = viewModel.promo
                // The promo purchase starts only when there is a context for the loading dialog
                // and a promo offered.
                if (context != null && promo != null) {
                    viewModel.dialogHelper.showLoading(context)
                    // The spend callback gets the view model and the promo's name and price
                    // (converted to Double); the success result pairs the promo id with a
                    // promo-item payment.
                    viewModel.purchaseUseCase.execute(
                            SpendCallback(viewModel, promo.name, promo.price.toDouble()),
                            SuccessResult(promo.id, PromoItemPayment()))
                }
            }
            // Unlike case 2, the item id here is -1, and no loading dialog or context check comes
            // first.
            3 -> {
                // The result goes to the view model's opt-in (activation) observer.
                viewModel.purchaseUseCase.execute(
                        viewModel.OptInObserver(),
                        SuccessResult(-1, BalancePayment()))
            }
            else -> {
                // The toast is shown first, then balance and profile are reloaded so the screen
                // picks up the purchase.
                NavigationUtils.showToast(viewModel.navigationProcessor, NavAction.TOAST, viewModel.resources.getString(R.string.home_purchase_success))
                viewModel.loadBalance()
                viewModel.loadProfile()
            }
        }
    }
}

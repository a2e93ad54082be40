/*
 * Drives the store screen. loadStore clears the shown items and balance, then starts two
 * independent requests: ProfileObserver fills the formatted balance and StoreItemsObserver maps
 * the returned payloads into StoreItem entries. confirmPurchase holds the chosen item in
 * selectedItem and shows a confirmation dialog. Confirming runs the purchase use case with a
 * PurchaseObserver. On completion, that observer logs a spend event and shows a timed dialog,
 * after which it may request an in-app review and then returns to main. The store reloads from
 * recordPauseTime and from StoreEventHandler.
 */
package presentation.ui.reward.store

import android.app.Activity
import android.content.res.Resources
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import app.analytics.EventTracker
import app.data2.UserProfile
import app.data2.UserTopup
import app.payment.GetCurrentProfileUseCase
import app.payment.GetLocalizedContentUseCase
import app.payment.PlaceholderItem
import app.payment.PurchaseUseCase
import app.payment.TimeoutResult
import app.store2.StoreItem
import app.ui.base.BaseCallbackViewModel
import app.ui.base.BaseItem
import app.ui.dialog.DialogHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.caltenex.my.R
import io.reactivex.internal.subscribers.LambdaSubscriber
import io.reactivex.processors.PublishProcessor
import logging.Logger
import navigation.NavigationUtils
import storage.AppStorage
import presentation.core.Event
import presentation.core.NavAction
import presentation.core.NavigationProcessor
import presentation.ui.BaseViewModel
import util.Mappers

class StoreViewModel(
    private val resources: Resources,
    private val navigationProcessor: NavigationProcessor,
    private val userProfileUseCase: GetLocalizedContentUseCase,
    private val dialogHelper: DialogHelper,
    private val storage: AppStorage,
    private val storeUseCase: GetCurrentProfileUseCase,
    private val purchaseUseCase: PurchaseUseCase,
    private val analyticsLogger: EventTracker,
    private val eventObserver: PublishProcessor<Event>
) : BaseViewModel() {

    private var selectedItem: StoreItem? = null
    var billingHelper: LambdaSubscriber<*>? = null
    var activity: Activity? = null

    val storeItems = MutableLiveData<Array<StoreItem>>()
    val balance = ObservableField("")

    /**
     * Reloads the store.
     */
    override fun recordPauseTime() {
        // The base behaviour runs first, then the store is refetched.
        super.recordPauseTime()

        loadStore()
    }

    fun navigateToMain() {
        NavigationUtils.navigate(navigationProcessor, NavAction.STORE_TO_MAIN)
    }

    /**
     * Clears and loads the [storeItems] and the current [balance].
     */
    fun loadStore() {
        showLoading()

        // Clearing first keeps stale items off screen during the reload. If the items request
        // fails, the list stays empty because StoreItemsObserver.onError only logs.
        storeItems.value = arrayOf()
        balance.set("")

        // The two requests are not chained, so their callbacks may arrive in either order.
        userProfileUseCase.execute(ProfileObserver())
        storeUseCase.execute(StoreItemsObserver())
    }

    /**
     * Asks to confirm the purchase of the specified [item].
     *
     * On confirmation the [selectedItem] is bought.
     */
    fun confirmPurchase(item: BaseItem) {
        // A local copy lets the null check smart-cast the mutable property.
        val activity = activity
        // Without an activity, or for any item that is not a StoreItem, nothing happens.
        if ((activity != null) && (item is StoreItem)) {
            selectedItem = item

            // Activity and selectedItem are read again at click time. selectedItem is cleared
            // afterwards even when no purchase starts.
            val onConfirm: () -> Unit = {
                val currentActivity = this.activity
                val currentItem = selectedItem
                if ((currentActivity != null) && (currentItem != null)) {
                    dialogHelper.showLoading(currentActivity)

                    purchaseUseCase.execute(
                        PurchaseObserver(currentItem.name, currentItem.price.toDouble()),
                        TimeoutResult(currentItem.itemId.toInt(), PlaceholderItem())
                    )
                }

                selectedItem = null
            }

            // The dialog has no negative button. Dismissing it leaves selectedItem set until the
            // next confirmPurchase overwrites it.
            dialogHelper.dialog = MaterialAlertDialogBuilder(activity, R.style.AlertDialogTheme)
                .setTitle(item.name)
                .setMessage(resources.getString(R.string.dialog_confirm_trustore_body, item.price))
                .setPositiveButton(R.string.dialog_confirm) { _, _ ->
                    onConfirm()
                }
                .show()
        }
    }

    /**
     * Handles the result of the [PurchaseUseCase].
     */
    inner class PurchaseObserver(
        val name: String,
        val quantity: Double
    ) : BaseCallbackViewModel() {

        override fun onError(error: Throwable) {
            Logger.error(error)

            // The error dialog needs an activity; without one, the error is only logged.
            activity?.let {
                dialogHelper.showError(it, R.string.dialog_purchase_error, error)
            }
        }

        override fun onComplete() {
            // Logs the spent item under the fixed currency name "trumans".
            analyticsLogger.firebase.logEvent(
                "spend_virtual_currency",
                NavigationUtils.toBundle(
                    "virtual_currency_name" to "trumans",
                    "item_name" to name,
                    "quantity" to quantity
                )
            )
            dialogHelper.showTimedDialog(
                {
                    // The activity is read when the timed dialog's callback runs, not when the
                    // purchase completes.
                    val activity = activity
                    // A review is attempted only when storage allows it and an activity exists. In
                    // that path, navigation to main happens through the review's onSuccess
                    // callback.
                    if (storage.shouldRequestReview() && (activity != null)) {
                        requestInAppReview(
                            activity,
                            onSuccess = {
                                navigateToMain()
                            }
                        )
                    } else {
                        navigateToMain()
                    }
                }
            )
        }
    }

    /**
     * Handles the result of the [UserProfileUseCase].
     */
    inner class ProfileObserver : BaseCallbackViewModel() {

        override fun onError(error: Throwable) {
            Logger.error(error)

            onContentLoadError(Mappers.errorMessage(error, resources))
        }

        override fun onSuccess(result: Any) {
            // The result is cast to UserProfile, its balance is calculated, and the formatted text
            // replaces the empty string set in loadStore.
            balance.set(Mappers.formatBalance(Mappers.calculateBalance(result as UserProfile)))

            showEmptyState()
        }
    }

    /**
     * Handles the result of the [StoreUseCase].
     */
    inner class StoreItemsObserver : BaseCallbackViewModel() {

        override fun onError(error: Throwable) {
            Logger.error(error)
        }

        override fun onSuccess(result: Any) {
            // Each element is cast to UserTopup and wrapped in a StoreItem in the same order; an
            // empty list yields an empty array.
            val storeItems = (result as List<*>).map { payload ->
                StoreItem(payload as UserTopup)
            }

            // The qualified this reaches the LiveData, because the local val shadows its name.
            this@StoreViewModel.storeItems.value = storeItems.toTypedArray()
        }
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }
}

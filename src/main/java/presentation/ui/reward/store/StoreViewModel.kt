package presentation.ui.reward.store

import android.app.Activity
import android.content.res.Resources
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import base.DeviceObserver
import base.ListItem
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.caltenex.my.R
import entity.ProductInfo
import entity.ProfileResult
import events.EventSubscription
import io.reactivex.processors.PublishProcessor
import items.StoreItem
import logging.Logger
import messages.ErrorMessages
import storage.AppStorage
import presentation.core.Event
import presentation.core.NavAction
import presentation.core.NavigationProcessor
import presentation.ui.BaseViewModel
import presentation.ui.dialog.DialogHelper
import tracking.AnalyticsLogger
import usecase.PurchaseOptions
import usecase.PurchaseParams
import usecase.PurchaseUseCase
import usecase.StoreUseCase
import usecase.UserProfileUseCase
import utils.BundleUtils

/**
 * Lists store items with the user's balance and buys an item after the user confirms.
 */
class StoreViewModel(
    private val resources: Resources,
    private val navigationProcessor: NavigationProcessor,
    private val userProfileUseCase: UserProfileUseCase,
    private val dialogHelper: DialogHelper,
    private val storage: AppStorage,
    private val storeUseCase: StoreUseCase,
    private val purchaseUseCase: PurchaseUseCase,
    private val analyticsLogger: AnalyticsLogger,
    private val eventObserver: PublishProcessor<Event>
) : BaseViewModel() {

    private var selectedItem: StoreItem? = null
    var billingHelper: EventSubscription? = null
    var activity: Activity? = null

    val storeItems = MutableLiveData<Array<StoreItem>>()
    val balance = ObservableField("")

    /**
     * Reloads the store.
     */
    override fun recordPauseTime() {
        // Every pause record also reloads the store.
        super.recordPauseTime()

        loadStore()
    }

    fun navigateToMain() {
        BundleUtils.navigate(navigationProcessor, NavAction.STORE_TO_MAIN)
    }

    /**
     * Clears and loads the [storeItems] and the current [balance].
     */
    fun loadStore() {
        showLoading()

        // Cleared first so stale items and balance don't show while both requests run.
        storeItems.value = arrayOf()
        balance.set("")

        // The two loads run independently; only a profile error reports a content load error.
        userProfileUseCase.execute(ProfileObserver())
        storeUseCase.execute(StoreItemsObserver())
    }

    /**
     * Asks to confirm the purchase of the specified [item].
     *
     * On confirmation the [selectedItem] is bought.
     */
    fun confirmPurchase(item: ListItem) {
        // Local copy so the null check holds for the smart cast.
        val activity = activity
        if ((activity != null) && (item is StoreItem)) {
            selectedItem = item

            // Activity and selection are checked again on confirm, as either may change while the
            // dialog is open; the selection is cleared either way.
            val onConfirm: () -> Unit = {
                val currentActivity = this.activity
                val currentItem = selectedItem
                if ((currentActivity != null) && (currentItem != null)) {
                    dialogHelper.showPurchaseProcessing(currentActivity)

                    purchaseUseCase.execute(
                        PurchaseObserver(currentItem.name, currentItem.quantity),
                        PurchaseParams(currentItem.amount.toInt(), PurchaseOptions())
                    )
                }

                selectedItem = null
            }

            // There is no negative button; dismissing leaves selectedItem set until the next
            // confirmPurchase replaces it.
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
    ) : DeviceObserver<Unit>() {

        override fun onError(error: Throwable) {
            Logger.error(error)

            // The error dialog only shows while an activity is attached.
            if (activity != null) {
                dialogHelper.showPurchaseError(
                    ErrorMessages.messageFor(error, resources)
                )
            }
        }

        override fun onComplete() {
            // Logged before the success dialog, with the item's name and quantity.
            analyticsLogger.analytics.logEvent(
                "spend_virtual_currency",
                BundleUtils.toBundle(
                    "virtual_currency_name" to "trumans",
                    "item_name" to name,
                    "quantity" to quantity
                )
            )
            dialogHelper.showPurchaseSuccess(
                onComplete = {
                    val activity = activity
                    if (storage.shouldRequestReview() && (activity != null)) {
                        requestInAppReview(
                            activity,
                            onComplete = {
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
    inner class ProfileObserver : DeviceObserver<ProfileResult>() {

        override fun onError(error: Throwable) {
            Logger.error(error)

            onContentLoadError(ErrorMessages.messageFor(error, resources))
        }

        override fun onSuccess(result: ProfileResult) {
            balance.set(ErrorMessages.formatText(ErrorMessages.profileText(result)))

            // Runs on every profile success, whatever the store item result.
            showEmptyState()
        }
    }

    /**
     * Handles the result of the [StoreUseCase].
     */
    inner class StoreItemsObserver : DeviceObserver<List<ProductInfo>>() {

        /**
         * Store item errors are only logged; the list stays as cleared in loadStore.
         */
        override fun onError(error: Throwable) {
            Logger.error(error)
        }

        override fun onSuccess(result: List<ProductInfo>) {
            val storeItems = result.map { payload ->
                StoreItem(payload)
            }

            // Qualified because the local storeItems shadows the property.
            this@StoreViewModel.storeItems.value = storeItems.toTypedArray()
        }
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }
}

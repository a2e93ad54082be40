/*
 * Holds the store screen's state: the item list, the balance text, the chosen item and an attached
 * activity. loadItems clears both displays and shows loading, then starts two requests whose
 * LoadCallback instances fill them back in.
 */
package app.store2

import android.content.res.Resources
import androidx.databinding.ObservableField
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.analytics.EventTracker
import app.payment.GetCurrentProfileUseCase
import app.payment.GetLocalizedContentUseCase
import app.payment.PurchaseUseCase
import app.ui.base.BaseViewModel
import app.ui.dialog.DialogHelper
import io.reactivex.internal.subscribers.LambdaSubscriber
import io.reactivex.processors.FlowableProcessor
import presentation.core.NavigationProcessor
import storage.AppStorage

class StoreViewModel(val resources: Resources, val navigationProcessor: NavigationProcessor, val userProfileUseCase: GetLocalizedContentUseCase, val dialogHelper: DialogHelper, val storage: AppStorage, val storeUseCase: GetCurrentProfileUseCase, val purchaseUseCase: PurchaseUseCase, val analyticsLogger: EventTracker, val eventObserver: FlowableProcessor<*>) : BaseViewModel() {
    val items = MutableLiveData<Any?>()
    var selectedItem: StoreItem? = null
    val statusText = ObservableField("")
    var subscription: LambdaSubscriber<*>? = null

    var activity: FragmentActivity? = null

    override fun markMessageShown() {
        super.markMessageShown()
        // Any message marked shown triggers a full reload, so an error posted by the profile
        // callback leads to a fresh attempt at both requests.
        loadItems()
    }

    fun loadItems() {
        showLoading()
        items.setValue(arrayOf<StoreItem>())
        statusText.set("")
        // Kind 1 sends its result to the balance text and kind 0 to the list. The requests
        // complete independently, and only a successful balance load hides the loading indicator.
        userProfileUseCase.execute(LoadCallback(this, 1), null)
        storeUseCase.execute(LoadCallback(this, 0), null)

    }


}

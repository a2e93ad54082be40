/*
 * Holds the observable state of an offerwall screen and starts two asynchronous loads: an
 * offerwall placement requested through Tapjoy, and a user profile fetched through a use case.
 * Each load first resets a flag to false, either offerAvailable or referralPending. The callbacks
 * it registers are left to set the results later. The activity field must be assigned before
 * loadOfferwall is called, because it is handed to Tapjoy as the current activity.
 */
package app.offerwall

import android.content.Context
import android.content.res.Resources
import androidx.databinding.ObservableField
import androidx.fragment.app.FragmentActivity
import app.analytics.EventTracker
import app.di.viewmodel.ResultCallback
import app.messaging.MultiDelegate
import app.payment.GetLocalizedContentUseCase
import storage.AppStorage
import app.ui.base.BaseViewModel
import app.ui.dialog.DialogHelper
import logging.AppLog
import com.tapjoy.TJPlacement
import com.tapjoy.Tapjoy
import io.reactivex.internal.subscribers.LambdaSubscriber
import presentation.core.NavigationProcessor

class OfferwallViewModel(
    val context: Context,
    val resources: Resources,
    val storage: AppStorage,
    val navigator: NavigationProcessor,
    val userProfile: GetLocalizedContentUseCase,
    val analytics: EventTracker,
    val dialogs: DialogHelper,
    val events: io.reactivex.processors.FlowableProcessor<*>
) : BaseViewModel() {

    var placement: TJPlacement? = null
    var activity: FragmentActivity? = null
    var subscription: LambdaSubscriber<*>? = null

    var busy = false

    val balance = ObservableField<Any>()
    val offerAvailable = ObservableField(false)
    val rewardAvailable = ObservableField(false)
    val referralPending = ObservableField(false)

    var referralCode = ""

    companion object {

        @JvmStatic
        fun loadOfferwall(model: OfferwallViewModel) {
            AppLog.debug(arrayOf<Any>())

            model.offerAvailable.set(false)

            Tapjoy.setActivity(model.activity)
            // Each call replaces any earlier placement with a new one bound to this model's
            // delegate, then requests its content.
            model.placement =
                    Tapjoy.getPlacement("Truman Show Offerwall", MultiDelegate(model, 17))
            model.placement?.requestContent()

        }
    }

    fun refreshProfile() {
        isLoading.set(true)

        referralPending.set(false)

        userProfile.execute(ResultCallback(this, 5), null)
    }
}

package app.faq

import app.analytics.EventTracker
import android.content.Context
import android.content.res.Resources
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData as E_2
import app.ui.base.CheckoutViewModel
import app.ui.dialog.DialogHelper
import base.WorkRequestBuilder
import app.feature.ItemsUseCase
import app.feature.SettingsUseCase
import app.payment.GetLocalizedContentUseCase
import presentation.core.NavigationProcessor

class FaqViewModel(
        val context: Context,
        val resources: Resources,
        val analyticsLogger: EventTracker,
        val navigationProcessor: NavigationProcessor,
        val dialogHelper: DialogHelper,
        val giftCodeUseCase: SettingsUseCase,
        val faqUseCase: ItemsUseCase,
        userProfileUseCase: GetLocalizedContentUseCase
) : CheckoutViewModel(userProfileUseCase) {

    val liveData: E_2<Array<FaqItemViewModel>> = E_2()
    /**
     * Stays empty until a gift code request succeeds.
     */
    var selectedCode: String = ""

    /**
     * Stays false until the user profile arrives. A null profile or flag keeps it false.
     */
    var hasAgCode: Boolean = false
    var activity: FragmentActivity? = null
    companion object {
        const val DEFAULT_STATE = 0
    }

    override fun onStart() {
        super.onStart()
        showLoading()
        // The first load adds the AG code entry only if hasAgCode is already true.
        WorkRequestBuilder.execute(faqUseCase, FaqObserver(this, 0))
    }

    override fun onUserProfile() {
        hasAgCode = userProfile?.agcodAvailable ?: false
        // The list is reloaded so the AG code entry appears. When hasAgCode is false, the earlier
        // list stands.
        if (hasAgCode) {
            showLoading()
            WorkRequestBuilder.execute(faqUseCase, FaqObserver(this, 0))
        }
    }
}

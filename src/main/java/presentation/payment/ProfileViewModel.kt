/*
 * Holds profile screen state as observable fields that ProfileCallback fills after each fetch.
 * fetchUserProfile is the single entry for loading data. onResume, refreshProfile and the
 * callbacks after a payment or password change all route through it, each time with a fresh kind 2
 * callback.
 */
package presentation.payment

import android.content.Context
import android.content.res.Resources
import android.text.SpannableString
import androidx.databinding.ObservableField
import app.analytics.EventTracker
import app.cardtype.CreditCardScreen
import app.payment.GetLocalizedContentUseCase
import app.payment.UpdateProfileUseCase
import app.ui.base.BaseViewModel
import app.ui.dialog.DialogHelper
import presentation.core.InputValidators
import presentation.core.NavigationProcessor
import java.util.Date

class ProfileViewModel(
    val resources: Resources,
    val navigationProcessor: NavigationProcessor,
    val userProfileUseCase: GetLocalizedContentUseCase,
    val updateProfileUseCase: UpdateProfileUseCase,
    val analyticsLogger: EventTracker,
    val dialogHelper: DialogHelper,
    val eventProcessor: CreditCardScreen,
    val validator: InputValidators
) : BaseViewModel() {

    val balance: ObservableField<Any?> = ObservableField()
    val balanceText: ObservableField<Any?> = ObservableField()
    val expiryText: ObservableField<Any?> = ObservableField()
    val defaultCard: ObservableField<Any?> = ObservableField()
    val cardLabel: ObservableField<Any?> = ObservableField()
    /**
     * Starts as an empty spannable so bound views have text before the first fetch.
     */
    val rating: ObservableField<Any?> = ObservableField(SpannableString(""))
    val hasBalance: ObservableField<Boolean> = ObservableField(false)
    val autoRenew: ObservableField<Boolean> = ObservableField(false)
    /**
     * Null until assigned from outside, and ProfileCallback skips its error dialog while it is
     * null.
     */
    var context: Context? = null
    var birthDate: Date? = null

    fun fetchUserProfile() {
        // Loading is shown before the request, and the kind 2 callback's onNext calls resetState
        // once data arrives. The use case receives null parameters.
        showLoading()
        val callback = ProfileCallback(this, 2)
        userProfileUseCase.execute(callback, null)
    }

    companion object {
        fun refreshProfile(viewModel: ProfileViewModel) {
            viewModel.fetchUserProfile()
        }
    }

    fun onResume() {
        fetchUserProfile()
    }
}

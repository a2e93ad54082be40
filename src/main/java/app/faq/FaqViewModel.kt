package app.faq

import app.analytics.EventTracker
import android.content.Context
import android.content.res.Resources
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData as E_2
import app.ui.base.CheckoutViewModel
import app.ui.dialog.DialogHelper
import android.view.LayoutInflater
import com.caltenex.my.R
import android.widget.ImageView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.base.BaseViewModel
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

        /** The gift code's action: the code goes to the clipboard and the dialog closes. */
        fun applyGiftCode(model: FaqViewModel) {
            BaseViewModel.copyToClipboard(model.context, "gift code", model.selectedCode)
            model.dialogHelper.dismissAll()
        }
    }

    /** Loads the FAQ list (the AG code entry only if hasAgCode is already true) and the profile. */
    fun initialize() {
        showLoading()
        faqUseCase.execute(FaqObserver(this, 0), null)
        loadUserProfile()
    }

    override fun bindCheckoutItem() {
        hasAgCode = checkoutNavigator?.agcodAvailable ?: false
        // The list is reloaded so the AG code entry appears. When hasAgCode is false, the earlier
        // list stands.
        if (hasAgCode) {
            showLoading()
            faqUseCase.execute(FaqObserver(this, 0), null)
        }
    }

    /**
     * Asks for a gift code in a dialog that shows a spinner until FaqObserver (kind 1) fills in
     * the code or the error. Nothing happens without an activity.
     */
    fun openGiftCode() {
        val activity = activity ?: return
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_gift_code, null)
        dialogHelper.imageView = view.findViewById<ImageView>(R.id.gift_code_progress)
        dialogHelper.loading = false
        dialogHelper.dialog = MaterialAlertDialogBuilder(activity)
            .setView(view)
            .setCancelable(false)
            .show()
        giftCodeUseCase.execute(FaqObserver(this, 1), null)
    }

    /** After a failed gift code request: the dialog closes. */
    fun onGiftCodeHandled() {
        dialogHelper.dismissAll()
    }
}

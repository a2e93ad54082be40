/*
 * Shows account details through a ProfileViewModel and applies card updates passed in the
 * arguments. onCreate takes one path: with no arguments it only fetches the profile, and for a
 * deep-link intent it fetches the profile and marks the app initialized; otherwise it starts an
 * UpdateCreditCard request when a CreditCard argument is present and an UpdateCreditCardToken
 * request when a token string is present, so both can run. releaseBinding dismisses open dialogs,
 * and onDestroy disposes both use cases and clears the context.
 */
package presentation.ui.profile

import app.adapter.TaggedAdapter
import app.analytics.EventTracker
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.widget.LinearLayout
import app.ui.base.BaseViewModel
import logging.AppLog
import app.databinding.PromotionItemBinding
import com.caltenex.my.R
import insets.InsetsHandler
import app.payment.UpdateCreditCard
import app.payment.UpdateCreditCardToken
import presentation.ui.model.CreditCard
import presentation.payment.CompatUtils
import presentation.payment.ProfileCallback
import presentation.payment.ProfileViewModel
import app.supplier.ValueSupplier
import app.ui.BindingFragment
import androidx.core.view.ViewCompat as InsetsCompat
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MyProfileFragment : BindingFragment<PromotionItemBinding>() {
    lateinit var viewModel: ValueSupplier<ProfileViewModel>

    override fun getLayoutResId() = R.layout.fragment_my_profile

    override fun onBind(binding: PromotionItemBinding) {
        val profileViewModel = viewModel.get() as ProfileViewModel
        binding.itemViewModel = profileViewModel
        // The back button (TaggedAdapter's kind 19, as on the other screens).
        binding.viewModel = TaggedAdapter(this, 19)

        EventTracker.trackScreen("Account Details")
    }

    override fun onPostBind(binding: PromotionItemBinding) {
        val layout: LinearLayout = binding.footerLayout
        InsetsCompat.setOnApplyWindowInsetsListener(layout, InsetsHandler(this, 1))
    }

    override fun releaseBinding() {
        super.releaseBinding()
        (viewModel.get() as ProfileViewModel).run {
            // Dismisses dialogs so none stays open once the binding is released.
            dialogHelper.dismissAll()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (viewModel.get() as ProfileViewModel).also { profileViewModel ->
            with(profileViewModel) {
                // Inside with(profileViewModel), a plain context or arguments would resolve to the
                // view model's own members, so the fragment's values are read through its
                // qualified this.
                val context = this@MyProfileFragment.context
                val arguments = this@MyProfileFragment.arguments
                val updateProfileUseCase = updateProfileUseCase
                // Set to true before each request below; this method never resets it.
                val isLoading = isLoading

                profileViewModel.context = context

                // Both early returns skip the card and token updates.
                if (arguments == null) {
                    profileViewModel.fetchUserProfile()
                    return
                }

                if (BaseViewModel.hasDeepLinkIntent(arguments)) {
                    profileViewModel.fetchUserProfile()
                    BaseViewModel.setAppInitialized(requireContext())
                    return
                }

                // On API 33 and above the card is read through CompatUtils; older versions use the
                // untyped getParcelable.
                val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    CompatUtils.getCreditCard(arguments) as Parcelable?
                } else {
                    arguments.getParcelable<Parcelable>("CREDIT_CARD") as? CreditCard
                }
                // Covers both branches, so any value that is not a CreditCard, or is missing,
                // leaves creditCard null and no card update starts.
                val creditCard = parcelable as? CreditCard

                if (creditCard != null) {
                    val name = creditCard.cardHolderName
                    val cardNumber = creditCard.cardNumber
                    val zipCode = creditCard.billingZip
                    val cvv = creditCard.cvc
                    // Parses a full English month name followed by a year into the first day of
                    // that month; text that does not match logs an error and falls back to
                    // Date(0), the epoch.
                    val format: DateFormat = SimpleDateFormat("MMMM yyyy", Locale.US)
                    val expirationDate = try {
                        format.parse("${creditCard.expirationDateMonth} ${creditCard.expirationDateYear}")
                    } catch (e: ParseException) {
                        AppLog.error()
                        Date(0)
                    }

                    isLoading.set(true)
                    updateProfileUseCase.execute(
                        ProfileCallback(profileViewModel, 0),
                        UpdateCreditCard(name, cardNumber, zipCode, cvv, expirationDate!!))
                }

                // Checked independently of the card above, so arguments carrying both start two
                // updates on the same use case.
                val billingToken = arguments.getString("CREDIT_CARD_TOKEN")

                if (billingToken != null) {
                    isLoading.set(true)
                    updateProfileUseCase.execute(
                        ProfileCallback(profileViewModel, 0),
                        UpdateCreditCardToken(billingToken))
                }
            }
        }
    }

    /**
     * Cancels the requests started in onCreate and drops the context set there, so the view model
     * no longer holds it after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        (viewModel.get() as ProfileViewModel).run {
            updateProfileUseCase.dispose()
            userProfileUseCase.dispose()
            context = null
        }
    }
}

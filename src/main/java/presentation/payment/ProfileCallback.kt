/*
 * Routes use-case results back into ProfileViewModel, and kind tells which request the callback
 * belongs to. Kind 0 follows the payment-info flow, kind 1 follows a password update started by
 * ActionInvoker, and kind 2 serves the profile fetch from fetchUserProfile. Only kind 2 handles
 * onNext, filling the view model's observable fields from a UserProfile. The other kinds end by
 * refetching the profile or by showing an error.
 */
package presentation.payment

import android.os.Bundle
import app.data2.UserProfile
import app.events.ProfileUpdater
import com.caltenex.my.R
import util.Mappers
import navigation.NavigationUtils
import app.numeric.StringUtils2
import app.ui.base.BaseCallbackViewModel
import presentation.core.Event
import presentation.core.NavAction

class ProfileCallback(
    val owner: ProfileViewModel,
    val kind: Int
) : BaseCallbackViewModel() {

    override fun onComplete() {
        when (kind) {
            0 -> {
                // Logs the analytics event with an empty bundle, then refetches the profile and
                // notifies the event processor of the update.
                owner.analyticsLogger.firebase.logEvent("add_payment_info", Bundle())
                owner.fetchUserProfile()
                ProfileUpdater.update(owner.eventProcessor, Event.UPDATE_PROFILE)
            }
            1 -> {
                ProfileViewModel.refreshProfile(owner)
            }
            else -> {}
        }
    }

    override fun onError(e: Throwable) {
        when (kind) {
            0 -> {
                NavigationUtils.showToast(owner.navigationProcessor, NavAction.TOAST_SHORT, Mappers.errorMessage(e, owner.resources))
                ProfileViewModel.refreshProfile(owner)
            }
            1 -> {
                // Turns off the loading flag set by ActionInvoker. The error dialog needs a
                // context, so it is skipped while none is attached.
                owner.isLoading.set(false)
                if (owner.context != null) {
                    owner.dialogHelper.showError(owner.context!!, R.string.profile_update_error_title, e)
                }
            }
            else -> {
                logging.AppLog.error()
                owner.postMessageWithDelay(Mappers.errorMessage(e, owner.resources))
            }
        }
    }

    override fun onNext(result: Any?) {
        when (kind) {
            2 -> {
                result as UserProfile
                val balance = result.balance
                var cardNumber = result.creditCard
                owner.balance.set(result.contactName)
                val resources = owner.resources
                owner.balanceText.set(
                    resources.getString(R.string.profile_account_number, result.accountId.toString())
                )
                owner.expiryText.set(Mappers.formatPhone(result.phoneNumber, resources))
                owner.defaultCard.set(result.email)

                // With no card type, the raw number is shown, or the prompt text if the number is
                // null too. Otherwise the label is the type, three dots and StringUtils2.lastFour
                // of the number, so type Debit with a null number gives "Debit...".
                val label = if (result.creditCardType == null) {
                    cardNumber ?: "Not added, click to add card"
                } else {
                    "${result.creditCardType}...${cardNumber?.let { StringUtils2.lastFour(it) } ?: ""}"
                }
                owner.cardLabel.set(label)
                owner.rating.set(Mappers.formatPrice(balance))
                // Only a balance of exactly zero sets this false; any other value, negative
                // included, sets it true.
                owner.hasBalance.set(balance != 0.0f)
                // A null autopay flag counts as off.
                owner.autoRenew.set(result.autopayEnabled ?: false)
                owner.birthDate = result.nextBillDate
                owner.resetState()
            }
        }
    }
}

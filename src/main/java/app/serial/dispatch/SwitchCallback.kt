package app.serial.dispatch

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.InverseBindingListener
import androidx.transition.TransitionManager
import app.payment.UpdateEmail
import app.payment.adapter.PaymentItemAdapter
import app.ui.BooleanStateBase
import app.ui.ItemAdapter
import app.ui.dialog.DialogHelper
import presentation.core.Event
import presentation.payment.ProfileCallback
import presentation.payment.ProfileViewModel
import presentation.ui.authorization.login.LoginFragment

/**
 * One callback class for several one-argument callbacks of the screens; kind selects the work and
 * owner is the object it works on (the screen, adapter or dialog helper that created it).
 */
class SwitchCallback(@JvmField val owner: Any?, @JvmField val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            // The update-email dialog's OK: the new email goes to the profile update, as the
            // password does (ProfileCallback kind 1 refetches on success, shows the error else).
            1 -> {
                val viewModel = owner as ProfileViewModel
                viewModel.isLoading.set(true)
                viewModel.updateProfileUseCase.execute(ProfileCallback(viewModel, 1), UpdateEmail(value as String))
            }
            // The sign-in screen's events: each step of a sign-in moves the form to its layout
            // (request: step 2, success: step 3, error: back to the first).
            16 -> {
                val fragment = owner as LoginFragment
                val root = fragment.binding?.root as? ConstraintLayout ?: return
                val constraints = when (value as Event) {
                    Event.LOGIN_REQUEST -> fragment.emailHelper
                    Event.LOGIN_SUCCESS -> fragment.passwordHelper
                    Event.LOGIN_ERROR -> fragment.constraintHelper
                    else -> return
                }
                TransitionManager.beginDelayedTransition(root)
                constraints.applyTo(root)
            }
            // A row's click goes to the listener that the list's layout set.
            24 -> (owner as ItemAdapter).selectionTracker?.invoke(value)
            // A payment row's selection: one row at most is selected; a selectable row is
            // toggled, a row that is not selectable stays selected (unless the adapter keeps no
            // selection); the listener hears of each change.
            25 -> {
                val adapter = owner as PaymentItemAdapter
                val item = value as BooleanStateBase
                if (item.flag && item.observableFlag.get()) {
                    item.observableFlag.set(false)
                    adapter.selected = null
                } else if (!item.flag && item.observableFlag.get()) {
                    if (!adapter.autoSelectFirst) {
                        item.observableFlag.set(false)
                        adapter.selected = null
                    } else {
                        return
                    }
                } else {
                    adapter.selected?.observableFlag?.set(false)
                    item.observableFlag.set(true)
                    adapter.selected = item
                }
                adapter.callback?.let { (it.wrapped as InverseBindingListener).onChange() }
            }
            // The timed dialog's timer: the dialog closes (its dismiss listener runs the caller's
            // callback).
            28 -> (owner as DialogHelper).dismissAll()
        }
    }
}

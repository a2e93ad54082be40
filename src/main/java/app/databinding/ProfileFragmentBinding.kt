/*
 * Binds a profile screen to itemViewModel: observable fields supply texts, visibilities and a
 * progress bar, while seven click listeners open dialogs, navigate or act on the view models.
 * Views come from a 43-slot array built by mapBindings; some go to the PromotionItemBinding
 * superclass and some are kept here. Each observable field sits in a slot whose change, through
 * onFieldChange, sets one bit in dirtyFlags, while invalidateAll sets 0x2000. executeBindings
 * copies and clears the flags, re-reads and re-registers the fields whose masks match, and then
 * writes only the views tied to those masks. Clicks arrive through onClick with an ordinal that
 * selects the action.
 */
package app.databinding

import android.content.Context
import android.text.Spannable
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import app.BR
import app.R
import app.analytics.EventTracker
import app.binding.BindingAdapters
import callback.ClickHandler
import callback.ClickListener
import util.Mappers
import navigation.NavigationUtils
import app.serial.dispatch.SwitchCallback
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import app.ui.dialog.ButtonStateTextWatcher
import app.ui.dialog.InputConfirmListener
import app.ui.dialog.MatchTextWatcher
import app.ui.dialog.TripleInputConfirmListener
import app.ui.dialog.ValidatingTextWatcher
import app.ui.dialog.ValidationTextWatcher
import com.google.android.material.button.MaterialButton
import kotlin.jvm.internal.Ref
import presentation.core.InputValidators
import presentation.payment.ActionInvoker
import presentation.core.NavAction
import kotlin.Pair

/**
 * Each cast takes a view from a fixed slot of the bindings array. The layout must put a matching
 * view type at each of those indices, or construction throws ClassCastException.
 */
class ProfileFragmentBinding private constructor(
    view: View,
    bindings: Array<Any?>
) : PromotionItemBinding(
    null,
    view,
    bindings[5] as TextView,
    bindings[16] as View,
    bindings[15] as TextView,
    bindings[14] as TextView,
    bindings[11] as TextView,
    bindings[12] as View,
    bindings[17] as View,
    bindings[8] as TextView,
    bindings[9] as View,
    bindings[19] as TextView,
    bindings[13] as ImageView,
    bindings[0] as ConstraintLayout,
    bindings[4] as TextView,
    bindings[10] as View,
    bindings[6] as TextView,
    bindings[2] as ProgressBar,
    bindings[18] as View,
    bindings[22] as LinearLayout,
    bindings[7] as TextView
), ClickHandler {

    /**
     * 43 is the slot count of the array that mapBindings fills. sViewsWithIds assigns slots to
     * views found by id.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 43, null, sViewsWithIds))

    /**
     * Starts with every bit set, but invalidateAll in the init block assigns 0x2000, so the first
     * pass sees only that bit. Bits 0x1 to 0x400 belong to field slots 0 to 10.
     */
    var dirtyFlags: Long = -1L
    val backButton: ImageButton
    val signOutButton: MaterialButton
    val creditCardLayout: ConstraintLayout
    val autopayClickListener: ClickListener
    val creditCardClickListener: ClickListener
    val purchaseHistoryClickListener: ClickListener
    val signOutClickListener: ClickListener
    val backClickListener: ClickListener
    val passwordClickListener: ClickListener
    val emailClickListener: ClickListener

    /**
     * Clears the tags on every view pulled from the array, including the ones handed to the
     * superclass.
     */
    init {
        this.titleText.tag = null
        this.dividerView.tag = null
        this.dateText.tag = null
        this.timeText.tag = null
        this.durationText.tag = null
        this.rowDivider.tag = null
        this.rowDividerBottom.tag = null
        this.amountText.tag = null
        this.amountDivider.tag = null
        this.statusText.tag = null
        this.iconView.tag = null
        this.contentLayout.tag = null
        // Slots 1, 20 and 3 are kept as fields here instead of going to the superclass.
        backButton = bindings[1] as ImageButton
        backButton.tag = null
        signOutButton = bindings[20] as MaterialButton
        signOutButton.tag = null
        creditCardLayout = bindings[3] as ConstraintLayout
        creditCardLayout.tag = null
        this.detailText.tag = null
        this.detailDivider.tag = null
        this.actionText.tag = null
        this.progressBar.tag = null
        this.footerDivider.tag = null
        this.footerText.tag = null

        // Runs after the tag resets above. If contentLayout (slot 0) is the root view, moving this
        // call before those resets would let contentLayout.tag = null wipe the tag it sets.
        setRootTag(view)

        // The numbers match onClick's branches: 1 back, 2 email, 3 password, 4 credit card, 5
        // autopay, 6 purchase history and 7 sign out. Each listener is built once and attached in
        // executeBindings when bit 0x2000 is set.
        autopayClickListener = ClickListener(this, 5)
        creditCardClickListener = ClickListener(this, 4)
        purchaseHistoryClickListener = ClickListener(this, 6)
        signOutClickListener = ClickListener(this, 7)
        backClickListener = ClickListener(this, 1)
        passwordClickListener = ClickListener(this, 3)
        emailClickListener = ClickListener(this, 2)

        // Leaves dirtyFlags at exactly 0x2000 and asks for a rebind, so the first executeBindings
        // reads every field and attaches the listeners.
        invalidateAll()
    }

    /**
     * Every branch reads itemViewModel at click time, so listeners never need reattaching when the
     * view model changes. A null itemViewModel, or a null context in branches 2 and 3, makes the click
     * do nothing. Ordinal 1 is the exception and only touches viewModel.
     */
    override fun onClick(view: View?, ordinal: Int) {
        when (ordinal) {

            1 -> run {
                viewModel?.flush()
            }

            2 -> run {

                itemViewModel?.let {
                    it.context?.let { context ->

                        val dialogHelper = it.dialogHelper
                        val validator: InputValidators = it.validator

                        // The item view model is wrapped here and passed, together with the email
                        // field, to InputConfirmListener on the positive button.
                        val listener = SwitchCallback(it, 1)

                        EventTracker.trackScreen("Update Email")

                        val layoutInflater = context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

                        val updateEmailView = layoutInflater.inflate(R.layout.edit_email_dialog, null)

                        // Both lookups use !!, so a layout missing either id throws
                        // NullPointerException when the dialog opens.
                        val editTextEmail = updateEmailView.findViewById<EditText>(R.id.editTextEmail)!!
                        val textViewEmailError = updateEmailView.findViewById<TextView>(R.id.textViewEmailError)!!

                        val builder = AlertDialog.Builder(context)
                        builder.setTitle(R.string.dialog_update_email_title)
                        builder.setView(updateEmailView)

                        val okText = context.getString(R.string.button_ok)
                        val confirmListener = InputConfirmListener(listener, editTextEmail, 0)
                        builder.setPositiveButton(okText, confirmListener)

                        val dialog = builder.create()
                        // The dialog is stored on dialogHelper before it is shown.
                        dialogHelper.dialog = dialog
                        // show() builds the button views, which getButton returns only after it.
                        dialog.show()
                        val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)

                        // OK starts disabled, and after this line only ValidatingTextWatcher is
                        // handed the button, along with the validator and the error view.
                        positiveButton.isEnabled = false

                        editTextEmail.addTextChangedListener(
                            ValidatingTextWatcher(
                                validator,
                                textViewEmailError,
                                positiveButton
                            )
                        )

                        return
                    }
                }
            }

            3 -> run {

                itemViewModel?.let {
                    it.context?.let { context ->

                        val dialogHelper = it.dialogHelper
                        val validator: InputValidators = it.validator

                        // ActionInvoker wraps the item view model and goes, with the three
                        // password fields, to the confirm listener.
                        val listener = ActionInvoker(it, 0)

                        EventTracker.trackScreen("Update Password")


                        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        val updatePasswordContentView = layoutInflater.inflate(R.layout.edit_password_dialog, null)

                        // All six lookups use !!, so a layout missing any of these ids throws
                        // NullPointerException when the password dialog opens.
                        val editTextCurrent = updatePasswordContentView.findViewById<EditText>(R.id.editTextCurrent)!!
                        val editTextNew = updatePasswordContentView.findViewById<EditText>(R.id.editTextNew)!!
                        val editTextConfirm = updatePasswordContentView.findViewById<EditText>(R.id.editTextConfirm)!!
                        val textViewCurrentPasswordError = updatePasswordContentView.findViewById<TextView>(R.id.textViewCurrentPasswordError)!!
                        val textViewNewPasswordError = updatePasswordContentView.findViewById<TextView>(R.id.textViewNewPasswordError)!!
                        val textViewConfirmPasswordError = updatePasswordContentView.findViewById<TextView>(R.id.textViewConfirmPasswordError)!!

                        Mappers.setupPasswordInput(editTextCurrent)
                        Mappers.setupPasswordInput(editTextNew)
                        Mappers.setupPasswordInput(editTextConfirm)

                        // Each Ref.BooleanRef starts false, and the same three objects are passed
                        // to all three watchers, so any state held in them is shared across the
                        // three fields.
                        val statePasswordMatch = Ref.BooleanRef()
                        val statePasswordValid = Ref.BooleanRef()
                        val stateConfirmMatch = Ref.BooleanRef()

                        val builder = AlertDialog.Builder(context)
                        builder.setTitle(R.string.dialog_update_password_title)
                        builder.setView(updatePasswordContentView)

                        val okText = context.getString(R.string.button_ok)
                        val confirmListener = TripleInputConfirmListener(editTextCurrent, editTextNew, editTextConfirm, listener)
                        builder.setPositiveButton(okText, confirmListener)

                        val dialog = builder.create()
                        dialogHelper.dialog = dialog
                        // show() builds the button views, which getButton returns only after it.
                        dialog.show()
                        val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        // As in the email branch, OK begins disabled once show() has built the
                        // button, and each watcher below receives the button.
                        positiveButton.isEnabled = false
                        editTextCurrent.addTextChangedListener(ButtonStateTextWatcher(
                            textViewCurrentPasswordError,
                            statePasswordMatch,
                            positiveButton,
                            statePasswordValid,
                            stateConfirmMatch))
                        // The new-password watcher also gets editTextConfirm and its error view,
                        // and the confirm watcher gets editTextNew, so the two fields reference
                        // each other.
                        editTextNew.addTextChangedListener(
                            ValidationTextWatcher(
                                validator,
                                statePasswordValid,
                                textViewNewPasswordError,
                                editTextConfirm,
                                stateConfirmMatch,
                                textViewConfirmPasswordError,
                                positiveButton,
                                statePasswordMatch
                            )
                        )
                        editTextConfirm.addTextChangedListener(MatchTextWatcher(
                            stateConfirmMatch,
                            textViewConfirmPasswordError,
                            editTextNew,
                            positiveButton,
                            statePasswordMatch,
                            statePasswordValid))

                        return
                    }
                }
            }

            4 -> run {

                itemViewModel?.let {
                    // Pairs CREDIT_CARD_ACTION_TYPE with CREDIT_CARD_ACTION_UPDATE and sends it
                    // with the update-credit-card navigation action.
                    val bundle = NavigationUtils.createBundle(Pair("CREDIT_CARD_ACTION_TYPE", "CREDIT_CARD_ACTION_UPDATE"))
                    NavigationUtils.navigate(it.navigationProcessor, NavAction.MY_PROFILE_TO_UPDATE_CREDIT_CARD, bundle)

                    return
                }
            }

            5 -> run {

                itemViewModel?.let {
                    // birthDate is read at click time and sent under the NEXT_BILL_DATE key.
                    val bundle = NavigationUtils.createBundle(Pair("NEXT_BILL_DATE", it.birthDate))
                    NavigationUtils.navigate(it.navigationProcessor, NavAction.MY_PROFILE_TO_AUTOPAY, bundle)

                    return
                }
            }

            6 -> run {

                itemViewModel?.let {
                    // Navigates without a bundle.
                    NavigationUtils.navigate(it.navigationProcessor, NavAction.MY_PROFILE_TO_PURCHASE_HISTORY)

                    return
                }
            }

            7 -> run {


                // The button shown with the message (isRefreshing) dismisses it. A null
                // itemViewModel just returns.
                itemViewModel?.markMessageShown()
                return

            }


            else -> return
        }
    }

    /**
     * Assigns rather than ORs, so pending field bits are dropped. Since 0x2000 is part of every
     * field mask, all fields are re-read anyway.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags =  0x2000L
        }
        requestRebind()
    }
    /**
     * Returns true while any bit of dirtyFlags is set, whether it came from a field change or from
     * invalidateAll.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags == 0L) {
                return false
            }
        }
        return true
    }
    /**
     * localFieldId k is the slot passed to updateRegistration(k, ...) in executeBindings, and it
     * sets bit 1 shl k. For example, 3 (rating) gives 0x8 and 10 (statusText) gives 0x400. Only
     * fieldId 0 counts; anything else returns false and leaves the flags alone.
     */
    public override fun onFieldChange(localFieldId: Int, localFieldObject: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> if (fieldId == BR._all) {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x1L
                }
                return true
            }
            1 -> if (fieldId == BR._all) {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x2L
                }
                return true
            }
            2 -> if (fieldId == BR._all) {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x4L
                }
                return true
            }
            3 -> if (fieldId == BR._all) {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x8L
                }
                return true
            }
            4 -> if (fieldId == BR._all) {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x10L
                }
                return true
            }
            5 -> if (fieldId == BR._all) {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x20L
                }
                return true
            }
            6 -> if (fieldId == BR._all) {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x40L
                }
                return true
            }
            7 -> if (fieldId == BR._all) {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x80L
                }
                return true
            }
            8 -> if (fieldId == BR._all) {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x100L
                }
                return true
            }
            9 -> if (fieldId == BR._all) {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x200L
                }
                return true
            }
            10 -> if (fieldId == BR._all) {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x400L
                }
                return true
            }
        }
        return false
    }
    public override fun executeBindings() {
        var dirtyFlagsLocal: Long = 0
        // A default here is used only when its field's mask misses. The matching view write is
        // gated by the same mask, so a default never reaches a view.
        var progressVisibility: Int = View.VISIBLE
        var viewModelHasBalance: Boolean = false
        var viewModelCardLabel: String? = null
        var cardVisibility: Int = View.VISIBLE
        var viewModelDefaultCard: String? = null
        var viewModelAutoRenew: Boolean = false
        var viewModelExpiryText: String? = null
        var viewModelBalanceText: String? = null
        var viewModelBalance: String? = null
        var viewModelRating: Spannable? = null
        var viewModelInfoText: String? = null
        var creditCardLayoutVisibility: Int = View.VISIBLE
        // Copying and clearing under the lock means a field change during the view writes below
        // sets a fresh bit that is kept for the next pass.
        synchronized(this) {
            dirtyFlagsLocal = dirtyFlags
            dirtyFlags = 0
        }
        val itemViewModel = this.itemViewModel

        // 0x37ff covers field bits 0x1 to 0x400 plus 0x1000 and 0x2000. Each inner test pairs one
        // field bit with 0x3000, so 0x1000 or 0x2000 re-reads every field. Example: only balance
        // changes, giving flags 0x1. Then 0x1 and 0x3001 is nonzero while 0x1 and 0x3002 is zero,
        // so only slot 0 is re-read and only detailText is rewritten.
        if ((dirtyFlagsLocal and 0x37ffL) != 0L) {
            if ((dirtyFlagsLocal and 0x3001L) != 0L) {
                val balanceField = itemViewModel?.balance
                // Registering slot 0 each pass keeps it listening to whichever field the current
                // itemViewModel holds. With a null itemViewModel, null is registered.
                updateRegistration(0, balanceField)
                // get() is skipped on a null field, and the String? cast accepts a null value, so
                // either way the local stays null.
                viewModelBalance = balanceField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3002L) != 0L) {
                val defaultCardField = itemViewModel?.defaultCard
                updateRegistration(1, defaultCardField)
                viewModelDefaultCard = defaultCardField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3004L) != 0L) {
                val expiryTextField = itemViewModel?.expiryText
                updateRegistration(2, expiryTextField)
                viewModelExpiryText = expiryTextField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3008L) != 0L) {
                val ratingField = itemViewModel?.rating
                updateRegistration(3, ratingField)
                viewModelRating = ratingField?.get() as Spannable?
            }
            val progressVisibleFlags = dirtyFlagsLocal and 0x3010L
            if (progressVisibleFlags != 0L) {
                val progressVisibleField = itemViewModel?.isLoading
                // Slot 4 follows isLoading, so a change to it sets 0x10.
                updateRegistration(4, progressVisibleField)
                // A null field or a null view model counts as not loading, giving INVISIBLE for
                // progressBar, while true gives VISIBLE.
                val progressVisible = progressVisibleField?.get() ?: false
                if (progressVisibleFlags != 0L) {
                    // These bits go into the local copy only, after dirtyFlags itself was cleared
                    // above.
                    dirtyFlagsLocal = if(progressVisible) {
                        dirtyFlagsLocal or 0x20000L
                    } else {
                        dirtyFlagsLocal or 0x10000L
                    }
                }
                progressVisibility = if(!progressVisible) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            }
            if ((dirtyFlagsLocal and 0x3020L) != 0L) {
                val hasBalanceField = itemViewModel?.hasBalance
                updateRegistration(5, hasBalanceField)
                // safeUnbox turns a null Boolean into false, so with no itemViewModel the rating
                // text's visibility is set from false.
                viewModelHasBalance = ViewDataBinding.safeUnbox(hasBalanceField?.get())
            }
            if ((dirtyFlagsLocal and 0x3040L) != 0L) {
                val balanceTextField = itemViewModel?.balanceText
                updateRegistration(6, balanceTextField)
                viewModelBalanceText = balanceTextField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3080L) != 0L) {
                val autoRenewField = itemViewModel?.autoRenew
                updateRegistration(7, autoRenewField)
                // As with hasBalance, a null field or view model unboxes to false.
                viewModelAutoRenew = ViewDataBinding.safeUnbox(autoRenewField?.get())
            }
            if ((dirtyFlagsLocal and 0x3100L) != 0L) {
                val cardLabelField = itemViewModel?.cardLabel
                updateRegistration(8, cardLabelField)
                viewModelCardLabel = cardLabelField?.get() as String?
            }
            val cardVisibleFlags = dirtyFlagsLocal and 0x3200L
            if (cardVisibleFlags != 0L) {
                val cardVisibleField = itemViewModel?.isRefreshing
                updateRegistration(9, cardVisibleField)
                // A null isRefreshing is treated as false.
                val cardVisible = cardVisibleField?.get() ?: false
                if (cardVisibleFlags != 0L) {
                    dirtyFlagsLocal = if(cardVisible) {
                        dirtyFlagsLocal or 0x88000L
                    } else {
                        dirtyFlagsLocal or 0x44000L
                    }
                }
                // creditCardLayout always gets the opposite visibility of statusText and
                // signOutButton. If cardVisible is true, the layout is INVISIBLE and the other two
                // are VISIBLE; if it is false or null, the reverse.
                creditCardLayoutVisibility = if (cardVisible) View.INVISIBLE else View.VISIBLE
                cardVisibility = if (cardVisible) View.VISIBLE else View.INVISIBLE
            }
            if ((dirtyFlagsLocal and 0x3400L) != 0L) {
                val infoTextField = itemViewModel?.message
                // Slot 10 follows message; a change to it sets 0x400 and rewrites only
                // statusText's text.
                updateRegistration(10, infoTextField)
                viewModelInfoText = infoTextField?.get()
            }
        }

        // titleText shows balanceText under bit 0x40, while detailText shows balance under bit
        // 0x1. They are separate fields that change independently.
        if ((dirtyFlagsLocal and 0x3040L) != 0L) {
            BindingAdapters.setText(this.titleText, viewModelBalanceText)
        }
        // Set only on a full invalidate, not on field changes. onClick reads itemViewModel when
        // clicked, so the same listeners stay valid across rebinds.
        if ((dirtyFlagsLocal and 0x2000L) != 0L) {
            this.dividerView.setOnClickListener(autopayClickListener)
            this.rowDivider.setOnClickListener(creditCardClickListener)
            this.amountDivider.setOnClickListener(emailClickListener)
            this.backButton.setOnClickListener(backClickListener)
            this.signOutButton.setOnClickListener(signOutClickListener)
            this.detailDivider.setOnClickListener(passwordClickListener)
            this.footerDivider.setOnClickListener(purchaseHistoryClickListener)
        }
        // All five views share the autoRenew bit 0x80, and each receives the same boolean.
        if ((dirtyFlagsLocal and 0x3080L) != 0L) {
            BindingAdapters.setVisible(this.dividerView, viewModelAutoRenew)
            BindingAdapters.setVisible(this.dateText, viewModelAutoRenew)
            BindingAdapters.setVisible(this.timeText, viewModelAutoRenew)
            BindingAdapters.setVisible(this.rowDividerBottom, viewModelAutoRenew)
            BindingAdapters.setVisible(this.iconView, viewModelAutoRenew)
        }
        if ((dirtyFlagsLocal and 0x3100L) != 0L) {
            BindingAdapters.setText(this.durationText, viewModelCardLabel)
        }
        if ((dirtyFlagsLocal and 0x3002L) != 0L) {
            BindingAdapters.setText(this.amountText, viewModelDefaultCard)
        }
        if ((dirtyFlagsLocal and 0x3400L) != 0L) {
            BindingAdapters.setText(this.statusText, viewModelInfoText)
        }
        // statusText takes its text from message under 0x400 and its visibility from isRefreshing
        // under 0x200, so each part updates independently.
        if ((dirtyFlagsLocal and 0x3200L) != 0L) {
            this.statusText.setVisibility(cardVisibility)
            this.signOutButton.setVisibility(cardVisibility)
            this.creditCardLayout.setVisibility(creditCardLayoutVisibility)
        }
        if ((dirtyFlagsLocal and 0x3001L) != 0L) {
            BindingAdapters.setText(this.detailText, viewModelBalance)
        }
        if ((dirtyFlagsLocal and 0x3004L) != 0L) {
            BindingAdapters.setText(this.actionText, viewModelExpiryText)
        }
        if ((dirtyFlagsLocal and 0x3010L) != 0L) {
            // Uses the value from 565, which is INVISIBLE unless isLoading holds true.
            this.progressBar.setVisibility(progressVisibility)
        }
        if ((dirtyFlagsLocal and 0x3008L) != 0L) {
            BindingAdapters.setText(this.footerText, viewModelRating)
        }
        if ((dirtyFlagsLocal and 0x3020L) != 0L) {
            // footerText takes its text from rating but its visibility from hasBalance; the two
            // are driven by separate bits, 0x8 and 0x20.
            BindingAdapters.setVisible(this.footerText, viewModelHasBalance)
        }
    }

    companion object {
        // Maps the ids of views without a binding tag to their index in the bindings array.
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        /**
         * Fills slots 21 to 42 of the 43-slot array. Of these, this class reads only slot 22,
         * which goes to the superclass as a LinearLayout.
         */
        init {
            sViewsWithIds.put(R.id.fragment_app_promotion_v5, 21)
            sViewsWithIds.put(R.id.fragment_app_promotion_v6, 22)
            sViewsWithIds.put(R.id.fragment_autopay_v9, 23)
            sViewsWithIds.put(R.id.fragment_my_profile_v24, 24)
            sViewsWithIds.put(R.id.fragment_main_v54, 25)
            sViewsWithIds.put(R.id.fragment_main_v52, 26)
            sViewsWithIds.put(R.id.fragment_my_profile_v27, 27)
            sViewsWithIds.put(R.id.fragment_my_profile_v28, 28)
            sViewsWithIds.put(R.id.fragment_my_profile_v29, 29)
            sViewsWithIds.put(R.id.fragment_my_profile_v30, 30)
            sViewsWithIds.put(R.id.image14, 31)
            sViewsWithIds.put(R.id.fragment_my_profile_v32, 32)
            sViewsWithIds.put(R.id.fragment_my_profile_v33, 33)
            sViewsWithIds.put(R.id.fragment_autopay_v14, 34)
            sViewsWithIds.put(R.id.fragment_my_profile_v35, 35)
            sViewsWithIds.put(R.id.fragment_autopay_v16, 36)
            sViewsWithIds.put(R.id.fragment_autopay_v17, 37)
            sViewsWithIds.put(R.id.fragment_autopay_v20, 38)
            sViewsWithIds.put(R.id.fragment_my_profile_v39, 39)
            sViewsWithIds.put(R.id.fragment_my_profile_v40, 40)
            sViewsWithIds.put(R.id.fragment_my_profile_v41, 41)
            sViewsWithIds.put(R.id.fragment_my_profile_v42, 42)
        }
    }
}

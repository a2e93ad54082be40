/*
 * Binds a port-in form's view model to its views: two click callbacks, three text inputs with
 * watchers, a carrier spinner, error labels, a progress bar and the submit button. Each observable
 * field on the view model registers under an index from 0 to 11. When that field changes,
 * onFieldChange sets the matching bit in mDirtyFlags. executeBindings then snapshots and clears
 * those bits, reads only the fields whose bits are set and pushes their values into the views.
 * invalidateAll sets bit 0x4000, which every mask includes, so a full pass refreshes every view
 * and attaches the listeners. onClick dispatches on the listener id: 1 flushes the view model and
 * 2 validates and submits the form.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding

import app.BR
import com.google.android.material.button.MaterialButton

import app.binding.BindingAdapters
import callback.ClickHandler
import callback.ClickListener
import app.payment.PortInParams
import portin.PortinActionCallback
import app.factory.CallbackBinder
import androidx.databinding.adapters.AbsSpinnerBindingAdapter
import androidx.databinding.adapters.AdapterViewBindingAdapter

/**
 * Each cast takes a view from a fixed slot of the array built by mapBindings. A slot holding
 * another view type makes construction fail with ClassCastException.
 */
class PortinFormBinding private constructor(root: View, bindings: Array<Any?>) :
    FormBinding(null, root, bindings[11] as MaterialButton, bindings[8] as TextView, bindings[6] as TextView, bindings[4] as TextView, bindings[10] as TextView, bindings[7] as EditText, bindings[5] as Spinner, bindings[3] as EditText, bindings[9] as EditText, bindings[17] as TextView, bindings[0] as ConstraintLayout, bindings[2] as ProgressBar, bindings[13] as LinearLayout),
    ClickHandler {
    /**
     * These three listeners are created on the first binding pass that sees a view model and are
     * then reused. Later passes only point them at the current view model.
     */
    private var mPhoneTextListener: ValidatingTextWatcher? = null
    private var mAccountTextListener: ValidatingTextWatcher? = null
    private var mSpinnerListener: CallbackBinder? = null
    /**
     * The ids 0 and 1 tell the two EditTextChangeListener instances apart, and likewise the two
     * FormChangeListener instances. executeBindings pairs them with the three text fields and the
     * spinner.
     */
    private val mPhoneTextHandler: EditTextChangeListener = EditTextChangeListener(this, 0)
    private val mSpinnerSelectionHandler: FormChangeListener = FormChangeListener(this, 0)
    private val mSecondTextHandler: EditTextChangeListener = EditTextChangeListener(this, 1)
    private val mSpinnerHandler: FormChangeListener = FormChangeListener(this, 1)
    /**
     * Starts with every bit set, but the init block's invalidateAll replaces this with only the
     * 0x4000 bit.
     */
    private var mDirtyFlags: Long = -1L

    @JvmField
    val backButton: ImageButton
    /**
     * mCallback21 (id 1) is attached to backButton and mCallback20 (id 2) to submitButton. onClick
     * dispatches on those ids.
     */
    private val mCallback21: ClickListener
    private val mCallback20: ClickListener

    /**
     * mapBindings walks root and fills a 26-slot array, using sViewsWithIds to place views that
     * have ids but no binding expressions.
     */
    constructor(root: View) : this(
        root,
        ViewDataBinding.mapBindings(null, root, 26, null, sViewsWithIds)
    )

    /**
     * Clearing each view's tag removes the layout's binding markers. backButton is assigned here
     * because the superclass does not hold it. The click listeners are created before
     * invalidateAll requests the pass that attaches them.
     */
    init {
        submitButton.setTag(null)
        label1.setTag(null)
        label2.setTag(null)
        label3.setTag(null)
        label4.setTag(null)
        inputField.setTag(null)
        spinner.setTag(null)
        secondInputField.setTag(null)
        thirdInputField.setTag(null)
        formLayout.setTag(null)
        backButton = bindings[1] as ImageButton
        backButton.setTag(null)
        progressBar.setTag(null)
        setRootTag(root)
        mCallback21 = ClickListener(this, 1)
        mCallback20 = ClickListener(this, 2)
        invalidateAll()
    }

    /**
     * Id 1 (backButton) calls flush on the view model and id 2 (submitButton) runs the submit
     * flow. Any other id, or a null view model on the submit path, does nothing.
     */
    override fun onClick(view: View, i: Int) {
        if (i != 1) {
            if (i == 2) {
                val viewModel = this.itemViewModel
                if (viewModel != null) {
                    val pin = viewModel.pin
                    val accountNumberError = viewModel.accountNumberError
                    val phoneNumber = viewModel.phoneNumber
                    val accountNumber = viewModel.accountNumber
                    val resources = viewModel.resources
                    // If the form is valid, numbers equal to the current ones are rejected, the
                    // carrier is resolved and the use case starts. If it is invalid, error texts
                    // are set on the fields that are empty or unselected.
                    if (viewModel.isFormValid()) {
                        // Every non-digit is stripped before the comparison, so "(555) 123-4567"
                        // becomes "5551234567". A null phone compares as an empty string.
                        val regex = Regex("[^0-9]")
                        val phone = phoneNumber.get()
                        if (regex.replace(phone ?: "", "") == viewModel.currentPhoneNumber) {
                            viewModel.showError(resources.getString(R.string.portin_error_same_phone))
                            viewModel.phoneNumberError.set(resources.getString(R.string.invalid_phone))
                            return
                        }
                        val account = accountNumber.get()?.trim()
                        // The trimmed account is compared case-sensitively with the text of the
                        // current account number. A null account never matches.
                        if (account.equals(viewModel.currentAccountNumber.toString(), false)) {
                            viewModel.showError(resources.getString(R.string.portin_error_same_account))
                            accountNumberError.set(resources.getString(R.string.portin_error_account_number))
                            return
                        }
                        val selectedIndex = viewModel.selectedCarrierIndex.get()
                        // A null index falls back to the first carrier name, and an index outside
                        // carrierNames throws.
                        viewModel.selectedCarrierName = viewModel.carrierNames[selectedIndex ?: 0]
                        val item = viewModel.portinItem
                        // The id comes from the first carrier whose name matches while ignoring
                        // case. No match, or no portinItem, gives -1.
                        viewModel.selectedCarrierId = if (item != null) {
                            item.carriers.firstOrNull { it.name.equals(viewModel.selectedCarrierName, true) }?.id ?: -1
                        } else {
                            -1
                        }
                        // submitEnabled is cleared before the request starts. Through observer
                        // index 10, the next binding pass then disables submitButton.
                        viewModel.submitEnabled.set(false)
                        viewModel.prepareSubmit()
                        // When showPin is set, the pin is sent through portinWithPinUseCase;
                        // otherwise portinUseCase gets a null pin. Both report to a
                        // PortinActionCallback built on the view model.
                        if (viewModel.showPin) {
                            viewModel.portinWithPinUseCase.execute(
                                PortinActionCallback(viewModel, 0),
                                PortInParams(phoneNumber.get() ?: "", accountNumber.get(), pin.get(), viewModel.selectedCarrierId)
                            )
                            return
                        }
                        viewModel.portinUseCase.execute(
                            PortinActionCallback(viewModel, 0),
                            PortInParams(phoneNumber.get() ?: "", accountNumber.get(), null, viewModel.selectedCarrierId)
                        )
                        return
                    }
                    // Each error is set independently, so several can appear at once, and none is
                    // cleared here.
                    if (!viewModel.carrierSelected) {
                        viewModel.carrierError.set(resources.getString(R.string.portin_error_carrier))
                    }
                    if ((accountNumber.get() as CharSequence?).isNullOrEmpty()) {
                        accountNumberError.set(resources.getString(R.string.portin_error_carrier))
                    }
                    if ((pin.get() as CharSequence?).isNullOrEmpty()) {
                        viewModel.pinError.set(resources.getString(R.string.portin_error_carrier))
                        return
                    }
                }
            }
        } else {
            viewModel?.flush()
        }
    }

    /**
     * The dirty bits are taken and cleared under the lock. A field change that arrives during this
     * pass therefore sets a fresh bit that stays for the next pass instead of being lost.
     */
    override fun executeBindings() {
        var dirtyFlags: Long = 0L
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            this.mDirtyFlags = 0L
        }
        val itemViewModel = this.itemViewModel
        var submitEnabled = false
        var header: String? = null
        var accountTextWatcher: ValidatingTextWatcher? = null
        var phoneTextWatcher: ValidatingTextWatcher? = null
        var callbackBinder: CallbackBinder? = null
        var loadingVisibility = View.VISIBLE
        var carrierNames: ObservableArrayList<String>? = null
        var accountNumber: String? = null
        var pinError: String? = null
        var accountNumberError: String? = null
        var selectedIndex = 0
        var carrierError: String? = null
        var pin: String? = null
        var phoneNumber: String? = null
        var phoneNumberError: String? = null
        var secondFieldEnabled = false
        // 0x6fff covers field bits 0–11 plus 0x2000 and 0x4000. Each block below tests its own
        // field bit together with 0x6000, so a full invalidation reads every field.
        if ((dirtyFlags and 0x6fffL) != 0L) {
            if ((dirtyFlags and 0x6000L) != 0L) {
                var showPin = false
                if (itemViewModel != null) {
                    var phoneListener = mPhoneTextListener
                    if (phoneListener == null) {
                        phoneListener = ValidatingTextWatcher(1)
                        mPhoneTextListener = phoneListener
                    }
                    phoneListener.viewModel = itemViewModel
                    phoneTextWatcher = phoneListener
                    showPin = itemViewModel.showPin
                    var accountListener = mAccountTextListener
                    if (accountListener == null) {
                        accountListener = ValidatingTextWatcher(0)
                        mAccountTextListener = accountListener
                    }
                    accountListener.viewModel = itemViewModel
                    accountTextWatcher = accountListener
                    var spinnerListener = mSpinnerListener
                    if (spinnerListener == null) {
                        spinnerListener = CallbackBinder(8, false)
                        mSpinnerListener = spinnerListener
                    }
                    spinnerListener.owner = itemViewModel
                    callbackBinder = spinnerListener
                }
                dirtyFlags = if (showPin) {
                    dirtyFlags or 262144L
                } else {
                    dirtyFlags or 131072L
                }
                // The label is the submit string when a pin is shown and the next string
                // otherwise. With no view model, showPin stays false.
                header = submitButton.resources.getString(if (showPin) R.string.portin_submit else R.string.portin_next)
            }
            if ((dirtyFlags and 0x6001L) != 0L) {
                val field = itemViewModel?.pinError
                // updateRegistration moves observer index 0 onto the current field, or drops it
                // when the field is null. Later changes to that field then reach onFieldChange
                // with i = 0 and set bit 0x1. The same pattern holds for indices 1–11 below.
                updateRegistration(0, field)
                pinError = field?.get()
            }
            if ((dirtyFlags and 0x6002L) != 0L) {
                val field = itemViewModel?.accountNumber
                updateRegistration(1, field)
                accountNumber = field?.get()
            }
            if ((dirtyFlags and 0x6004L) != 0L) {
                val field = itemViewModel?.phoneNumber
                updateRegistration(2, field)
                phoneNumber = field?.get()
            }
            if ((dirtyFlags and 0x6008L) != 0L) {
                val field = itemViewModel?.phoneNumberError
                updateRegistration(3, field)
                phoneNumberError = field?.get()
            }
            if ((dirtyFlags and 0x6010L) != 0L) {
                val field = itemViewModel?.pin
                updateRegistration(4, field)
                pin = field?.get()
            }
            if ((dirtyFlags and 0x6020L) != 0L) {
                val field = itemViewModel?.secondFieldEnabled
                updateRegistration(5, field)
                secondFieldEnabled = ViewDataBinding.safeUnbox(field?.get())
            }
            if ((dirtyFlags and 0x6040L) != 0L) {
                val loading: ObservableBoolean? = itemViewModel?.isLoading
                updateRegistration(6, loading)
                // A null view model counts as not loading. INVISIBLE keeps the bar's space in the
                // layout.
                val isLoading = loading?.get() ?: false
                dirtyFlags = if (isLoading) {
                    dirtyFlags or 65536L
                } else {
                    dirtyFlags or 32768L
                }
                loadingVisibility = if (isLoading) View.VISIBLE else View.INVISIBLE
            }
            if ((dirtyFlags and 0x6080L) != 0L) {
                val field = itemViewModel?.accountNumberError
                updateRegistration(7, field)
                accountNumberError = field?.get()
            }
            if ((dirtyFlags and 0x6100L) != 0L) {
                carrierNames = itemViewModel?.carrierNames
                updateRegistration(8, carrierNames)
            }
            if ((dirtyFlags and 0x6200L) != 0L) {
                val field = itemViewModel?.carrierError
                updateRegistration(9, field)
                carrierError = field?.get()
            }
            if ((dirtyFlags and 0x6400L) != 0L) {
                val field = itemViewModel?.submitEnabled
                updateRegistration(10, field)
                submitEnabled = ViewDataBinding.safeUnbox(field?.get())
            }
            if ((dirtyFlags and 0x6800L) != 0L) {
                val field = itemViewModel?.selectedCarrierIndex
                updateRegistration(11, field)
                val index = field?.get()
                // A null index selects position 0.
                selectedIndex = index ?: 0
            }
        }
        if ((dirtyFlags and 0x6400L) != 0L) {
            submitButton.setEnabled(submitEnabled)
        }
        // Only a full invalidation (0x4000) attaches the click and selection listeners, and field
        // changes never reattach them.
        if ((dirtyFlags and 0x4000L) != 0L) {
            submitButton.setOnClickListener(mCallback20)
            AdapterViewBindingAdapter.setOnItemSelectedListener(spinner, null, null, mSpinnerSelectionHandler)
            backButton.setOnClickListener(mCallback21)
        }
        if ((dirtyFlags and 0x6000L) != 0L) {
            BindingAdapters.setText(submitButton, header)
            // The account watcher goes on inputField and the phone watcher on secondInputField,
            // each paired with its own change handler. thirdInputField gets the CallbackBinder.
            BindingAdapters.setTextWatcher(this.inputField, accountTextWatcher, mPhoneTextHandler)
            BindingAdapters.setTextWatcher(this.secondInputField, phoneTextWatcher, mSecondTextHandler)
            BindingAdapters.setTextWatcher(this.thirdInputField, callbackBinder, mSpinnerHandler)
        }
        if ((dirtyFlags and 0x6080L) != 0L) {
            BindingAdapters.setText(this.label1, accountNumberError)
        }
        if ((dirtyFlags and 0x6200L) != 0L) {
            BindingAdapters.setText(this.label2, carrierError)
        }
        if ((dirtyFlags and 0x6008L) != 0L) {
            BindingAdapters.setText(this.label3, phoneNumberError)
        }
        if ((dirtyFlags and 0x6001L) != 0L) {
            BindingAdapters.setText(this.label4, pinError)
        }
        if ((dirtyFlags and 0x6002L) != 0L) {
            BindingAdapters.setText(this.inputField, accountNumber)
        }
        // An existing list adapter is refilled instead of replaced. A null list clears the
        // adapter. This runs before the selection step so that setSelection sees the new items.
        if ((dirtyFlags and 0x6100L) != 0L) {
            AbsSpinnerBindingAdapter.setEntries(spinner, carrierNames)
        }
        if ((dirtyFlags and 0x6800L) != 0L) {
            // The current position is compared first, so an unchanged index does not call
            // setSelection again.
            if (spinner.selectedItemPosition != selectedIndex) {
                spinner.setSelection(selectedIndex)
            }
        }
        if ((dirtyFlags and 0x6020L) != 0L) {
            this.secondInputField.setEnabled(secondFieldEnabled)
        }
        if ((dirtyFlags and 0x6004L) != 0L) {
            BindingAdapters.setText(this.secondInputField, phoneNumber)
        }
        if ((dirtyFlags and 0x6010L) != 0L) {
            BindingAdapters.setText(this.thirdInputField, pin)
        }
        if ((dirtyFlags and 0x6040L) != 0L) {
            progressBar.setVisibility(loadingVisibility)
        }
    }

    /**
     * True while any dirty bit is set, including the 0x4000 bit set by invalidateAll.
     */
    override fun hasPendingBindings(): Boolean {
        var flag: Boolean
        synchronized(this) {
            flag = mDirtyFlags != 0L
        }
        return flag
    }

    /**
     * All pending bits are replaced with 0x4000 rather than added to. Every mask in
     * executeBindings contains 0x4000, so the next pass rereads every field and attaches the
     * listeners.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 16384L
        }
        requestRebind()
    }

    // Each observed field i marks dirty bit (1 shl i).
    override fun onFieldChange(i: Int, o: Any?, fieldId: Int): Boolean {
        // The casts only confirm the type expected for each index, and indices outside 0–11 return
        // false. For example, a change to isLoading arrives as i = 6 and sets 0x40, which the
        // 0x6040 checks pick up.
        when (i) {
            0, 1, 2, 3, 4, 5, 7, 9, 10, 11 -> o as ObservableField<*>?
            6 -> o as ObservableBoolean?
            8 -> o as ObservableArrayList<*>?
            else -> return false
        }
        // Only whole-object notifications (BR._all) mark the field dirty. Any other property id
        // returns false and changes nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or (1L shl i)
                return true
            }
        }
        return false
    }

    companion object {
        // View id -> binding index for views without binding expressions.
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            // Maps fourteen view ids to slots 12–25 of the 26-slot array. The constructor then
            // casts slots 13 and 17 to the LinearLayout and a TextView.
            sViewsWithIds.put(R.id.fragment_app_promotion_v5, 12)
            sViewsWithIds.put(R.id.fragment_app_promotion_v6, 13)
            sViewsWithIds.put(R.id.fragment_number_transfer_v14, 14)
            sViewsWithIds.put(R.id.fragment_number_transfer_v15, 15)
            sViewsWithIds.put(R.id.fragment_number_transfer_v16, 16)
            sViewsWithIds.put(R.id.fragment_number_transfer_v17, 17)
            sViewsWithIds.put(R.id.fragment_number_transfer_v18, 18)
            sViewsWithIds.put(R.id.fragment_number_transfer_v19, 19)
            sViewsWithIds.put(R.id.fragment_number_transfer_v20, 20)
            sViewsWithIds.put(R.id.fragment_number_transfer_v21, 21)
            sViewsWithIds.put(R.id.fragment_number_transfer_v22, 22)
            sViewsWithIds.put(R.id.fragment_number_transfer_v23, 23)
            sViewsWithIds.put(R.id.fragment_number_transfer_v24, 24)
            sViewsWithIds.put(R.id.fragment_number_transfer_v25, 25)
        }
    }
}

/*
 * Binds a transfer result screen: the handler's amount and fee fields fill the title and subtitle
 * views. Two buttons route through one onClick, and both paths navigate with
 * NUMBER_TRANSFER_TO_MAIN. Field changes set bit 0x1 or 0x2 in mDirtyFlags through onFieldChange,
 * and invalidateAll sets 0x10. executeBindings snapshots and clears these bits, then updates only
 * the views whose masks match.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding

import app.BR
import com.google.android.material.button.MaterialButton

import app.binding.BindingAdapters
import callback.ClickHandler
import callback.ClickListener
import navigation.NavigationUtils
import presentation.core.NavAction
import presentation.ui.transfer.finalstep.NumberTransferFinalFragment

/**
 * The mapped array's slots are fixed: 0 is the root layout, 1 backButton, 2 and 3 the text views,
 * 4 the action button and 6 a LinearLayout. A slot holding another view type makes construction
 * fail.
 */
class TransferFinalBinding private constructor(
    root: View,
    bindings: Array<Any?>
) : AbstractButtonRowBinding(
    null,
    root,
    bindings[4] as MaterialButton,
    bindings[2] as TextView,
    bindings[3] as TextView,
    bindings[0] as ConstraintLayout,
    bindings[6] as LinearLayout
), ClickHandler {

    private var mDirtyFlags: Long = -1

    @JvmField
    val backButton: ImageButton
    /**
     * mBackClickListener (id 2) is attached to actionButton and mNextClickListener (id 1) to
     * backButton. onClick dispatches on those ids.
     */
    private val mBackClickListener: ClickListener
    private val mNextClickListener: ClickListener

    constructor(root: View) : this(
        root,
        ViewDataBinding.mapBindings(null, root, 8, null, sViewsWithIds)
    )

    init {
        actionButton.setTag(null)
        titleView.setTag(null)
        subtitleView.setTag(null)
        rootLayout.setTag(null)
        backButton = bindings[1] as ImageButton
        backButton.setTag(null)
        setRootTag(root)
        mBackClickListener = ClickListener(this, 2)
        mNextClickListener = ClickListener(this, 1)
        invalidateAll()
    }

    override fun executeBindings() {
        var dirtyFlags: Long = 0L
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0
        }
        val itemViewModel = this.handler
        var amountText: String? = null
        var feeText: String? = null
        // The 0x10 bit from invalidateAll is in both inner masks, so a full pass reads both
        // fields. Otherwise bit 0x1 reads only the amount and bit 0x2 only the fee.
        if ((dirtyFlags and 0x1bL) != 0L) {
            if ((dirtyFlags and 0x19L) != 0L) {
                val amountField = itemViewModel?.amountField
                updateRegistration(0, amountField)
                amountText = amountField?.get()
            }
            if ((dirtyFlags and 0x1aL) != 0L) {
                val feeField = itemViewModel?.feeField
                updateRegistration(1, feeField)
                // The fee value is cast to String?, so a non-null value of another type throws
                // ClassCastException.
                feeText = feeField?.get() as String?
            }
        }
        // Listeners are attached only on a full invalidation.
        if ((dirtyFlags and 0x10L) != 0L) {
            actionButton.setOnClickListener(mBackClickListener)
            backButton.setOnClickListener(mNextClickListener)
        }
        if ((dirtyFlags and 0x19L) != 0L) {
            BindingAdapters.setText(this.titleView, amountText)
        }
        if ((dirtyFlags and 0x1aL) != 0L) {
            BindingAdapters.setText(this.subtitleView, feeText)
        }
    }

    /**
     * Id 2 (actionButton) navigates through the handler's navigationProcessor. Id 1 (backButton)
     * goes through clickListener, whose owner must be a NumberTransferFinalFragment for the cast
     * to succeed, and reads that fragment's lazy view model. A null handler or clickListener does
     * nothing.
     */
    override fun onClick(view: View, i: Int) {
        if (i != 1) {
            if (i == 2) {
                val numberTransferFinalViewModel = this.handler
                if (numberTransferFinalViewModel != null) {
                    NavigationUtils.navigate(numberTransferFinalViewModel.navigationProcessor, NavAction.NUMBER_TRANSFER_TO_MAIN)
                    return
                }
            }
        } else {
            val binder = clickListener
            if (binder != null) {
                val lazyViewModel = (binder.owner as NumberTransferFinalFragment).viewModel
                NavigationUtils.navigate(lazyViewModel.get().navigationProcessor, NavAction.NUMBER_TRANSFER_TO_MAIN)
                return
            }
        }
    }

    public override fun hasPendingBindings(): Boolean {
        var flag: Boolean
        synchronized(this) {
            flag = this.mDirtyFlags != 0L
        }
        return flag
    }

    /**
     * Index 0 (amount) sets bit 0x1 and index 1 (fee) sets bit 0x2, and only for BR._all
     * notifications. Other indices or property ids return false.
     */
    override fun onFieldChange(i: Int, o: Any?, fieldId: Int): Boolean {
        if (i != 0) {
            if (i == 1) {
                o as ObservableField<*>?
                if (fieldId == BR._all) {
                    synchronized(this) {
                        this.mDirtyFlags = this.mDirtyFlags or 2L
                        return true
                    }
                }
            }
        } else {
            o as ObservableField<*>?
            if (fieldId == BR._all) {
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 1L
                    return true
                }
            }
        }
        return false
    }

    /**
     * Pending bits are replaced with 0x10, which every mask in executeBindings includes.
     */
    public override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 16
        }
        requestRebind()
    }

    companion object {

        // View id -> binding index for views without binding expressions.
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            // These ids fill slots 5–7 of the 8-slot array. Slot 6 becomes the LinearLayout passed
            // to the superclass.
            sViewsWithIds.put(R.id.fragment_app_promotion_v5, 5)
            sViewsWithIds.put(R.id.fragment_app_promotion_v6, 6)
            sViewsWithIds.put(R.id.fragment_number_transfer_v15, 7)
        }
    }
}

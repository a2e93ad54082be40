/*
 * Keeps the autopay screen's views in step with three observables on the view model, and turns
 * taps into navigation or a cancel-confirmation sheet. When an observable changes, its callback
 * sets one bit in dirtyFlags under the object lock and returns true, which makes ViewDataBinding
 * schedule executeBindings(). That method takes and clears the bits, then re-reads and
 * re-registers only the observables whose bits are set and updates the matching views. Click
 * listeners are attached only on a full invalidate, and each carries an id that matches a branch
 * of onClick(). The init block must assign every view field before invalidateAll() requests the
 * first bind.
 */
package app.databinding

import android.content.Context
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import app.BR
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.analytics.EventTracker
import app.binding.BindingAdapters
import callback.ClickHandler
import callback.ClickListener
import app.ui.dialog.DialogButtonListener
import presentation.ui.profile.autopay.AutopayViewModelOnCancelClickAction

/**
 * Binds the autopay screen. mapBindings() collects 21 views, and indices 0 to 5 and 7 are used here.
 * sViewsWithIds places the remaining ids at indices 6 to 20.
 */
class AutopayBinding private constructor(
    view: View,
    bindings: Array<Any?>,
) : PlayerBindingBase(null, view, bindings[4] as TextView, bindings[5] as TextView, bindings[0] as ConstraintLayout, bindings[2] as ProgressBar, bindings[7] as LinearLayout), ClickHandler {
    /**
     * mapBindings() walks the inflated tree and fills a 21-slot array from the layout's binding
     * tags plus the id-to-slot pairs in sViewsWithIds. The primary constructor then casts fixed
     * slots, so a layout change that moves or retypes a view fails at construction with a
     * ClassCastException.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 21, null, sViewsWithIds))

    /**
     * Starts with every bit set, and the init block's invalidateAll() replaces it with 0x20 before
     * construction ends. Bits: 0x1 cardLabel, 0x2 isAutopayActive, 0x4 isAutopayCancelled, 0x20
     * full invalidate. Every read and write happens under the object lock.
     */
    var dirtyFlags: Long = -1

    val backButton: ImageButton
    val autopayLayout: ConstraintLayout

    /**
     * The ids 2 and 1 given to these listeners are the values onClick() switches on: 2 opens the
     * cancel sheet and 1 flushes the navigator.
     */
    val cancelClickListener: ClickListener = ClickListener(this, 2)
    val backClickListener: ClickListener = ClickListener(this, 1)

    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * Setting only 0x20 is enough for a full rebind, because every mask tested in
     * executeBindings() contains 0x20.
     */
    public override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 32
        }
        requestRebind()
    }

    /**
     * localFieldId is the slot passed to updateRegistration() in executeBindings(): 0 cardLabel, 1
     * isAutopayActive, 2 isAutopayCancelled. Any other slot returns false, which tells
     * ViewDataBinding that no rebind is needed.
     */
    public override fun onFieldChange(localFieldId: Int, obj: Any, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 ->
                onChangeViewModelCardLabel(obj as ObservableField<*>, fieldId)
            1 ->
                onChangeViewModelIsAutopayActive(obj as ObservableBoolean, fieldId)
            2 ->
                onChangeViewModelIsAutopayCancelled(obj as ObservableBoolean, fieldId)
            else ->
                false
        }
    }

    /**
     * Only BR._all, the id that ObservableField and ObservableBoolean send when their value is
     * set, marks bit 0x1. Other property ids return false and leave dirtyFlags unchanged. The two
     * handlers below follow the same rule for bits 0x2 and 0x4.
     */
    private fun onChangeViewModelCardLabel(`object`: ObservableField<*>, fieldId: Int): Boolean {
        return when (fieldId) {
            BR._all -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 1
                }
                true
            }
            else ->
                false
        }
    }

    private fun onChangeViewModelIsAutopayActive(`object`: ObservableBoolean, fieldId: Int): Boolean {
        return when (fieldId) {
            BR._all -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 2
                }
                true
            }
            else ->
                false
        }
    }

    private fun onChangeViewModelIsAutopayCancelled(`object`: ObservableBoolean, fieldId: Int): Boolean {
        return when (fieldId) {
            BR._all -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 4
                }
                true
            }
            else ->
                false
        }
    }

    /**
     * Copies and clears dirtyFlags in one locked step. A change that arrives while the views are
     * being updated therefore sets fresh bits and triggers another pass instead of being lost.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        // These locals keep their defaults when their bit is clear. Each is read only under the
        // same mask that assigns it, so an unassigned default never reaches a view.
        var viewModelCardLabelBoolFalseViewModelCardLabel: String? = null
        var viewModelIsAutopayActiveGet = false
        var viewModelCardLabel: ObservableField<*>? = null
        var viewModelIsAutopayCancelledGet = false
        var viewModelIsAutopayActive: ObservableBoolean? = null
        var viewModelIsAutopayCancelled: ObservableBoolean? = null
        val viewModel = this.viewModel
        // 0x37 is the union of the three masks below. Example: after only the card label changes,
        // dirtyFlags is 0x1, so 0x31 matches and the label is re-read. Meanwhile 0x32 and 0x34
        // give 0, so both visibilities are left as they are.
        if (dirtyFlags and 0x37L != 0L) {
            if (dirtyFlags and 0x31L != 0L) {
                viewModelCardLabel = viewModel?.cardLabel
                // Registering slot 0 with the current observable makes its later changes arrive in
                // onFieldChange() as localFieldId 0. With a null view model the slot's
                // registration is cleared and the text becomes null.
                updateRegistration(0, viewModelCardLabel)
                viewModelCardLabelBoolFalseViewModelCardLabel = viewModelCardLabel?.get()
            }
            if (dirtyFlags and 0x32L != 0L) {
                viewModelIsAutopayActive = viewModel?.isAutopayActive
                updateRegistration(1, viewModelIsAutopayActive)
                // Comparing with true turns a missing view model or observable into false.
                viewModelIsAutopayActiveGet = viewModelIsAutopayActive?.get() ==true

            }
            if (dirtyFlags and 0x34L != 0L) {
                viewModelIsAutopayCancelled = viewModel?.isAutopayCancelled
                updateRegistration(2, viewModelIsAutopayCancelled)
                viewModelIsAutopayCancelledGet = viewModelIsAutopayCancelled?.get() ==true

            }
        }
        // Within this class only invalidateAll() sets 0x20, so listeners are attached on the first
        // bind and on later full invalidates, never on field changes.
        if (dirtyFlags and 0x20L != 0L) {
            // The title view carries the cancel listener, so tapping it runs the mode 2 branch of
            // onClick().
            titleView.setOnClickListener(cancelClickListener)
            backButton.setOnClickListener(backClickListener)
        }
        if (dirtyFlags and 0x31L != 0L) {
            BindingAdapters.bindText(subtitleView, viewModelCardLabelBoolFalseViewModelCardLabel)
        }
        if (dirtyFlags and 0x32L != 0L) {
            // An active autopay hides the layout but keeps its space. With no view model the flag
            // is false and the layout shows.
            autopayLayout.visibility = if (viewModelIsAutopayActiveGet) View.INVISIBLE else View.VISIBLE
        }
        if (dirtyFlags and 0x34L != 0L) {
            // The progress bar shows only while isAutopayCancelled is true.
            progressBar.visibility = if (viewModelIsAutopayCancelledGet) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Shared by every instance: each id here names a view that mapBindings() places at the paired
     * slot, 6 to 20.
     */
    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.fragment_app_promotion_v5, 6)
            sViewsWithIds.put(R.id.fragment_app_promotion_v6, 7)
            sViewsWithIds.put(R.id.fragment_autopay_v8, 8)
            sViewsWithIds.put(R.id.fragment_autopay_v9, 9)
            sViewsWithIds.put(R.id.fragment_autopay_v10, 10)
            sViewsWithIds.put(R.id.fragment_autopay_v11, 11)
            sViewsWithIds.put(R.id.fragment_autopay_v12, 12)
            sViewsWithIds.put(R.id.fragment_autopay_v13, 13)
            sViewsWithIds.put(R.id.fragment_autopay_v14, 14)
            sViewsWithIds.put(R.id.fragment_autopay_v15, 15)
            sViewsWithIds.put(R.id.fragment_autopay_v16, 16)
            sViewsWithIds.put(R.id.fragment_autopay_v17, 17)
            sViewsWithIds.put(R.id.fragment_autopay_v18, 18)
            sViewsWithIds.put(R.id.fragment_autopay_v19, 19)
            sViewsWithIds.put(R.id.fragment_autopay_v20, 20)
        }
    }

    /**
     * Clears the binding tags on the mapped views, fills this class's two view fields from slots 1
     * and 3, and attaches the binding to the root. invalidateAll() comes last, so no bind is
     * requested before backButton and autopayLayout are assigned.
     */
    init {
        titleView.setTag(null)
        subtitleView.setTag(null)
        rootLayout.setTag(null)
        backButton = bindings[1] as ImageButton
        this.backButton.setTag(null)
        autopayLayout = bindings[3] as ConstraintLayout
        this.autopayLayout.setTag(null)
        progressBar.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    /**
     * mode is the id of the ClickListener that fired; ids other than 1 and 2 do nothing.
     */
    override fun onClick(view: View?, mode: Int) {
        when (mode) {
            1 -> {
                val callback = navigator
                callback?.flush()
            }
            2 -> {
                val stateModel = viewModel
                // The sheet opens only when a view model exists and autopay is not already
                // cancelled. A null context also skips it, and in that case nothing is logged.
                if(stateModel != null && !stateModel.isAutopayCancelled.get()) {
                    val context = stateModel.context
                    if(context != null) {
                        val dialogHelper = stateModel.dialogHelper
                        val action = AutopayViewModelOnCancelClickAction(stateModel)
                        // Logged as the sheet opens, before the user confirms, so a tap that ends
                        // in Not now still counts.
                        EventTracker.logEvent("Cancel Autopay")
                        val dialog = BottomSheetDialog(context)
                        // The sheet is stored in dialogHelper, the same object the Not now
                        // listener receives.
                        dialogHelper.dialog = dialog
                        // The layout is inflated with no parent and its two buttons are looked up
                        // by id. If either id is absent, that button simply gets no listener.
                        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.bottom_sheet_cancel_autopay, null)
                        val notNowButton = view?.findViewById<View>(R.id.btn_autopay_not_now)
                        val cancelButton = view?.findViewById<View>(R.id.btn_autopay_cancel)
                        notNowButton?.setOnClickListener(DialogButtonListener(dialogHelper, 2))
                        // Only the cancel button carries the cancel action: it closes the sheet and
                        // starts the cancel request.
                        cancelButton?.setOnClickListener {
                            dialog.dismiss()
                            action.invoke()
                        }
                        dialog.setContentView(view)
                        dialog.show()
                    }
                }
            }
        }
    }

}

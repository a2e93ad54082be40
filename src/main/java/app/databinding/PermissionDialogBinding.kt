/*
 * Binds a permission dialog. A state model's message field fills the message text, and a close
 * button and an allow text react to taps. The message change callback sets bit 0x1 under the
 * object lock and returns true, which schedules executeBindings(). That method takes and clears
 * the bits, re-reads the message and sets it on the text view. Click listeners are attached on a
 * full invalidate and route to onClick() by id.
 */
package app.databinding

import android.text.Spanned
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import app.BR
import app.binding.BindingAdapters
import callback.ClickHandler
import callback.ClickListener
import androidx.navigation.Navigation
import app.events.ProfileUpdater
import presentation.core.Event

/**
 * Binds the permission dialog. bindings holds the 6 views collected by mapBindings(), and indices 0 to 3 and 5 are
 * used here.
 */
public class PermissionDialogBinding private constructor(
    view: View,
    bindings: Array<Any?>,
) : ContainerBinding(null, view, bindings[0] as ConstraintLayout, bindings[5] as LinearLayout), ClickHandler {
    /**
     * Six slots, with slots 4 and 5 coming from sViewsWithIds. The casts here and in the init
     * block depend on that order.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 6, null, sViewsWithIds))

    /**
     * Bits: 0x1 message, 0x8 full invalidate. The init block's invalidateAll() replaces the
     * starting -1 with 0x8.
     */
    var dirtyFlags: Long = -1

    public val closeButton: ImageButton

    public val messageText: TextView

    public val allowText: TextView

    /**
     * Id 1 makes the close button flush mViewModel, and id 2 makes the allow text run the
     * permission branch of onClick().
     */
    val closeClickListener: ClickListener = ClickListener(this, 1)
    val allowClickListener: ClickListener = ClickListener(this, 2)

    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    public override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 8
        }
        requestRebind()
    }

    public override fun onFieldChange(localFieldId: Int, obj: Any, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 ->
                onChangeStateModelMessage(obj as ObservableField<*>, fieldId)
            else ->
                false
        }
    }

    /**
     * Only BR._all marks bit 0x1; other property ids return false and leave dirtyFlags unchanged.
     */
    private fun onChangeStateModelMessage(`object`: ObservableField<*>, fieldId: Int): Boolean {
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

    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        var stateModelMessageGet: Spanned? = null
        var stateModelMessage: ObservableField<*>? = null
        val stateModel = mStateModel
        // 0x0D covers bit 0x1 and bit 0x8, so the message is read on the first bind and on each
        // change. A null state model binds null text.
        if (dirtyFlags and 0x0DL != 0L) {
            stateModelMessage = stateModel?.message
            updateRegistration(0, stateModelMessage)
            stateModelMessageGet = stateModelMessage?.get()
        }
        if (dirtyFlags and 0x08L != 0L) {
            closeButton.setOnClickListener(closeClickListener)
            this.allowText.setOnClickListener(allowClickListener)
        }
        if (dirtyFlags and 0x0DL != 0L) {
            BindingAdapters.bindText(this.messageText, stateModelMessageGet)
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.fragment_app_promotion_v5, 4)
            sViewsWithIds.put(R.id.fragment_app_promotion_v6, 5)
        }
    }

    /**
     * invalidateAll() comes after closeButton, allowText and messageText are assigned from slots
     * 1, 2 and 3.
     */
    init {
        containerLayout.tag = null
        closeButton = bindings[1] as ImageButton
        this.closeButton.setTag(null)
        allowText = bindings[2] as TextView
        this.allowText.setTag(null)
        messageText = bindings[3] as TextView
        this.messageText.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    /**
     * Mode 1 calls flush() on mViewModel. Mode 2 posts SHOW_PERMISSION_REQUEST_DIALOG to the state
     * model's events, then leaves this destination.
     */
    override fun onClick(view: View?, mode: Int) {
        when (mode) {
            1 -> {
                val callback = mViewModel
                callback?.flush()
            }
            2 -> {
                val callback = mStateModel
                if (callback != null) {
                    ProfileUpdater.update(callback.events, Event.SHOW_PERMISSION_REQUEST_DIALOG)
                    // view!! throws on a null view, and findNavController() throws if the view has
                    // no NavController.
                    Navigation.findNavController(view!!).navigateUp()
                }
            }

        }
    }
}

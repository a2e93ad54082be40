/*
 * Binds a card with three action buttons, a title, a subtitle and two image views to `item`, and
 * sends button clicks back to handlers on that item. The constructor takes its views from a 9-slot
 * array built by mapBindings, clears their tags and calls invalidateAll. Item changes and
 * observable field changes set bits in mDirtyFlags. executeBindings later reads and clears those
 * bits under the lock and updates only the views whose masks match. Clicks come back through the
 * three ClickListener objects into onClick, which calls the item's handler for that id.
 */
package app.databinding

import app.BR
import app.binding.BindingAdapters
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import callback.ClickHandler
import callback.ClickListener
import com.google.android.material.button.MaterialButton

/**
 * Slot 1 of the bindings array is kept here as iconView, a different ImageView from the one
 * ActionBarBinding exposes under the same name.
 */
class CardActionsBinding private constructor(view: View, bindings: Array<Any?>) :
    ActionBarBinding(
        null,
        view,
        bindings[5] as MaterialButton,
        bindings[4] as MaterialButton,
        bindings[6] as MaterialButton,
        bindings[3] as TextView,
        bindings[2] as TextView,
        bindings[7] as ImageView,
        bindings[0] as ConstraintLayout,
    ),
    ClickHandler {
    /**
     * Bit 1 means the title observable changed, bit 2 the descriptionBottom observable changed,
     * and bit 8 a full rebind from invalidateAll. Bit 4 is in every item mask but is not set in
     * this class. The -1 start value is replaced by 8 when init calls invalidateAll.
     */
    var mDirtyFlags: Long = -1L
    val iconView: ImageView = bindings[1] as ImageView

    val prevClickListener: ClickListener
    val nextClickListener: ClickListener
    val playClickListener: ClickListener

    /**
     * Asks mapBindings for 9 slots, and sIncludes places the view with id fragment_main_v86 in
     * slot 8.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 9, null, sIncludes))

    init {
        firstButton.tag = null
        secondButton.tag = null
        thirdButton.tag = null
        titleText.tag = null
        subtitleText.tag = null
        (this as ActionBarBinding).iconView.tag = null
        rootLayout.tag = null
        iconView.tag = null
        setRootTag(view)
        // The id picks the onClick branch. firstButton gets id 2 (joinHandler),
        // secondButton id 1 (nextHandler) and thirdButton id 3 (signUpHandler).
        prevClickListener = ClickListener(this, 3)
        nextClickListener = ClickListener(this, 2)
        playClickListener = ClickListener(this, 1)
        // Sets bit 8, so the first executeBindings pass binds every view and also installs the
        // click listeners.
        invalidateAll()
    }

    override fun onClick(
        view: View,
        i: Int,
    ) {
        // A null item or an id other than 1, 2 or 3 does nothing. Each handler receives the item
        // itself as its argument.
        when (i) {
            1 -> {
                item?.let { item ->
                    item.nextHandler.invoke(item)
                }
                return
            }
            2 -> {
                item?.let { item ->
                    item.joinHandler.invoke(item)
                }
                return
            }
            3 -> {
                item?.let { item ->
                    item.signUpHandler.invoke(item)
                }
                return
            }
        }
    }

    public override fun executeBindings() {
        var actualDirtyFlags = 0L
        // Copying and zeroing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and gets its own later pass, so it is not lost.
        synchronized(this) {
            actualDirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val swipeItem = item
        var title: String? = null
        var labelText: String? = null
        var controlsVisibility = View.VISIBLE
        var secondButtonVisibility = View.VISIBLE
        var statusVisibility = View.VISIBLE
        var iconRes = 0
        // Example: after only the title observable changes, the flags are 1. 1 and 15 is nonzero,
        // 1 and 12 is zero so visibility is skipped, 1 and 13 rereads the title, and 1 and 14
        // skips the subtitle, so only titleText is rebound.
        if ((actualDirtyFlags and 15L) != 0L) {
            val skipDirtyFlags =
                actualDirtyFlags and 12L
            // Bits 4 or 8 recompute the visibilities and the icon from the item. With a null item
            // both switches stay false and iconRes stays 0.
            if (skipDirtyFlags != 0L) {
                var showControls = false
                var showStatus = false
                if (swipeItem != null) {
                    iconRes = swipeItem.stepIndex
                    showControls = swipeItem.topEnabled
                    showStatus = swipeItem.bottomEnabled
                }
                if (skipDirtyFlags != 0L) {
                    actualDirtyFlags = actualDirtyFlags or
                        if (showControls) {
                            160L
                        } else {
                            80L
                        }
                }
                if ((actualDirtyFlags and 12L) != 0L) {
                    actualDirtyFlags = actualDirtyFlags or
                        if (showStatus) {
                            512L
                        } else {
                            256L
                        }
                }
                // With controls on, the first and third buttons show and the second is hidden.
                // With controls off, only the second button shows.
                secondButtonVisibility =
                    if (showControls) View.GONE else View.VISIBLE
                controlsVisibility =
                    if (showControls) View.VISIBLE else View.GONE
                statusVisibility =
                    if (showStatus) View.VISIBLE else View.GONE
            }
            if ((actualDirtyFlags and 13L) != 0L) {
                val field = swipeItem?.title
                // Registering again moves observation slot 0 to the current item's title, so a
                // later change to it reaches onFieldChange with localFieldId 0. A null item leaves
                // title null.
                updateRegistration(0, field)
                title = field?.get()
            }
            if ((actualDirtyFlags and 14L) != 0L) {
                val field = swipeItem?.descriptionBottom
                // Same as for the title, using observation slot 1, which onFieldChange maps to bit
                // 2.
                updateRegistration(1, field)
                labelText = field?.get()
            }
        }
        // The listeners never change, so they are installed only on a full rebind.
        if ((actualDirtyFlags and 8L) != 0L) {
            firstButton.setOnClickListener(nextClickListener)
            secondButton.setOnClickListener(playClickListener)
            thirdButton.setOnClickListener(prevClickListener)
        }
        if ((actualDirtyFlags and 12L) != 0L) {
            firstButton.setVisibility(controlsVisibility)
            secondButton.setVisibility(secondButtonVisibility)
            thirdButton.setVisibility(controlsVisibility)
            (this as ActionBarBinding).iconView.setVisibility(statusVisibility)
            iconView.setImageResource(iconRes)
        }
        if ((actualDirtyFlags and 13L) != 0L) {
            BindingAdapters.bindText(titleText, title)
        }
        if ((actualDirtyFlags and 14L) != 0L) {
            BindingAdapters.bindText(subtitleText, labelText)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags == 0L) {
                return false
            }
        }
        return true
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assigning instead of OR-ing drops bits 1 and 2. This does no harm, because bit 8
            // falls inside every mask that executeBindings tests.
            mDirtyFlags = 8L
        }
        requestRebind()
    }

    public override fun onFieldChange(
        localFieldId: Int,
        field: Any?,
        fieldId: Int,
    ): Boolean {
        when (localFieldId) {
            0 -> {
                // Only whole-object notifications (BR._all) mark a field dirty. A change reported
                // under any other field id returns false and is ignored.
                if (fieldId == BR._all) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 1L
                        return true
                    }
                }
            }
            1 -> {
                if (fieldId == BR._all) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 2L
                        return true
                    }
                }
            }
        }
        return false
    }

    companion object {
        @JvmField
        val sIncludes = SparseIntArray()

        init {
            sIncludes.put(R.id.fragment_main_v86, 8)
        }
    }
}

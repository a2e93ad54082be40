/*
 * Binds a settings row (title, subtitle, two labels, a value text and a radio button) to `item`.
 * It colors the texts by whether the item is enabled and checks the radio button from the item's
 * observable flag. Changes set bits in mDirtyFlags, and executeBindings reads and clears them
 * under the lock and updates only the views whose masks match. The single click listener sits on
 * titleText and routes to onClick.
 */
package app.databinding

import app.BR
import app.binding.BindingAdapters
import android.text.method.LinkMovementMethod
import android.util.SparseIntArray
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import callback.ClickHandler
import callback.ClickListener

class SettingsRowBinding private constructor(view: View, bindings: Array<Any?>) :
    OptionItemBinding(
        null,
        view,
        bindings[3] as TextView,
        bindings[5] as TextView,
        bindings[4] as TextView,
        bindings[2] as TextView,
        bindings[0] as ConstraintLayout,
        bindings[1] as TextView,
        bindings[6] as RadioButton,
    ),
    ClickHandler {
    /**
     * Bit 1 means the checked flag changed and bit 4 a full rebind from invalidateAll. Bit 2
     * shares the text mask with bit 4 but is not set in this class.
     */
    var mDirtyFlags: Long = -1L

    val clickListener: ClickListener

    /**
     * Nine slots: slots 0 to 6 become the OptionItemBinding views, and childIndexes places two
     * more view ids in slots 7 and 8.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 9, null, childIndexes))

    init {
        titleText.tag = null
        label2.tag = null
        label1.tag = null
        subtitleText.tag = null
        rootLayout.tag = null
        valueText.tag = null
        radioButton.tag = null
        setRootTag(view)
        // This is the only listener. onClick ignores sourceId, so every click goes to the item's
        // action (its icon callback).
        clickListener = ClickListener(this, 1)
        invalidateAll()
    }

    /**
     * A null item or a null icon callback makes the click do nothing.
     */
    override fun onClick(view: View, sourceId: Int) {
        this.item?.let { item ->
            item.icon?.invoke()
        }
    }

    public override fun executeBindings() {
        var actualDirtyFlags = 0L
        synchronized(this) {
            actualDirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val swipeItem = item
        var caption: String? = null
        var footer: String? = null
        var subtitle: String? = null
        var isVisible = false
        var valueColor = 0
        var label1Color = 0
        var isChecked = false
        var subtitleColor = 0
        var label2Color = 0
        var selectionIndicator: String? = null
        var themeOption: CharSequence? = null
        var actionText: String? = null
        // Example: when only the checked flag changes, the flags are 1. This block runs, but the
        // text block (mask 6) is skipped, so only isChecked is reread and applied.
        if ((actualDirtyFlags and 7L) != 0L) {
            val textDirtyFlags = actualDirtyFlags and 6L
            if (textDirtyFlags != 0L) {
                if (swipeItem != null) {
                    caption = swipeItem.caption
                    footer = swipeItem.footer
                    actionText = swipeItem.name
                    themeOption = swipeItem.spannedText
                    subtitle = swipeItem.subtitle
                    // isEnabled drives every color choice below and whether the radio button can
                    // be tapped. With a null item it stays false, which gives the unselected
                    // colors, a disabled button and null texts.
                    isVisible = swipeItem.isEnabled()
                    selectionIndicator = swipeItem.hint
                }
                if (textDirtyFlags != 0L) {
                    actualDirtyFlags = if (isVisible) {
                        actualDirtyFlags or 1360L
                    } else {
                        actualDirtyFlags or 680L
                    }
                }
                // label1 and valueText share one selected color, subtitleText and label2 share
                // another, and all four use settings_row_unselected when the item is disabled.
                valueColor =
                    if (isVisible) getColorFromResource(valueText, R.color.settings_row_selected_value)
                    else getColorFromResource(valueText, R.color.settings_row_unselected)
                subtitleColor =
                    if (isVisible) getColorFromResource(subtitleText, R.color.settings_row_selected_subtitle)
                    else getColorFromResource(subtitleText, R.color.settings_row_unselected)
                label1Color =
                    if (isVisible) getColorFromResource(label1, R.color.settings_row_selected_value)
                    else getColorFromResource(label1, R.color.settings_row_unselected)
                label2Color =
                    if (isVisible) getColorFromResource(label2, R.color.settings_row_selected_subtitle)
                    else getColorFromResource(label2, R.color.settings_row_unselected)
            }
            // Registering again on each pass moves observation to the current item's checked flag
            // (observableFlag).
            val field = swipeItem?.observableFlag
            updateRegistration(0, field)
            // A null item or a null flag unchecks the button.
            isChecked = field?.get() ?: false
        }
        // Set only on a full rebind, because the listener never changes.
        if ((actualDirtyFlags and 4L) != 0L) {
            titleText.setOnClickListener(clickListener)
        }
        if ((actualDirtyFlags and 6L) != 0L) {
            BindingAdapters.bindText(titleText, actionText)
            BindingAdapters.bindText(label2, caption)
            label2.setTextColor(label2Color)
            BindingAdapters.bindText(label1, footer)
            label1.setTextColor(label1Color)
            BindingAdapters.bindText(subtitleText, subtitle)
            subtitleText.setTextColor(subtitleColor)
            val linkView = subtitleText
            // Non-empty link text replaces the subtitle and makes its links clickable
            if (themeOption != null && themeOption.length != 0) {
                linkView.text = themeOption
                linkView.movementMethod = LinkMovementMethod.getInstance()
                linkView.isClickable = true
                linkView.setLinkTextColor(linkView.context.getColor(R.color.pay_cash_link))
            }
            BindingAdapters.bindText(valueText, selectionIndicator)
            valueText.setTextColor(valueColor)
            radioButton.setEnabled(isVisible)
        }
        if ((actualDirtyFlags and 7L) != 0L) {
            val button: CompoundButton = radioButton
            // The button is written only when its state differs, so an already matching button is
            // left untouched.
            if (button.isChecked != isChecked) {
                button.isChecked = isChecked
            }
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
            // Bit 4 falls in masks 7, 6 and 4, so the next pass rebinds everything.
            mDirtyFlags = 4L
        }
        requestRebind()
    }

    public override fun onFieldChange(
        localFieldId: Int,
        observable: Any?,
        fieldId: Int,
    ): Boolean {
        if (localFieldId == 0) {
            // Only BR._all notifications from the flag registered in slot 0 set bit 1.
            if (fieldId == BR._all) {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 1L
                    return true
                }
            }
        }
        return false
    }

    companion object {
        @JvmField
        val childIndexes = SparseIntArray()

        init {
            childIndexes.put(R.id.fragment_autopay_v8, 7)
            childIndexes.put(R.id.item_payment_v8, 8)
        }
    }
}

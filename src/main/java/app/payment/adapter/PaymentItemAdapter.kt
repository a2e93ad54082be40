/*
 * Adapter for rows that each hold an on/off selection state, building one of three holder kinds
 * from a layout type fixed at construction. The two-argument constructor turns auto-selection on,
 * and the inflater-only constructor uses the third (toggle) layout with auto-selection off. When
 * row 0 is bound and nothing is selected yet, it picks an item, sets its flag, stores it in
 * `selected` and notifies the callback's listener.
 */
package app.payment.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.InverseBindingListener
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.databinding.OptionItemBinding
import app.databinding.RadioItemBinding
import app.databinding.ToggleItemBinding
import app.faq.FaqItemBinder
import app.prefs.ConfigHolder
import app.serial.dispatch.SwitchCallback
import app.ui.BooleanStateBase
import app.ui.ItemAdapter
import app.ui.BindingViewHolder
import app.ui.ItemViewHolder

class PaymentItemAdapter(
    val autoSelectFirst: Boolean
) : ItemAdapter() {
    private var layoutType: Int = 0
    /**
     * Set only by the secondary constructors, so an adapter built through the primary constructor
     * alone fails when `onCreateViewHolder` reads it.
     */
    private lateinit var inflater: LayoutInflater
    private val selectionHandler = SwitchCallback(this, 25)

    var callback: ConfigHolder? = null
    var selected: BooleanStateBase? = null

    constructor(inflater: LayoutInflater, layoutType: Int) : this(true) {
        this.layoutType = layoutType
        this.inflater = inflater
    }

    constructor(inflater: LayoutInflater) : this(false) {
        this.layoutType = 2
        this.inflater = inflater
    }

    override fun bindItem(holder: BindingViewHolder, position: Int) {
        super.bindItem(holder, position)
        // Rebuilt on every bind; returns early when there are no items, and throws if any item is
        // not a `BooleanStateBase`.
        val items: Array<BooleanStateBase> = (items ?: return).map { it as BooleanStateBase }.toTypedArray()

        items[position].index = position

        // Runs at most until a selection succeeds, since `selected` then stops being null.
        if (selected == null && position == 0 && autoSelectFirst) {
            var item: BooleanStateBase? = null

            // The first pass sets a fallback to the first enabled item.
            for (e in items) {
                if (e.isEnabled) {
                    item = e
                    break
                }
            }

            // An item whose flag is already set wins over the first enabled one
            for (j in items) {
                if (j.observableFlag.get()) {
                    item = j
                    break
                }
            }

            // Reached when no item is enabled and none is flagged; `selected` stays null, so the
            // search runs again on the next bind of row 0.
            if (item == null) {
                return
            }

            // The index comes from the item's place in the array, not from the bound position. For
            // example, a flagged item at index 3 gets 3 while row 0 is bound.
            item.index = items.indexOf(item)
            item.observableFlag.set(true)
            selected = item
            // The callback's wrapped value must be an `InverseBindingListener`, or this cast
            // throws.
            callback?.let { (it.wrapped as InverseBindingListener).onChange() }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        bindItem(viewHolder as ItemViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val type = layoutType
        val selectionHandler = selectionHandler
        val updateCallback = updateCallback
        val inflater = inflater
        // `viewType` is ignored, so every row uses the same layout: 0 uses `item_payment`, 1 uses
        // `item_plan`, and any other value uses `item_faq`.
        return when (type) {
            0 -> PaymentItemViewHolder(
                DataBindingUtil.inflate<OptionItemBinding>(inflater, R.layout.item_payment, parent, false),
                selectionHandler,
                updateCallback
            )

            1 -> PaymentItemViewHolder(
                DataBindingUtil.inflate<RadioItemBinding>(inflater, R.layout.item_plan, parent, false),
                selectionHandler,
                updateCallback
            )

            else -> FaqItemBinder(
                DataBindingUtil.inflate<ToggleItemBinding>(inflater, R.layout.item_faq, parent, false),
                selectionHandler,
                updateCallback
            )
        }
    }
}

/*
 * Binds a list of links to a view model. A LiveData supplies the list's data, and an isEmpty field
 * hides the title and icon while it is true. Change callbacks set bits in dirtyFlags under the
 * object lock and return true to schedule executeBindings(), which takes and clears the bits and
 * refreshes only the affected views. Tapping an item reaches onItemChanged(), which opens the
 * item's link through the navigation processor. The link button reaches onClick().
 */
package app.databinding

import android.os.Bundle
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageButton
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import app.BR
import callback.ClickHandler
import callback.ClickListener
import callback.ItemChangeListener
import app.factory.CallbackBinder
import app.ui.promo.PromoItemModel
import app.ui.base.BaseItem
import app.util2.InteropUtils
import presentation.core.NavAction
import navigation.NavigationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Binds the link list. bindings holds the 7 views collected by mapBindings(), with indices 0 to 4 and 6 used here.
 */
class LinkItemBinding private constructor(
    view: View,
    bindings: Array<Any?>,
) : TopUpsBinding(null, view, bindings[2] as TextView, bindings[3] as ImageView, bindings[4] as RecyclerView, bindings[0] as ConstraintLayout, bindings[6] as LinearLayout), ItemChangeListener, ClickHandler {
    /**
     * mapBindings() fills seven slots, with slots 5 and 6 coming from sViewsWithIds. The primary
     * constructor casts them by position.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 7, null, sViewsWithIds))

    /**
     * Bits: 0x1 liveData, 0x2 isEmpty, 0x10 full invalidate. The init block's invalidateAll()
     * replaces the starting -1 with 0x10.
     */
    var dirtyFlags: Long = -1

    val linkButton: ImageButton

    /**
     * this is passed as the ItemChangeListener, so item taps from the list end in onItemChanged().
     * The ClickListener's id 1 is not checked by onClick().
     */
    val itemAdapterListener: CallbackBinder = CallbackBinder(this, 2)
    val linkClickListener: ClickListener = ClickListener(this, 1)

    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    public override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 16
        }
        requestRebind()
    }

    /**
     * Slot 0 is the LiveData registered through updateLiveDataRegistration() and slot 1 is the
     * isEmpty field. Other slots return false.
     */
    public override fun onFieldChange(localFieldId: Int, obj: Any, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 ->
                onChangeViewModelLiveData(obj as LiveData<*>, fieldId)
            1 ->
                onChangeViewModelIsEmpty(obj as ObservableField<*>, fieldId)
            else ->
                false
        }
    }

    private fun onChangeViewModelLiveData(`object`: LiveData<*>, fieldId: Int): Boolean {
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

    private fun onChangeViewModelIsEmpty(`object`: ObservableField<*>, fieldId: Int): Boolean {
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

    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        var viewModelIsEmptyGet = false
        var viewModelLiveDataValue: Any? = null
        var viewModelLiveData: LiveData<*>? = null
        var viewModelIsEmpty: ObservableField<*>? = null
        val viewModel = mViewModel
        // 0x1B unites 0x19 (list data) and 0x1A (empty state). Example: isEmpty set to true gives
        // dirtyFlags 0x2, so only 0x1A matches. Title and icon become invisible while the list is
        // left untouched.
        if (dirtyFlags and 0x1BL != 0L) {
            if (dirtyFlags and 0x19L != 0L) {
                viewModelLiveData = viewModel?.liveData
                // A LiveData registration delivers later values to onFieldChange() only once the
                // binding has a lifecycle owner.
                updateLiveDataRegistration(0, viewModelLiveData)
                viewModelLiveDataValue = viewModelLiveData?.value
            }
            if (dirtyFlags and 0x1AL != 0L) {
                viewModelIsEmpty = viewModel?.isEmpty
                updateRegistration(1, viewModelIsEmpty)
                // safeUnbox() turns a null field or value into false, so a missing view model
                // leaves title and icon visible.
                viewModelIsEmptyGet = safeUnbox(viewModelIsEmpty?.get())
                dirtyFlags = dirtyFlags or if (viewModelIsEmptyGet) 64L else 32L
            }
        }
        if (dirtyFlags and 0x1AL != 0L) {
            mTitleView.visibility = if (viewModelIsEmptyGet) View.INVISIBLE else View.VISIBLE
            mIconView.visibility = if (viewModelIsEmptyGet) View.INVISIBLE else View.VISIBLE
        }
        if (dirtyFlags and 0x19L != 0L) {
            // With a null LiveData the list keeps the data it already has.
            if (viewModelLiveData != null) InteropUtils.setRecyclerData(mListView, viewModelLiveData)
        }
        // The list listener and the link button's click handler are attached only on a full
        // invalidate, bit 0x10.
        if (dirtyFlags and 0x10L != 0L) {
            InteropUtils.setRecyclerListener(mListView, itemAdapterListener)
            linkButton.setOnClickListener(linkClickListener)
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.fragment_app_promotion_v5, 5)
            sViewsWithIds.put(R.id.fragment_app_promotion_v6, 6)
        }
    }

    init {
        mTitleView.setTag(null)
        mIconView.setTag(null)
        mListView.setTag(null)
        mContentLayout.setTag(null)
        linkButton = bindings[1] as ImageButton
        this.linkButton.setTag(null)
        setRootTag(view)
        invalidateAll()
    }

    /**
     * Every click calls flush() on mClickHandler whatever the mode, and nothing happens when it is
     * null.
     */
    override fun onClick(view: View?, mode: Int) {
        mClickHandler?.flush()
    }

    // listener for itemAdapter
    override fun onItemChanged(item: BaseItem) {
        // Without a view model the tap is dropped.
        val stateModel = mViewModel
        if (stateModel != null) {
            // Items that are not PromoItemModel still navigate, with a null URL in the bundle.
            val link = if (item is PromoItemModel) item.link else null
            val navParams : Bundle
            navParams = NavigationUtils.toBundle(Pair("URL", link))
            // The bundle holds one entry, the link under the key URL. It goes with
            // ACTION_OPEN_LINK to the view model's navigation processor.
            NavigationUtils.navigateWithArgs(stateModel.navigationProcessor, NavAction.ACTION_OPEN_LINK, navParams)
        }
    }

}

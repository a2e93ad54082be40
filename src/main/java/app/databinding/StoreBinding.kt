/*
 * Binds a store list screen to filterPresenter. It reads the items live data and four observables
 * (isRefreshing, message, statusText and isLoading) and writes them to the title, the action
 * button, the list, the empty-state text and the loading indicator. onFieldChange records each
 * change as a bit in dirtyFlags. executeBindings takes and clears those bits and redraws only the
 * affected views, and it attaches click listeners on a full rebind. Button clicks return through
 * onClick by source id. Choosing an item goes through onItemChanged, which opens a confirmation
 * dialog showing the item's name and price.
 */
package app.databinding

import app.BR
import app.binding.BindingAdapters
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.factory.CallbackBinder
import app.store2.Action
import app.store2.StoreItem
import app.ui.base.BaseItem
import app.util2.InteropUtils
import callback.ClickHandler
import callback.ClickListener
import callback.ItemChangeListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import navigation.NavigationUtils
import presentation.core.NavAction
import ui.callbacks.DialogClickHandler

/**
 * Slots 0, 4, 5, 6, 8 and 10 go to the superclass as views. Slots 1, 2, 3 and 7 become the call,
 * refresh, history and action buttons through non-null casts, so those views must exist.
 */
class StoreBinding private constructor(
    view: View,
    bindings: Array<Any?>
): ListBindingBase2(
    null, view, (bindings[6] as TextView?), (bindings[8] as RecyclerView?), (bindings[0] as ConstraintLayout?), (bindings[5] as ProgressBar?), (bindings[10] as LinearLayout?), (bindings[4] as TextView?)), ClickHandler, ItemChangeListener {

    /**
     * The 16 slots hold the tagged views first, and then the id-matched views at 9 through 15
     * given by viewIndices.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 16, null, viewIndices))

    // Bits 0x01-0x10 track the observed fields, 0x80 requests a full rebind.
    @JvmField
    var dirtyFlags: Long = -1

    @JvmField
    val callButton: ImageButton
    @JvmField
    val refreshButton: ImageButton
    @JvmField
    val historyButton: ImageButton
    @JvmField
    val actionButton: MaterialButton

    @JvmField
    val actionListener: ClickListener
    @JvmField
    val refreshListener: ClickListener
    @JvmField
    val itemListener: CallbackBinder
    @JvmField
    val historyListener: ClickListener
    @JvmField
    val callListener: ClickListener

    init{ titleView.tag = null
        itemList.tag = null
        rootLayout.tag = null
        callButton = (bindings[1] as ImageButton).apply {
            tag = null
        }
        refreshButton = (bindings[2] as ImageButton).apply {
            tag = null
        }
        historyButton = (bindings[3] as ImageButton).apply {
            tag = null
        }
        actionButton = (bindings[7] as MaterialButton).apply {
            tag = null
        }
        loadingIndicator.tag = null
        emptyText.tag = null
        // The mapping tags are cleared, and the root view is tagged with this binding.
        setRootTag(view)
        // Ids 1 to 4 are the sourceId cases of onClick, in the order call, refresh, history,
        // action; id 5 goes to the item callback binder.
        callListener = ClickListener(this, 1)
        refreshListener = ClickListener(this, 2)
        historyListener = ClickListener(this, 3)
        actionListener = ClickListener(this, 4)
        itemListener = CallbackBinder(this, 5)
        // A full-rebind request, so the first pass reads every field and attaches every listener.
        invalidateAll()

    }
    
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (dirtyFlags != 0L) {
                true
            } else {
                false
            }
        }
    }
    
    /**
     * 1 calls flush on listPresenter. 2 reloads items, 3 navigates to reward history, and 4 calls
     * markMessageShown, all three on filterPresenter. Nothing happens while the relevant presenter
     * is null or when the id is unknown.
     */
    override fun onClick(view: View, sourceId: Int) {
        when(sourceId) {
            1 -> {
                val adapter = listPresenter
                if (adapter != null) {
                    adapter.flush()
                }
            }
            2 -> {
                val viewModel = filterPresenter
                if (viewModel != null) {
                    viewModel.loadItems()
                }
            }
            3 -> {
                val viewModel = filterPresenter
                if (viewModel != null) {
                    NavigationUtils.navigate(viewModel.navigationProcessor, NavAction.STORE_TO_REWARD_HISTORY)
                }
            }
            4 -> {
                val viewModel = filterPresenter
                if (viewModel != null) {
                    viewModel.markMessageShown()
                }
            }
        }
    }

    /**
     * Needs both an activity and a StoreItem, otherwise nothing happens. The item is stored as
     * selectedItem before the dialog opens.
     */
    override fun onItemChanged(baseItem: BaseItem) {
        val presenter = this.filterPresenter
        if (presenter != null) {
            val activity = presenter.activity
            val item = baseItem as? StoreItem
            if (activity != null && item != null) {
                presenter.selectedItem = item
                val dialogManager = presenter.dialogHelper
                val title = item.name
                // The body is the confirm string formatted with the item's priceText; the title is
                // the item's name.
                val message = presenter.resources.getString(R.string.dialog_confirm_trustore_body, item.priceText)
                val action = Action(presenter, 0)
                val builder = MaterialAlertDialogBuilder(activity)
                builder.setTitle(title)
                builder.setMessage(message)
                // The positive button is wired to an Action built on the presenter with id 0,
                // wrapped in a DialogClickHandler with id 3.
                builder.setPositiveButton(R.string.dialog_confirm, DialogClickHandler(action, 3))
                // The shown dialog is kept on the presenter's dialog helper.
                dialogManager.dialog = builder.show()
            }
        }
    }
    
    public override fun executeBindings() {
        // Reads and clears the bits under one lock, so changes made during this pass stay pending
        // for the next one.
        var flags: Long = synchronized(this) {
            val pending = dirtyFlags
            dirtyFlags = 0L
            pending
        }
        val presenter = filterPresenter
        var recyclerData: MutableLiveData<*>? = null
        var titleText: String? = null
        var subtitleText: String? = null
        var thirdComboVisibility = View.VISIBLE
        var progressVisibility = View.VISIBLE

        // 0xDF is the five field bits plus 0x40 and 0x80, and each field mask adds 0xC0 to its own
        // bit. Example: flags 0x10 with isLoading true enters only the 0xD0 branch, makes
        // progressVisibility VISIBLE, and only the loading indicator is updated.
        if ((flags and 0xDFL) != 0L) {

            if ((flags and 0xC1L) != 0L) {
                // Registration ids 0 to 4 match the cases of onFieldChange. Re-registering moves
                // observation to the current presenter's objects; a null presenter registers null.
                recyclerData = presenter?.items
                updateLiveDataRegistration(0, recyclerData)
                if (recyclerData != null) {
                    recyclerData.value as Array<StoreItem>?
                }
            }

            if ((flags and 0xC2L) != 0L) {
                val loadingFlag = presenter?.isRefreshing
                updateRegistration(1, loadingFlag)
                val isLoadingValue = loadingFlag?.get() ?: false

                if ((flags and 0xC2L) != 0L) {
                    flags = flags or if (isLoadingValue) 0x800L else 0x400L
                }
                // Visible only while isRefreshing is true. A null presenter or a null flag yields
                // INVISIBLE.
                thirdComboVisibility = if (isLoadingValue) View.VISIBLE else View.INVISIBLE
            }

            if ((flags and 0xC4L) != 0L) {
                val titleField = presenter?.message
                updateRegistration(2, titleField)
                titleText = titleField?.get()
            }

            if ((flags and 0xC8L) != 0L) {
                // statusText feeds the empty-state text view, which is updated under mask 0xC8.
                val subtitleField = presenter?.statusText
                updateRegistration(3, subtitleField)
                subtitleText = subtitleField?.get()
            }

            if ((flags and 0xD0L) != 0L) {
                val progressFlag = presenter?.isLoading
                updateRegistration(4, progressFlag)
                val isProgress = progressFlag?.get() ?: false

                if ((flags and 0xD0L) != 0L) {
                    flags = flags or if (isProgress) 0x200L else 0x100L
                }
                progressVisibility = if (isProgress) View.VISIBLE else View.INVISIBLE
            }
        }

        if ((flags and 0xC4L) != 0L) {
            BindingAdapters.setText(titleView, titleText)
        }

        // Each apply block shares the mask of the branch that computed its value, so the VISIBLE
        // defaults never reach a view.
        if ((flags and 0xC2L) != 0L) {
            this.titleView.visibility = thirdComboVisibility
            this.actionButton.visibility = thirdComboVisibility
        }

        if ((flags and 0xC1L) != 0L) {
            // A null items live data leaves the list's current contents unchanged.
            recyclerData?.let { InteropUtils.setRecyclerData(itemList, it) }
        }

        // Listeners depend on no observed field, so they are set only on a full rebind.
        if ((flags and 0x80L) != 0L) {
            InteropUtils.setRecyclerListener(itemList, itemListener)
            callButton.setOnClickListener(callListener)
            refreshButton.setOnClickListener(refreshListener)
            historyButton.setOnClickListener(historyListener)
            actionButton.setOnClickListener(actionListener)
        }

        if ((flags and 0xD0L) != 0L) {
            loadingIndicator.visibility = progressVisibility
        }

        if ((flags and 0xC8L) != 0L) {
            BindingAdapters.setText(emptyText, subtitleText)
        }
    }
    
    override fun invalidateAll() {
        synchronized(this) {
            // Overwrites any pending field bits. That is harmless because 0x80 is in every mask,
            // so every field is re-read.
            dirtyFlags = 0x80L
        }
        requestRebind()
    }
    
    /**
     * localFieldId 0-4 matches the ids given to the updateRegistration calls in executeBindings
     * and maps to bits 0x1-0x10. For example, a change to message (id 2) sets 0x4. A non-zero
     * fieldId or an unknown id returns false and leaves the flags unchanged.
     */
    public override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // The casts only check obj's type and obj itself is unused; a non-null obj of another type
        // throws.
        when(localFieldId) {
            0 -> {
                obj as MutableLiveData<*>?
                if (fieldId != BR._all) return false
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x1L
                }
            }
            1 -> {
                obj as ObservableBoolean?
                if (fieldId != BR._all) return false
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x2L
                }
            }
            2 -> {
                obj as ObservableField<*>?
                if (fieldId != BR._all) return false
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x4L
                }
            }
            3 -> {
                obj as ObservableField<*>?
                if (fieldId != BR._all) return false
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x8L
                }
            }
            4 -> {
                obj as ObservableBoolean?
                if (fieldId != BR._all) return false
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x10L
                }
            }
            else -> return false
        }
        return true
    }
    
    companion object {
        @JvmField
        val viewIndices: SparseIntArray = SparseIntArray().apply {
            // These are id-matched views at slots 9 to 15, the top of the 16 slots given to
            // mapBindings.
            put(R.id.add_button, 9); put(R.id.create_container, 10); put(R.id.fab_container, 11)
            put(R.id.flag_action, 12); put(R.id.flag_call, 13); put(R.id.flag_refresh, 14)
            put(R.id.flag_user, 15)
        }
    }
}

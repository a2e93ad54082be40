/*
 * Binds the pay-in-cash list screen to an adapter state object. A LiveData feeds the list, and
 * three observable fields drive the title text, the visibility of the title and pay button, and
 * the progress bar. Change callbacks each set one bit in dirtyFlags under the object lock and
 * return true, which schedules executeBindings(). That pass takes and clears the bits and
 * refreshes only the views those bits cover. List taps reach onItemChanged(), which picks by item
 * type between a zip code dialog and two navigation actions, and the close and pay buttons reach
 * onClick() by id.
 */
package app.databinding

import android.content.Context
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.BR
import app.binding.BindingAdapters
import app.ui.base.BaseItem
import callback.ClickHandler
import callback.ClickListener
import callback.ItemChangeListener
import callbacks.ViewModelCallback
import app.ui.dialog.InputConfirmListener
import app.factory.CallbackBinder
import app.util2.InteropUtils
import navigation.NavigationUtils
import app.store.AppPromoItemModel
import app.store.LabeledField
import app.store.ZipCodeItem
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import presentation.core.NavAction

/**
 * Binds the pay-in-cash list screen. The bindings array holds the 8 views collected by mapBindings(), and indices
 * 0 to 5 and 7 are passed to the base class or kept here, so the layout order must match these
 * casts.
 */
class PayInCashBinding private constructor(
    view: View,
    bindings: Array<Any?>,
) : ListScreenBinding(null, view, bindings[3] as TextView, bindings[5] as RecyclerView, bindings[0] as ConstraintLayout, bindings[2] as ProgressBar, bindings[7] as LinearLayout), ItemChangeListener, ClickHandler {
    /**
     * mapBindings() fills 8 slots, with slots 6 and 7 coming from sViewsWithIds. The casts in the
     * primary constructor and the init block depend on that order.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 8, null, sViewsWithIds))

    /**
     * Starts with every bit set, so hasPendingBindings() is true before the first bind. Bits: 0x1
     * liveData, 0x2 isRefreshing, 0x4 message, 0x8 isLoading, 0x40 full invalidate.
     */
    var dirtyFlags: Long = -1

    val payButton: MaterialButton
    val closeButton: ImageButton

    /**
     * The ids 1 and 2 are the values onClick() switches on: 1 for the close button and 2 for the
     * pay button. this is handed to the list as its ItemChangeListener.
     */
    val itemAdapterListener: CallbackBinder = CallbackBinder(this, 3)
    val closeClickListener: ClickListener = ClickListener(this, 1)
    val payClickListener: ClickListener = ClickListener(this, 2)

    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * Setting only 0x40 forces every view update, because each mask tested in executeBindings()
     * contains 0x40.
     */
    public override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 64
        }
        requestRebind()
    }

    /**
     * localFieldId is the slot used at registration in executeBindings(): 0 liveData, 1
     * isRefreshing, 2 message, 3 isLoading. Any other slot returns false and schedules nothing.
     */
    public override fun onFieldChange(localFieldId: Int, obj: Any, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 ->
                onChangeStateModelLiveData(obj as LiveData<*>, fieldId)
            1 ->
                onChangeStateModelIsContentVisible(obj as ObservableBoolean, fieldId)
            2 ->
                onChangeStateModelTitle(obj as ObservableField<*>, fieldId)
            3 ->
                onChangeStateModelIsLoading(obj as ObservableBoolean, fieldId)
            else ->
                false
        }
    }

    /**
     * Only BR._all, sent when the observed value changes, marks the bit; other property ids return
     * false. The three handlers below repeat this for bits 0x2, 0x4 and 0x8.
     */
    private fun onChangeStateModelLiveData(`object`: LiveData<*>, fieldId: Int): Boolean {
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

    private fun onChangeStateModelIsContentVisible(`object`: ObservableBoolean, fieldId: Int): Boolean {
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

    private fun onChangeStateModelTitle(`object`: ObservableField<*>, fieldId: Int): Boolean {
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

    private fun onChangeStateModelIsLoading(`object`: ObservableBoolean, fieldId: Int): Boolean {
        return when (fieldId) {
            BR._all -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 8
                }
                true
            }
            else ->
                false
        }
    }

    /**
     * Copies and clears dirtyFlags in one locked step, so a change that lands during the pass sets
     * new bits for the next one.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        var stateModelLiveDataValue: Array<BaseItem>? = null
        var stateModelIsContentVisibleGet = false
        var stateModelTitle: ObservableField<*>? = null
        var stateModelTitleBoolFalseStateModelTitle: String? = null
        var stateModelLiveData: LiveData<Array<BaseItem>>? = null
        var stateModelIsContentVisible: ObservableBoolean? = null
        // stateModelIsLoadingGet is a val, so every path below assigns it exactly once; both else
        // branches give false.
        val stateModelIsLoadingGet: Boolean
        val stateModelIsLoading: ObservableBoolean?
        val stateModel = mAdapterState
        // Example: isLoading set to true gives dirtyFlags 0x8. 0x6F and 0x68 match, so only
        // isLoading is re-read and only the progress bar is updated.
        if (dirtyFlags and 0x6FL != 0L) {
            if (dirtyFlags and 0x61L != 0L) {
                stateModelLiveData = stateModel?.liveData
                updateLiveDataRegistration(0, stateModelLiveData)
                stateModelLiveDataValue = stateModelLiveData?.value
            }
            if (dirtyFlags and 0x62L != 0L) {
                // The isRefreshing field is registered in slot 1 and decides whether the title and
                // pay button show.
                stateModelIsContentVisible = stateModel?.isRefreshing
                updateRegistration(1, stateModelIsContentVisible)
                // A null state model or field reads as false, which hides the title and pay
                // button.
                stateModelIsContentVisibleGet = stateModelIsContentVisible?.get() ==true

            }
            if (dirtyFlags and 0x64L != 0L) {
                stateModelTitle = stateModel?.message
                updateRegistration(2, stateModelTitle)
                stateModelTitleBoolFalseStateModelTitle = stateModelTitle?.get()
            }
            if (dirtyFlags and 0x68L != 0L) {
                stateModelIsLoading = stateModel?.isLoading
                updateRegistration(3, stateModelIsLoading)
                stateModelIsLoadingGet = stateModelIsLoading?.get() ==true

            } else {
                stateModelIsLoadingGet = false
            }
        } else {

            stateModelIsLoadingGet = false
        }
        if (dirtyFlags and 0x64L != 0L) {
            // The message field supplies the title text, and a null state model binds null.
            BindingAdapters.bindText(titleText, stateModelTitleBoolFalseStateModelTitle)
        }
        if (dirtyFlags and 0x62L != 0L) {
            titleText.visibility = if (stateModelIsContentVisibleGet) View.VISIBLE else View.INVISIBLE
            payButton.visibility = if (stateModelIsContentVisibleGet) View.VISIBLE else View.INVISIBLE
        }
        if (dirtyFlags and 0x61L != 0L) {
            // The list is updated only when the LiveData exists; otherwise it keeps its current
            // data.
            stateModelLiveData?.let { InteropUtils.setRecyclerData(recyclerView, it) }
        }
        // The list listener and both button listeners are attached only on a full invalidate.
        if (dirtyFlags and 0x40L != 0L) {
            InteropUtils.setRecyclerListener(recyclerView, itemAdapterListener)
            this.closeButton.setOnClickListener(closeClickListener)
            this.payButton.setOnClickListener(payClickListener)
        }
        if (dirtyFlags and 0x68L != 0L) {
            // The progress bar is visible only while isLoading is true, and it is hidden when the
            // state model is null.
            progressBar.visibility = if (stateModelIsLoadingGet) View.VISIBLE else View.INVISIBLE
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.fragment_app_promotion_v5, 6)
            sViewsWithIds.put(R.id.fragment_app_promotion_v6, 7)
        }
    }

    /**
     * Clears binding tags, takes closeButton from slot 1 and payButton from slot 4, and attaches
     * the binding to the root. invalidateAll() runs last, after both fields are set.
     */
    init {
        titleText.setTag(null)
        recyclerView.setTag(null)
        contentLayout.setTag(null)
        closeButton = bindings[1] as ImageButton
        this.closeButton.setTag(null)
        payButton = bindings[4] as MaterialButton
        this.payButton.setTag(null)
        progressBar.tag = null
        setRootTag(view)
        invalidateAll()
    }

    /**
     * Mode 1 calls flush() on mRefreshCallback and mode 2 calls markMessageShown() on the adapter
     * state. Each does nothing when its target is null, and other modes are ignored.
     */
    override fun onClick(view: View?, mode: Int) {
        when (mode) {
            1 -> {
                val callback = mRefreshCallback
                callback?.flush()
            }

            2 -> {
                val callback = mAdapterState
                callback?.markMessageShown()
            }

        }
    }

    // listener for itemAdapter
    override fun onItemChanged(item: BaseItem) {
        // Without an adapter state every tap is dropped.
        val stateModel = mAdapterState
        if (stateModel != null) {
            val navigationProcessor = stateModel.navigationProcessor
            // Types are checked in order. A ZipCodeItem opens the zip dialog. A LabeledField
            // navigates to the map with a LatLng built from its latitude and longitude plus its
            // description. An AppPromoItemModel navigates with no arguments. Any other item does
            // nothing.
            when(item) {
                is ZipCodeItem -> {
                    // A null context skips the dialog.
                    val context = stateModel.context
                    if (context != null) {
                        val dialogHelper = stateModel.dialogHelper
                        // The dialog's input starts with the state's current query.
                        val currentZip = stateModel.query
                        val callback = ViewModelCallback(stateModel, 4)
                        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.dialog_update_zip_code, null)
                        // The !! throws if the inflated layout has no zipInput view.
                        val zipInput = view.findViewById<EditText>(R.id.zipInput)!!
                        zipInput.setText(currentZip)
                        val builder = MaterialAlertDialogBuilder(context)
                        builder.setTitle(R.string.dialog_zip_title)
                        builder.setView(view)
                        // Only the positive button is set; its listener gets the callback, the
                        // input field and id 1.
                        builder.setPositiveButton(R.string.dialog_zip_search, InputConfirmListener(callback, zipInput, 1))
                        // show() returns the dialog, which is stored in dialogHelper.
                        dialogHelper.dialog = builder.show()
                    }
                }
                is LabeledField -> NavigationUtils.navigateWithArgs(navigationProcessor, NavAction.PAY_IN_CASH_TO_MAP, NavigationUtils.toBundle(Pair("LOCATION_ITEM", LatLng(item.latitude.toDouble(), item.longitude.toDouble())), Pair("LOCATION_DESCR", item.description)))
                is AppPromoItemModel -> NavigationUtils.navigate(navigationProcessor, NavAction.PAY_IN_CASH_TO_MONEY_GRAM)
            }
        }
    }
}

/*
 * Connects a list screen's views to two presenters. It reads a live-data list and three
 * observables from sortPresenter and writes them to the title, the contact button, the list and
 * the loading indicator. onFieldChange only ORs a bit into dirtyFlags. executeBindings later takes
 * and clears those bits and updates just the views whose bits are set. Clicks come back through
 * onClick with a numeric source id, and item callbacks come through onItemChanged, which either
 * navigates or opens a gift-code progress dialog and starts its request.
 */
package app.databinding

import app.BR
import app.binding.BindingAdapters
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageButton
import android.widget.ImageView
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
import app.faq.FaqItemViewModel
import app.faq.FaqObserver
import app.ui.base.BaseItem
import app.util2.InteropUtils
import callback.ClickHandler
import callback.ClickListener
import callback.ItemChangeListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import navigation.NavigationUtils
import presentation.core.NavAction
import presentation.ui.faq.FaqItemeType

/**
 * Binding-array slots 0, 2, 3, 5 and 7 are passed to the superclass, and slots 1 and 4 are kept
 * here as the close and contact buttons.
 */
class FaqBinding private constructor(
    view: View,
    bindings: Array<Any?>
): ListScreenBinding2(
    null, view, (bindings[3] as TextView?), (bindings[5] as RecyclerView?), (bindings[0] as ConstraintLayout?), (bindings[2] as ProgressBar?), (bindings[7] as LinearLayout?)), ItemChangeListener,
    ClickHandler {

    /**
     * mapBindings fills an 8-slot array: tagged views land at their tag's index, and the ids in
     * viewIndices land at slots 6 and 7.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 8, null, viewIndices))

    // Bits 0x01-0x08 track the observed fields, 0x40 requests a full rebind.
    @JvmField
    var dirtyFlags: Long = -1

    @JvmField
    val closeButton: ImageButton
    @JvmField
    val contactButton: MaterialButton

    @JvmField
    val itemListener: CallbackBinder
    @JvmField
    val closeListener: ClickListener
    @JvmField
    val contactListener: ClickListener
    
    init{ titleView.tag = null
        itemList.tag = null
        rootLayout.tag = null
        // These are non-null casts, so both button views must exist in the layout; the superclass
        // slots are cast as nullable instead.
        closeButton = (bindings[1] as ImageButton).apply {
            tag = null
        }
        contactButton = (bindings[4] as MaterialButton).apply {
            tag = null
        }
        loadingIndicator.tag = null
        // The mapping tags above are cleared so the views no longer carry them, and the root view
        // is tagged with this binding.
        setRootTag(view)
        // Ids 1 and 2 are the sourceId values onClick switches on; id 3 goes to the item callback
        // binder.
        closeListener = ClickListener(this, 1)
        contactListener = ClickListener(this, 2)
        itemListener = CallbackBinder(this, 3)
        // Ends construction with a full-rebind request, so the first executeBindings reads every
        // field and attaches the listeners.
        invalidateAll()

    }
    
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (dirtyFlags != 0L) {
                true
            } else false
        }
    }
    
    override fun invalidateAll() {
        // Assigns rather than ORs. Pending field bits can be dropped because 0x40 is part of every
        // mask in executeBindings, so every field is re-read anyway.
        synchronized(this) { dirtyFlags = 0x40L }
        requestRebind()
    }
    
    public override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // localFieldId is the id given to the registration calls in executeBindings: 0 liveData, 1
        // isRefreshing, 2 message, 3 isLoading. For example, a whole-object change (BR._all) to
        // message sets 0x4 and returns true. Any other fieldId, or an unknown id, returns false
        // and leaves the flags as they were. A non-null obj of the wrong type makes the cast
        // throw.
        when(localFieldId) {
            0 -> {
                obj as MutableLiveData<*>?
                if (fieldId != BR._all) return false
                synchronized(this) { dirtyFlags = dirtyFlags or 0x1L }
            }
            1 -> {
                obj as ObservableBoolean?
                if (fieldId != BR._all) return false
                synchronized(this) { dirtyFlags = dirtyFlags or 0x2L }
            }
            2 -> {
                obj as ObservableField<*>?
                if (fieldId != BR._all) return false
                synchronized(this) { dirtyFlags = dirtyFlags or 0x4L }
            }
            3 -> {
                obj as ObservableBoolean?
                if (fieldId != BR._all) return false
                synchronized(this) { dirtyFlags = dirtyFlags or 0x8L }
            }
            else -> return false
        }
        return true
    }
    
    public override fun executeBindings() {
        // Reads and clears the bits in one locked step. A change that arrives while the views are
        // being updated then sets a fresh bit for the next pass instead of being lost.
        var flags: Long = synchronized(this) {
            val pending = dirtyFlags
            dirtyFlags = 0L
            pending
        }
        val viewModel = sortPresenter
        var recyclerData: MutableLiveData<*>? = null
        var titleText: String? = null
        var contentVisibility = View.VISIBLE
        var progressVisibility = View.VISIBLE

        // 0x6F is the four field bits plus 0x20 and 0x40, and every per-field mask contains 0x60.
        // Example: flags 0x4 enters here, reads only message, and later only the 0x64 block
        // touches a view.
        if ((flags and 0x6FL) != 0L) {

            if ((flags and 0x61L) != 0L) {
                recyclerData = viewModel?.liveData
                // Registering the current presenter's objects moves observation off any earlier
                // ones. With a null presenter, null is registered and the reads fall back to null
                // or false.
                updateLiveDataRegistration(0, recyclerData)
                if (recyclerData != null) {
                    recyclerData.value
                }
            }
            if ((flags and 0x62L) != 0L) {
                val loadingFlag = viewModel?.isRefreshing
                updateRegistration(1, loadingFlag)
                val isLoading = loadingFlag?.get() ?: false

                if ((flags and 0x62L) != 0L) {
                    flags = flags or if (isLoading) 0x400L else 0x200L
                }
                // Content is visible only while isRefreshing is true. A null presenter or a null
                // flag gives INVISIBLE, so the views keep their space.
                contentVisibility = if (isLoading) View.VISIBLE else View.INVISIBLE
            }
            if ((flags and 0x64L) != 0L) {
                val titleField = viewModel?.message
                updateRegistration(2, titleField)
                titleText = titleField?.get()
            }
            if ((flags and 0x68L) != 0L) {
                val progressFlag = viewModel?.isLoading
                updateRegistration(3, progressFlag)
                val isProgress = progressFlag?.get() ?: false

                if ((flags and 0x68L) != 0L) {
                    flags = flags or if (isProgress) 0x100L else 0x80L
                }
                progressVisibility = if (isProgress) View.VISIBLE else View.INVISIBLE
            }
        }

        if ((flags and 0x64L) != 0L) {
            BindingAdapters.setText(titleView, titleText)
        }

        // Each apply block uses the same mask as the branch that computed its value, so the
        // VISIBLE defaults above never reach a view.
        if ((flags and 0x62L) != 0L) {
            titleView.visibility = contentVisibility
            this.contactButton.setVisibility(contentVisibility)
        }

        if ((flags and 0x61L) != 0L) {
            // A null liveData leaves the list's current data in place.
            recyclerData?.let { InteropUtils.setRecyclerData(itemList, it) }
        }

        // Listeners are attached only on a full rebind, because they depend on no observed field.
        if ((flags and 0x40L) != 0L) {
            InteropUtils.setRecyclerListener(itemList, itemListener)
            closeButton.setOnClickListener(closeListener)
            contactButton.setOnClickListener(contactListener)
        }

        if ((flags and 0x68L) != 0L) {
            this.loadingIndicator.setVisibility(progressVisibility)
        }
    }
    
    /**
     * sourceId 1 (close button) calls flush on presenter, and 2 (contact button) calls
     * markMessageShown on sortPresenter. Each does nothing while its presenter is null, and other
     * ids are ignored.
     */
    override fun onClick(view: View, sourceId: Int) {
        when(sourceId) {
            1 -> {
                val adapter = this.presenter
                if (adapter != null) {
                    adapter.flush()
                }
            }
            2 -> {
                val viewModel = this.sortPresenter
                if (viewModel != null) {
                    viewModel.markMessageShown()
                }
            }
        }
    }
    
    /**
     * Acts only when sortPresenter is non-null and the item is a FaqItemViewModel. CARE_CALL
     * navigates with ACTION_CALL, AGCODE opens the progress dialog and starts the request, and
     * other types are ignored.
     */
    override fun onItemChanged(baseItem: BaseItem) {
        val viewModel = sortPresenter
        if (viewModel != null) {
            val item = baseItem as? FaqItemViewModel
            if (item != null) {
                when (item.type) {
                    FaqItemeType.CARE_CALL -> {
                        NavigationUtils.navigate(viewModel.navigationProcessor, NavAction.ACTION_CALL)
                    }
                    FaqItemeType.AGCODE -> {
                        // The dialog needs the screen's activity; without one only the request runs.
                        val context = viewModel.activity
                        if (context != null) {
                            val dialogManager = viewModel.dialogHelper
                            // "layout_inflater" is the Context.LAYOUT_INFLATER_SERVICE key.
                            val inflater = context.getSystemService("layout_inflater") as LayoutInflater
                            // Spinner rotates around the centre of its square bounds.
                            val pivot = context.resources.getDimension(R.dimen.device_dialog_icon_size) / 2
                            val animation: Animation = RotateAnimation(0.0f, 360.0f, pivot, pivot)
                            animation.interpolator = AccelerateDecelerateInterpolator()
                            // Example: an icon size of 48 px gives a pivot of 24, and the image
                            // makes one full turn every 700 ms. A repeatCount of -1 repeats it
                            // without end.
                            animation.repeatCount = -1
                            animation.duration = 700L
                            val dialogView = inflater.inflate(R.layout.dialog_gift_code, null)
                            val progressImage: ImageView? = if (dialogView != null) {
                                dialogView.findViewById<ImageView>(R.id.gift_code_progress)
                            } else {
                                null
                            }
                            // The dialog helper keeps the spinner view (possibly null) and the
                            // shown dialog, so both can be reached after this method returns.
                            dialogManager.imageView = progressImage
                            if (progressImage != null) {
                                progressImage.startAnimation(animation)
                            }
                            val builder = MaterialAlertDialogBuilder(context)
                            builder.setTitle(R.string.faq_gift_code_title)
                            builder.setView(dialogView)
                            // The progress dialog is shown non-cancelable.
                            builder.setCancelable(false)
                            dialogManager.dialog = builder.show()
                        }
                        // Runs whether or not a dialog was shown. FaqObserver receives the
                        // presenter and id 1.
                        viewModel.giftCodeUseCase.execute(FaqObserver(viewModel, 1), null)
                    }
                    else -> {}
                }
            }
        }
    }
    
    companion object {
        /**
         * These views are matched by id rather than by binding tag: add_button goes to slot 6 and
         * create_container to slot 7, within the 8 slots given to mapBindings.
         */
        @JvmField
        val viewIndices = SparseIntArray().apply { put(R.id.add_button, 6); put(R.id.create_container, 7) }
    }
}

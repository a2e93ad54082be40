/*
 * Five observable slots drive the views: uiState sets primaryList's visibility, isRefreshing the
 * title and play button, the device LiveData secondaryList's contents, message the title text, and
 * isLoading the progress bar. onFieldChange() turns each slot change into a dirty bit, and
 * executeBindings() consumes the bits, touching only the views whose masks match. invalidateAll()
 * at the end of the constructor forces the first full pass, which also wires every listener, so
 * the listener fields must be built before it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.BR;
import com.google.android.material.button.MaterialButton;

import java.util.Collections;
import java.util.List;

import kotlin.collections.EmptyList;

import app.R;
import app.adapter.TaggedAdapter;
import app.binding.BindingAdapters;
import app.dorrilix.DeviceDetailsViewModel;
import app.dorrilix.DeviceItem;
import callback.ClickHandler;
import callback.ClickListener;
import callback.ItemChangeListener;
import app.factory.CallbackBinder;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import app.ui.base.BaseItem;
import app.util2.InteropUtils;
import kotlin.collections.ArraysKt;

/**
 * Binds a device details screen. Two lists, the title, the play button and the progress bar follow
 * the view model, and clicks and list item callbacks come back through onClick and onItemChanged.
 */
public final class PlaylistBinding extends RecyclerBindingBase implements ClickHandler, ItemChangeListener {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 8 and 9, plus slots 0 to 7 read in the constructor, must stay below the 10 passed
        // to mapBindings.
        sViewsWithIds.put(R.id.actions, 8);
        sViewsWithIds.put(R.id.content_layout, 9);
    }

    public final ClickListener playListener;
    public final ClickListener nextListener;
    public final ClickListener prevListener;
    /**
     * Built with this binding as its listener and handed to secondaryList during the full-rebind
     * pass.
     */
    public final CallbackBinder itemListener;
    public final ImageButton toggleButton;
    public final MaterialButton playButton;
    /**
     * Bits 0x1 to 0x10 are slots 0 to 4, set by onFieldChange(), and 0x80 is the full-rebind bit
     * set by invalidateAll(). Starting at -1 keeps hasPendingBindings() true until the
     * constructor's invalidateAll().
     */
    public long mDirtyFlags = -1L;

    public PlaylistBinding(View root) {
        // There are 10 slots: 0 to 7 are bound views, and 8 and 9 come from sViewsWithIds.
        this(root, mapBindings(null, root, 10, null, sViewsWithIds));
    }

    // Views are mapped once and shared with the base binding
    private PlaylistBinding(View root, Object[] bindings) {
        // Base constructor order: slot 2 is the back button, 7 the primary list, 4 the title, 6
        // the secondary list, 0 the root layout, 3 the progress bar and 9 the content layout.
        // Slots 1 and 5 stay here as toggleButton and playButton.
        super(null, root,
                (ImageButton) bindings[2],
                (RecyclerView) bindings[7],
                (TextView) bindings[4],
                (RecyclerView) bindings[6],
                (ConstraintLayout) bindings[0],
                (ProgressBar) bindings[3],
                (LinearLayout) bindings[9]);
        View actionsView = (View) bindings[8];
        backButton.setTag(null);
        primaryList.setTag(null);
        titleView.setTag(null);
        secondaryList.setTag(null);
        rootLayout.setTag(null);
        toggleButton = (ImageButton) bindings[1];
        toggleButton.setTag(null);
        playButton = (MaterialButton) bindings[5];
        playButton.setTag(null);
        progressBar.setTag(null);
        setRootTag(root);
        // Positions for onClick(): 1 is toggleButton (navigator.flush()), 2 is backButton (reverse
        // the device array) and 3 is playButton (markMessageShown()).
        playListener = new ClickListener(this, 3);
        itemListener = new CallbackBinder(this, 4);
        prevListener = new ClickListener(this, 2);
        nextListener = new ClickListener(this, 1);
        // Runs after every listener field is set, because the 0x80 bit it sets makes the next pass
        // attach them.
        invalidateAll();
    }

    /**
     * Cases 3 and 2 return as soon as they act, and each reaches break only when viewModel is
     * null, so a tap before the view model is set does nothing.
     */
    @Override
    public final void onClick(View view, int position) {
        switch (position) {
            case 3:
                DeviceDetailsViewModel deviceDetailsViewModel = viewModel;
                if (deviceDetailsViewModel != null) {
                    deviceDetailsViewModel.markMessageShown();
                    return;
                }
                break;

            case 2:
                DeviceDetailsViewModel selectionViewModel = viewModel;
                if (selectionViewModel != null) {
                    // Reverses the current device array and writes it back, so [A, B, C] becomes
                    // [C, B, A]. An empty array becomes a new empty array via EmptyList, and a
                    // null value is written back as null.
                    androidx.lifecycle.MutableLiveData events = selectionViewModel.lifecycleOwnerEvents;
                    DeviceItem[] devices = (DeviceItem[]) events.getValue();
                    DeviceItem[] reversed = null;
                    if (devices != null) {
                        List deviceList;
                        if (devices.length == 0) {
                            deviceList = EmptyList.INSTANCE;
                        } else {
                            deviceList = ArraysKt.toMutableList(devices);
                            Collections.reverse(deviceList);
                        }
                        if (deviceList != null) {
                            reversed = (DeviceItem[]) deviceList.toArray(new DeviceItem[0]);
                        }
                    }
                    // The new array reaches secondaryList through the slot-2 registration made in
                    // executeBindings().
                    events.setValue(reversed);
                    // Only an ImageButton gets the animation. For any other view the animation is
                    // skipped, but the flag below still flips.
                    ImageView imageView = view instanceof ImageButton ? (ImageButton) view : null;
                    if (imageView != null) {
                        // The direction is read from shouldAutoProceed before it is flipped
                        // below, so with the flag false the icon plays anim_button_rtl.
                        int animRes = selectionViewModel.shouldAutoProceed ? R.drawable.anim_button_ltr : R.drawable.anim_button_rtl;
                        AnimatedVectorDrawableCompat drawable = AnimatedVectorDrawableCompat.create(((ImageButton) view).getContext(), animRes);
                        imageView.setImageDrawable(drawable);
                        if (!drawable.isRunning()) {
                            drawable.start();
                        }
                    }
                    // Flipped on each tap, so the next tap plays the other direction's animation.
                    selectionViewModel.shouldAutoProceed = !selectionViewModel.shouldAutoProceed;
                    return;
                }
                break;

            case 1:
                TaggedAdapter listener = navigator;
                if (listener != null) {
                    listener.flush();
                }
                break;
        }
    }

    /**
     * Passes the item to showDeviceDialog(), and does nothing while viewModel is null.
     */
    @Override
    public final void onItemChanged(BaseItem item) {
        DeviceDetailsViewModel deviceDetailsViewModel = viewModel;
        if (deviceDetailsViewModel != null) {
            deviceDetailsViewModel.showDeviceDialog(item);
        }
    }

    /**
     * Each mask is a slot bit plus 0x40 and 0x80. After invalidateAll() the flags are 0x80, which
     * hits every mask, so all slots register and all listeners and views are set. A later uiState
     * change sets 0x1, which hits 0xDF and 0xC1 only, so just primaryList's visibility is
     * rewritten.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Read and clear under the lock, so a bit that onFieldChange() sets mid-pass survives for the next
        // pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        // Read once per pass. If it is null, every slot registers null, each boolean stays false
        // and the title text is null.
        DeviceDetailsViewModel viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData items = null;
        boolean loadingState = false;
        boolean controlsVisible = false;
        String titleValue = null;
        boolean progressVisible = false;

        if ((dirtyFlags & 0xDFL) != 0L) {
            if ((dirtyFlags & 0xC1L) != 0L) {
                ObservableField<?> loadingField = viewModel != null ? viewModel.uiState : null;
                updateRegistration(0, loadingField);
                Object loadingValue = loadingField != null ? loadingField.get() : null;
                // uiState is cast to Boolean, and safeUnbox turns null into false, so setVisible
                // receives false until uiState holds true.
                loadingState = androidx.databinding.ViewDataBinding.safeUnbox((Boolean) loadingValue);
            }
            if ((dirtyFlags & 0xC2L) != 0L) {
                ObservableBoolean controlsField = viewModel != null ? viewModel.isRefreshing() : null;
                updateRegistration(1, controlsField);
                if (controlsField != null) {
                    controlsVisible = controlsField.get();
                }
            }
            if ((dirtyFlags & 0xC4L) != 0L) {
                items = viewModel != null ? viewModel.lifecycleOwnerEvents : null;
                // This slot registers through updateLiveDataRegistration() rather than updateRegistration(), and onFieldChange() casts index 2 to MutableLiveData to
                // match. Keep both in step if the source type changes.
                updateLiveDataRegistration(2, items);
                if (items != null) {
                    DeviceItem[] deviceItems = (DeviceItem[]) items.getValue();
                }
            }
            if ((dirtyFlags & 0xC8L) != 0L) {
                ObservableField<?> titleField = viewModel != null ? viewModel.getMessage() : null;
                updateRegistration(3, titleField);
                if (titleField != null) {
                    titleValue = (String) titleField.get();
                }
            }
            if ((dirtyFlags & 0xD0L) != 0L) {
                ObservableBoolean progressField = viewModel != null ? viewModel.isLoading() : null;
                updateRegistration(4, progressField);
                if (progressField != null) {
                    progressVisible = progressField.get();
                }
            }
        }

        // Listeners are attached only on a full rebind, never on data changes.
        if ((dirtyFlags & 0x80L) != 0L) {
            backButton.setOnClickListener(prevListener);
            InteropUtils.setRecyclerListener(secondaryList, itemListener);
            toggleButton.setOnClickListener(nextListener);
            playButton.setOnClickListener(playListener);
        }
        // Each update reuses its slot's mask, so a view is touched only when its own source
        // changed or on a full rebind.
        if ((dirtyFlags & 0xC1L) != 0L) {
            InteropUtils.setVisible(primaryList, loadingState);
        }
        if ((dirtyFlags & 0xC8L) != 0L) {
            BindingAdapters.bindText(titleView, titleValue);
        }
        if ((dirtyFlags & 0xC2L) != 0L) {
            InteropUtils.setVisible(titleView, controlsVisible);
            InteropUtils.setVisible(playButton, controlsVisible);
        }
        if ((dirtyFlags & 0xC4L) != 0L) {
            InteropUtils.setRecyclerData(secondaryList, items);
        }
        if ((dirtyFlags & 0xD0L) != 0L) {
            InteropUtils.setVisible(progressBar, progressVisible);
        }
    }

    /**
     * True from construction until a pass clears the flags, and true again after any slot change
     * or invalidateAll().
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        // Assigns 0x80, dropping pending slot bits. Since 0x80 is in every mask, the next pass
        // re-reads all five slots anyway.
        synchronized (this) {
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * Only a BR._all change sets the slot's bit (0x1 to 0x10 for indices 0 to 4) and returns true.
     * Other change codes or indices return false and leave the flags alone.
     */
    @Override
    public final boolean onFieldChange(int index, Object value, int changeCode) {
        switch (index) {
            case 0:
                ObservableField<?> field0 = (ObservableField<?>) value;
                if (changeCode == BR._all) {
                    synchronized (this) { mDirtyFlags |= 0x1L; }
                    return true;
                }
                break;
            case 1:
                ObservableBoolean field1 = (ObservableBoolean) value;
                if (changeCode == BR._all) {
                    synchronized (this) { mDirtyFlags |= 0x2L; }
                    return true;
                }
                break;
            case 2:
                androidx.lifecycle.MutableLiveData field2 = (androidx.lifecycle.MutableLiveData) value;
                if (changeCode == BR._all) {
                    synchronized (this) { mDirtyFlags |= 0x4L; }
                    return true;
                }
                break;
            case 3:
                ObservableField<?> field3 = (ObservableField<?>) value;
                if (changeCode == BR._all) {
                    synchronized (this) { mDirtyFlags |= 0x8L; }
                    return true;
                }
                break;
            case 4:
                ObservableBoolean field4 = (ObservableBoolean) value;
                if (changeCode == BR._all) {
                    synchronized (this) { mDirtyFlags |= 0x10L; }
                    return true;
                }
                break;
        }
        return false;
    }
}

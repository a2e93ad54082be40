/*
 * Binds a reward history list layout to a RewardHistoryViewModel through five observable slots:
 * transactions, isRefreshing, message, status text and isLoading. onFieldChange() turns a slot
 * change into a dirty bit and executeBindings() reads and clears the bits, updating only the views
 * whose masks they hit. Three ClickListener objects route taps back into onClick() by position,
 * which calls the navigator or the view model. The constructor ends with invalidateAll(), which
 * forces a first full pass that also attaches the listeners.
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

import app.R;
import app.adapter.TaggedAdapter;
import app.binding.BindingAdapters;
import callback.ClickHandler;
import callback.ClickListener;
import rewards.history.RewardHistoryViewModel;
import rewards.history.TransactionItem;
import app.util2.InteropUtils;

public final class MediaItemBinding extends ListBindingBase implements ClickHandler {

    /**
     * Maps layout ids to binding slots for views that have an id but no bound expression, so
     * mapBindings can place them beside the slots the constructor casts.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 8 to 14, plus slots 0 to 7 read in the constructor, must stay below the 15 passed
        // to mapBindings.
        sViewsWithIds.put(R.id.actions, 8);
        sViewsWithIds.put(R.id.content_layout, 9);
        sViewsWithIds.put(R.id.secondary_info_view, 10);
        sViewsWithIds.put(R.id.share_button, 11);
        sViewsWithIds.put(R.id.shared_progress_bar, 12);
        sViewsWithIds.put(R.id.play_time_view, 13);
        sViewsWithIds.put(R.id.item_divider, 14);
    }

    public final ClickListener playListener;
    public final ClickListener rewindListener;
    public final ClickListener forwardListener;
    public final ImageButton rewindButton;
    public final ImageButton forwardButton;
    public final MaterialButton playButton;
    /**
     * Bits 0x1 to 0x10 are set by onFieldChange() for slots 0 to 4, and 0x80 is set by
     * invalidateAll(). Each mask in executeBindings() tests a slot's bit together with 0x40 and
     * 0x80. Starting at -1 keeps hasPendingBindings() true until the constructor's invalidateAll()
     * narrows the flags to 0x80.
     */
    public long mDirtyFlags = -1L;

    public MediaItemBinding(View root) {
        // mapBindings walks root once and returns 15 slots, which the private constructor casts to
        // their view types.
        this(root, mapBindings(null, root, 15, null, sViewsWithIds));
    }

    // Views are mapped once and shared with the base binding
    private MediaItemBinding(View root, Object[] bindings) {
        // Slot order follows the base constructor: 5 is the title, 7 the list, 0 the root layout,
        // 4 the progress bar, 9 the content layout and 3 the empty-state text.
        super(null, root,
                (TextView) bindings[5],
                (RecyclerView) bindings[7],
                (ConstraintLayout) bindings[0],
                (ProgressBar) bindings[4],
                (LinearLayout) bindings[9],
                (TextView) bindings[3]);
        View actionsView = (View) bindings[8];
        View itemDivider = (View) bindings[14];
        ImageView secondaryInfoImage = (ImageView) bindings[10];
        ImageView playTimeImage = (ImageView) bindings[13];
        TextView shareText = (TextView) bindings[11];
        TextView sharedProgressText = (TextView) bindings[12];
        // mapBindings has already used the tags to place each view, so they are cleared here, and
        // setRootTag() then ties root to this binding.
        titleView.setTag(null);
        itemList.setTag(null);
        rootLayout.setTag(null);
        rewindButton = (ImageButton) bindings[1];
        rewindButton.setTag(null);
        forwardButton = (ImageButton) bindings[2];
        forwardButton.setTag(null);
        playButton = (MaterialButton) bindings[6];
        playButton.setTag(null);
        progressBar.setTag(null);
        emptyView.setTag(null);
        setRootTag(root);
        // The second argument is the position onClick() switches on: 1 calls navigator.flush(), 2
        // calls loadData() unless a load is running, and 3 calls markMessageShown().
        playListener = new ClickListener(this, 2);
        forwardListener = new ClickListener(this, 3);
        rewindListener = new ClickListener(this, 1);
        // Must run after the listener fields are assigned, because the 0x80 bit it sets is what
        // makes the next pass attach them.
        invalidateAll();
    }

    /**
     * The position comes from the ClickListener that fired. navigator and viewModel are read once
     * into locals and null-checked, so a tap before either is assigned does nothing.
     */
    @Override
    public final void onClick(View view, int position) {
        switch (position) {
            case 1:
                TaggedAdapter navigator = this.navigator;
                if (navigator != null) {
                    navigator.flush();
                }
                break;
            case 2:
                RewardHistoryViewModel historyViewModel = viewModel;
                // Taps are ignored while isLoading.get() is true, so repeated presses do not start
                // overlapping loads.
                if (historyViewModel != null && !historyViewModel.isLoading().get()) {
                    historyViewModel.loadData();
                }
                break;
            case 3:
                RewardHistoryViewModel refreshViewModel = viewModel;
                if (refreshViewModel != null) {
                    refreshViewModel.markMessageShown();
                }
                break;
        }
    }

    /**
     * Worked example: after invalidateAll() the flags are 0x80, which hits every mask, so all five
     * slots register and every view is set. A later isLoading change sets only 0x10, which hits
     * 0xDF and 0xD0 only, so the pass re-reads isLoading and updates progressBar alone.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Read and clear under the lock, so a change that onFieldChange() flags during the pass is kept for
        // the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        // Copied once so the whole pass sees one instance. If it is null, every slot registers
        // null, both texts become null, and the title, play button and progress bar end up
        // INVISIBLE.
        RewardHistoryViewModel viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData transactionsField = null;
        String titleValue = null;
        String statusValue = null;
        // VISIBLE is only a default, and each slot block below overwrites it with INVISIBLE when
        // its flag is false.
        int titleVisibility = View.VISIBLE;
        int progressVisibility = View.VISIBLE;
        boolean isEnabled = false;
        boolean isLoading = false;

        if ((dirtyFlags & 0xDFL) != 0L) {
            if ((dirtyFlags & 0xC1L) != 0L) {
                transactionsField = viewModel != null ? viewModel.getTransactions() : null;
                // transactions registers through updateLiveDataRegistration() and onFieldChange() casts index 0 to MutableLiveData, while the other
                // slots use updateRegistration().
                updateLiveDataRegistration(0, transactionsField);
                if (transactionsField != null) {
                    TransactionItem[] transactions = (TransactionItem[]) transactionsField.getValue();
                }
            }

            if ((dirtyFlags & 0xC2L) != 0L) {
                // isRefreshing drives both the title and the play button. False gives INVISIBLE,
                // which keeps their layout space, unlike GONE.
                ObservableBoolean enabledField = viewModel != null ? viewModel.isRefreshing() : null;
                updateRegistration(1, enabledField);
                if (enabledField != null) {
                    isEnabled = enabledField.get();
                }
                if ((dirtyFlags & 0xC2L) != 0L) {
                    dirtyFlags |= isEnabled ? 0x800L : 0x400L;
                }
                if (!isEnabled) {
                    titleVisibility = View.INVISIBLE;
                }
            }

            if ((dirtyFlags & 0xC4L) != 0L) {
                // The value is cast to String, so the view model must hold a String or null in
                // this field.
                ObservableField<?> titleField = viewModel != null ? viewModel.getMessage() : null;
                updateRegistration(2, titleField);
                if (titleField != null) {
                    titleValue = (String) titleField.get();
                }
            }

            if ((dirtyFlags & 0xC8L) != 0L) {
                ObservableField<?> statusField = viewModel != null ? viewModel.getStatusText() : null;
                updateRegistration(3, statusField);
                if (statusField != null) {
                    statusValue = (String) statusField.get();
                }
            }

            if ((dirtyFlags & 0xD0L) != 0L) {
                // isLoading false hides the progress bar as INVISIBLE, and the same flag also
                // gates loadData() taps in onClick().
                ObservableBoolean loadingField = viewModel != null ? viewModel.isLoading() : null;
                updateRegistration(4, loadingField);
                if (loadingField != null) {
                    isLoading = loadingField.get();
                }
                if ((dirtyFlags & 0xD0L) != 0L) {
                    dirtyFlags |= isLoading ? 0x200L : 0x100L;
                }
                if (!isLoading) {
                    progressVisibility = View.INVISIBLE;
                }
            }
        }

        // Each view update reuses the mask of the slot it reads, so it runs only when that slot
        // changed or a full rebind is pending.
        if ((dirtyFlags & 0xC4L) != 0L) {
            BindingAdapters.bindText(titleView, titleValue);
        }
        if ((dirtyFlags & 0xC2L) != 0L) {
            titleView.setVisibility(titleVisibility);
            playButton.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0xC1L) != 0L) {
            InteropUtils.setRecyclerData(itemList, transactionsField);
        }
        // Listeners are attached only on a full rebind: rewindButton gets position 1,
        // forwardButton gets position 2 (loadData) and playButton gets position 3
        // (markMessageShown).
        if ((dirtyFlags & 0x80L) != 0L) {
            rewindButton.setOnClickListener(rewindListener);
            forwardButton.setOnClickListener(playListener);
            playButton.setOnClickListener(forwardListener);
        }
        if ((dirtyFlags & 0xD0L) != 0L) {
            progressBar.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0xC8L) != 0L) {
            BindingAdapters.bindText(emptyView, statusValue);
        }
    }

    /**
     * True from construction until a pass clears the flags, and true again after any
     * onFieldChange() or invalidateAll().
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        // Assigns rather than ORs, so pending slot bits are dropped. This loses nothing, because
        // 0x80 alone hits every mask and the pass re-reads all slots.
        synchronized (this) {
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * index is the slot given to updateRegistration() or updateLiveDataRegistration(). Only a
     * BR._all change sets that slot's bit and returns true. Any other changeCode or index returns
     * false and leaves the flags unchanged.
     */
    @Override
    public final boolean onFieldChange(int index, Object value, int changeCode) {
        switch (index) {
            case 0:
                androidx.lifecycle.MutableLiveData field0 = (androidx.lifecycle.MutableLiveData) value;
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
                ObservableField<?> field2 = (ObservableField<?>) value;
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

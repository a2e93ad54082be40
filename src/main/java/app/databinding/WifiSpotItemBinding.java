package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.BR;
import app.platform.NearbyWifiViewModel;
import app.util2.InteropUtils;

/**
 * Binds the hot spots screen (fragment_hotspot) to a NearbyWifiViewModel: the rows the SDK's
 * search found (events) fill the list, and the progress bar shows while isLoading is set. Bits 1
 * and 2 are the two observables, 4 a full rebind.
 */
public final class WifiSpotItemBinding extends RecyclerListBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.list, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
        sViewsWithIds.put(R.id.footer, 3);
    }

    public long mDirtyFlags = -1L;

    public WifiSpotItemBinding(View view) {
        this(view, mapBindings(null, view, 4, null, sViewsWithIds));
    }

    private WifiSpotItemBinding(View view, Object[] bindings) {
        super(null, view, (RecyclerView) bindings[1], (ConstraintLayout) bindings[0], (ProgressBar) bindings[2], (LinearLayout) bindings[3]);
        this.container.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        NearbyWifiViewModel viewModel = this.viewModel;
        MutableLiveData events = null;
        int progressVisibility = View.INVISIBLE;
        if ((dirtyFlags & 5L) != 0L) {
            events = viewModel != null ? viewModel.events : null;
            updateLiveDataRegistration(0, events);
        }
        if ((dirtyFlags & 6L) != 0L) {
            ObservableBoolean loading = viewModel != null ? viewModel.isLoading() : null;
            updateRegistration(1, loading);
            // INVISIBLE keeps the bar's place in the layout while nothing loads.
            if (loading != null && loading.get()) {
                progressVisibility = View.VISIBLE;
            }
        }
        if ((dirtyFlags & 5L) != 0L && events != null) {
            InteropUtils.setRecyclerData(this.list, events);
        }
        if ((dirtyFlags & 6L) != 0L) {
            this.progressBar.setVisibility(progressVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    /** Slot 0 (the rows) marks bit 1 and slot 1 (isLoading) bit 2, on a whole-value change. */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != BR._all || localFieldId > 1) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }
}

/*
 * Feeds the DotsViewModel's items LiveData to the pager. onFieldChange marks bit 0x1 when that
 * LiveData changes and invalidateAll marks 0x4. executeBindings clears the flags, re-registers the
 * LiveData and hands it to InteropUtils.setViewPagerData.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import app.BR;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import app.network2.DotsViewModel;
import app.network2.SuggestionRequest;
import app.util2.InteropUtils;

public final class DotsPagerBindingImpl extends DotsPagerBinding  {

    public static final SparseIntArray sViewIdMap = new SparseIntArray();
    static {
        sViewIdMap.put(R.id.indicator, 2);
    }
    /**
     * Starts at zero and the constructor does not call invalidateAll, so nothing is pending until
     * invalidateAll or a change notification sets a bit.
     */
    public long mDirtyFlags;

    public DotsPagerBindingImpl(DataBindingComponent bindingComponent, View view, WormDotsIndicator indicator, ViewPager2 pager) {
        super(bindingComponent, view, indicator, pager);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DotsViewModel vm = this.viewModel;

        MutableLiveData itemsData = null;

        // Mask 7 covers 0x1, 0x2 and 0x4, so a full refresh and an items change both take this
        // path.
        if ((dirtyFlags & 7L) != 0) {
            if (vm != null) {
                itemsData = vm.items;
            }
            // Observed under local id 0, the only id onFieldChange accepts; with no view model,
            // null is registered.
            updateLiveDataRegistration(0, itemsData);

            if (itemsData != null) {
                SuggestionRequest[] array = (SuggestionRequest[]) itemsData.getValue();
            }
        }
        if ((dirtyFlags & 7L) != 0) {
            // The LiveData itself, possibly null, is handed over, not its current array.
            InteropUtils.setViewPagerData(pager, itemsData);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            if (fieldId == BR._all) {
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                    return true;
                }
            }
        }
        return false;
    }
}

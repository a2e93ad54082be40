/*
 * Binds a PermissionStepViewModel's result LiveData to a ViewPager2 in a single concrete class.
 * onFieldChange sets bit 0x1 when the observed LiveData changes, and invalidateAll sets 0x4.
 * executeBindings takes and clears the bits, re-registers the LiveData under local id 0 and passes
 * it to InteropUtils.setViewPagerData.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import app.BR;
import app.util2.InteropUtils;
import onboarding.OnboardingItemViewModel;
import onboarding.PermissionStepViewModel;

public final class ViewPagerBinding extends BaseBinding {

    public final ViewPager2 viewPager;
    /**
     * Starts at zero and the constructor requests no pass, so the pager is first filled only after
     * invalidateAll or a change notification.
     */
    public long mDirtyFlags;

    public ViewPagerBinding(DataBindingComponent component, View view, ViewPager2 viewPager) {
        super(component, view,  1);
        this.viewPager = viewPager;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Reading and clearing under the lock keeps a change that lands mid-pass for the next
        // pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PermissionStepViewModel viewModel = this.viewModel;
        MutableLiveData optionsList = null;

        if ((dirtyFlags & 7L) != 0) {
            if (viewModel != null) {
                optionsList = viewModel.getResultLiveData();
            }
            updateLiveDataRegistration(0, optionsList);

            if (optionsList != null) {
                OnboardingItemViewModel[] array = (OnboardingItemViewModel[]) optionsList.getValue();
            }
        }
        if ((dirtyFlags & 7L) != 0) {
            // Receives the LiveData object, not the array it holds; it is null when no view model
            // is set.
            InteropUtils.setViewPagerData(viewPager, optionsList);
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

    /**
     * Read once at the start of executeBindings; setting it alone marks nothing dirty.
     */
    public PermissionStepViewModel viewModel;
}

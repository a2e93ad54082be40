/*
 * Concrete binding for a layout whose one bound child is a TopupUsageView. It has no variables, so
 * a binding pass writes nothing and only zeroes mDirtyFlags. The flags start at 0 and the
 * constructor never invalidates, so hasPendingBindings() stays false until invalidateAll() runs.
 */
package app.databinding;

import android.view.View;

import presentation.ui.view.datausage.TopupUsageView;

public final class TopupUsageBinding extends BaseBinding {
    public static final int no;
    public long mDirtyFlags;
    // views
    public final TopupUsageView usageView;

    static {
        no = 0;
    }

    public TopupUsageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, TopupUsageView usageView) {
        // With 0 slots nothing can be registered, so onFieldChange() below never has a change to
        // route.
        super(bindingComponent, root, 0);
        this.usageView = usageView;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
            return;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 1 makes hasPendingBindings() report pending work until the next executeBindings() clears it.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localSlot, Object ModelObj, int fieldId) {
        return false;
    }
}

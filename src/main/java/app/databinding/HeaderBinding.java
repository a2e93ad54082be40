/*
 * Keeps the id table for three views (label, input and hint at indices 1 to 3) and the dirty-flag
 * bookkeeping of a binding with nothing to write. invalidateAll() sets bit 0 and requests a
 * rebind, and executeBindings() only zeroes the flags again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

/**
 * E-mail dialog binding with no variables or expressions, so a pass only clears the flags.
 */
public final class HeaderBinding extends BaseBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.emailLabel, 1);
        sViewsWithIds.put(R.id.emailInput, 2);
        sViewsWithIds.put(R.id.emailHint, 3);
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
            // Bit 0 keeps hasPendingBindings() true until the next executeBindings() pass.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localSlot, Object var, int fieldId) {
        // No observable is registered, so this always reports no change.
        return false;
    }

    /**
     * localFieldCount goes straight to ViewDataBinding, so the caller decides how many observable
     * slots exist.
     */
    public HeaderBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}

/*
 * Holds the id table for a dialog of three label, input and hint groups, plus only the dirty-flag
 * bookkeeping of a binding. The flags start at 0. invalidateAll() sets bit 0 and requests a
 * rebind, and executeBindings() zeroes the flags. So hasPendingBindings() is true only between
 * those two calls.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

/**
 * Password dialog binding with no variables. executeBindings() only clears the flags, so nothing here writes to a view.
 */
public final class DetailsBinding extends BaseBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        // Indices 1 to 9 run current, new, confirm, each group in the order label, input, hint.
        // Index 0 is left for the root.
        sViewsWithIds.put(R.id.currentLabel, 1);
        sViewsWithIds.put(R.id.currentInput, 2);
        sViewsWithIds.put(R.id.currentHint, 3);
        sViewsWithIds.put(R.id.newLabel, 4);
        sViewsWithIds.put(R.id.newInput, 5);
        sViewsWithIds.put(R.id.newHint, 6);
        sViewsWithIds.put(R.id.confirmLabel, 7);
        sViewsWithIds.put(R.id.confirmInput, 8);
        sViewsWithIds.put(R.id.confirmHint, 9);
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
            // Bit 0 keeps hasPendingBindings() true until the next executeBindings() clears it.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localSlot, Object var, int fieldId) {
        // Nothing is observed, so field changes never dirty this binding.
        return false;
    }

    public DetailsBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}

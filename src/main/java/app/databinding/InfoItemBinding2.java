/*
 * Writes a StoreItem's name and price text into the two TextViews held by AbstractHeaderBinding.
 * The item comes from the inherited model field and is read only inside executeBindings(), which
 * writes when bit 0 or 1 is set. The constructor does not call invalidateAll(), so the views keep
 * their inflated content until something does.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.BindingAdapters;
import app.store2.StoreItem;

public final class InfoItemBinding2 extends AbstractHeaderBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at 0, so hasPendingBindings() reports nothing pending until invalidateAll() sets a bit.
     */
    public long mDirtyFlags;

    static {
        // The imageView id maps to index 3. Nothing in this class writes to that view.
        sViewsWithIds.put(app.util2.R.id.imageView, 3);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        StoreItem model = this.model;
        // Mask 3 covers bits 0 and 1. invalidateAll() sets 2, so a full rebind always passes it. A null model
        // writes null to both views.
        long modelFlags = dirtyFlags & 3L;
        String modelPriceText;
        String modelName;
        if (modelFlags != 0L && model != null) {
            modelPriceText = model.getPriceText();
            modelName = model.getName();
        } else {
            modelPriceText = null;
            modelName = null;
        }
        if (modelFlags != 0L) {
            // titleView shows the name and subtitleView shows the price text.
            BindingAdapters.setText(titleView, modelName);
            BindingAdapters.setText(subtitleView, modelPriceText);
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
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localSlot, Object ModelObj, int fieldId) {
        // No observable is registered, so a changed model shows only after invalidateAll().
        return false;
    }

    public InfoItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, ConstraintLayout container,
            TextView titleView, TextView subtitleView) {
        // The component and all three views go straight to AbstractHeaderBinding, which holds the
        // view fields used in executeBindings().
        super(bindingComponent, root, container, titleView, subtitleView);
    }
}

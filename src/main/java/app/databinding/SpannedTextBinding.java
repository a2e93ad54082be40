/*
 * Binds a HistoryItemViewModel to three TextViews. executeBindings copies the model's detail and
 * name strings and its SpannableString from getFormattedText into the views, passing the
 * SpannableString unchanged. A dirty-flag bitmask, guarded by the object's lock, records that a
 * pass is due, and invalidateAll stores 2 and requests a rebind. No observables are registered, so
 * onFieldChange always returns false.
 */
package app.databinding;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.BindingAdapters;
import app.ui.history.HistoryItemViewModel;

public final class SpannedTextBinding extends BaseBinding {

    /** The local field count passed to the superclass. */
    public static final int ZERO_FLAG = 0;

    /** The history model. */
    public HistoryItemViewModel data;

    /** Shows the item's detail. */
    public final TextView titleView;

    /** Shows the item's title. */
    public final TextView subtitleView;

    /** Shows the item's formatted text. */
    public final TextView detailView;

    /** The root layout. */
    public final ConstraintLayout rootLayout;

    /** The dirty flags. */
    public long dirtyFlags;

    public SpannedTextBinding(final View view, final TextView title, final TextView subTitle, final TextView bigTitle, final ConstraintLayout actions, final DataBindingComponent substitute) {
        super(substitute, view, ZERO_FLAG);
        this.titleView = title;
        this.rootLayout = actions;
        this.subtitleView = subTitle;
        this.detailView = bigTitle;
    }

    @Override
    public void executeBindings() {
        long flags;
        // Reading and zeroing the flags together under the lock keeps a flag set during binding
        // for the next pass instead of losing it.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        HistoryItemViewModel itemModel = this.data;
        SpannableString spannableString = null;
        String topField = null;
        String bottomField = null;
        // Either low bit triggers a read. With a null data model, each view still receives null
        // whenever the 3 mask matches, for example flags 2 from invalidateAll.
        if ((flags & 3L) != 0L && itemModel != null) {
            bottomField = itemModel.getDetail();
            topField = itemModel.getName();
            spannableString = itemModel.getFormattedText();
        }
        if ((flags & 3L) != 0L) {
            BindingAdapters.setText(this.titleView, bottomField);
            BindingAdapters.setText(this.subtitleView, topField);
            BindingAdapters.setText(this.detailView, spannableString);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 2. Since 2 lies inside the 3 mask, the next pass
            // rewrites all three views.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}

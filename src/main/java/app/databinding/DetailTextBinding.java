/*
 * Binds a TransactionItem to three TextViews. A dirty-flag bitmask records that a pass is due, and
 * executeBindings copies the item's amount, date and description into the views. invalidateAll
 * stores a flag and calls requestRebind. The next executeBindings takes and clears the flags under
 * the object's lock before it reads the model. No observables are registered, so onFieldChange
 * never marks anything dirty.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.BindingAdapters;
import rewards.history.TransactionItem;

public final class DetailTextBinding extends BaseBinding {

    /** The local field count passed to the superclass. */
    public static final int ZERO_FLAG = 0;

    /**
     * The transaction model.
     */
    public TransactionItem model;

    /**
     * Shows the transaction amount.
     */
    public final TextView titleView;

    /**
     * Shows the transaction date.
     */
    public final TextView subtitleView;

    /**
     * Shows the transaction description.
     */
    public final TextView detailView;

    /**
     * The root layout.
     */
    public final ConstraintLayout rootLayout;

    /**
     * The dirty flags.
     */
    public long dirtyFlags;

    public DetailTextBinding(final View view, final TextView title, final TextView subTitle, final TextView bigTitle, final ConstraintLayout actions, final DataBindingComponent substitute) {
        super(substitute, view, ZERO_FLAG);
        this.titleView = title;
        this.subtitleView = subTitle;
        this.detailView = bigTitle;
        this.rootLayout = actions;
    }

    @Override
    public void executeBindings() {
        long flags;
        // Reading and zeroing the flags in one locked step means that a flag set by another thread
        // during binding is kept for the next pass instead of being lost.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        TransactionItem itemModel = this.model;
        String dateField = null;
        String currencyField = null;
        String infoField = null;
        // Either of the two low bits triggers a read. With flags 2 from invalidateAll and a null
        // model, all three strings stay null, and the block below passes null to each view.
        if ((flags & 3L) != 0L && itemModel != null) {
            dateField = itemModel.getDate();
            currencyField = itemModel.getAmount();
            infoField = itemModel.getDescription();
        }
        if ((flags & 3L) != 0L) {
            BindingAdapters.setText(this.titleView, currencyField);
            BindingAdapters.setText(this.subtitleView, dateField);
            BindingAdapters.setText(this.detailView, infoField);
        }
    }

    @Override public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Storing 2 replaces any pending bits rather than OR-ing into them. Since 2 lies inside the 3
     * mask, the next pass rewrites all three views.
     */
    @Override public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}

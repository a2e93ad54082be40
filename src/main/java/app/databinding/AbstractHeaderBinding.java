/*
 * Declares the views of a layout bound to a StoreItem: a root ConstraintLayout and two TextViews,
 * set once in the constructor, plus a mutable model that starts as null.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.store2.StoreItem;

public abstract class AbstractHeaderBinding extends BaseBinding {

    /** Always zero. */
    public static final int ZERO_FLAG = 0;

    /** The bound item. */
    public StoreItem model;

    /** The root layout. */
    public final ConstraintLayout rootLayout;

    /** The first label. */
    public final TextView titleView;

    /** The second label. */
    public final TextView subtitleView;

    public AbstractHeaderBinding(final DataBindingComponent substitute, final View view, final ConstraintLayout root, final TextView title, final TextView subTitle) {
        // Passes the literal 0, the same value as ZERO_FLAG, as BaseBinding's third argument.
        super(substitute, view, 0);
        this.rootLayout = root;
        this.titleView = title;
        this.subtitleView = subTitle;
    }
}

/*
 * Base holding five views of a top-up list screen, together with a PromoListViewModel and a
 * TaggedAdapter that are set from outside; it stores references and binds nothing itself. The
 * views are final and fixed by the subclass constructor that calls this one, while mViewModel and
 * mClickHandler are public and may be replaced at any time.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TaggedAdapter;
import app.ui.promo.PromoListViewModel;

public abstract class TopUpsBinding extends BaseBinding {

    public final TextView mTitleView;
    public final ConstraintLayout mContentLayout;
    public final LinearLayout mProgressLayout;
    public final RecyclerView mListView;
    public final ImageView mIconView;
    public PromoListViewModel mViewModel;
    public TaggedAdapter mClickHandler;

    public TopUpsBinding(DataBindingComponent bindingComponent, View root, TextView titleView, ImageView iconView, RecyclerView listView, ConstraintLayout contentLayout, LinearLayout progressLayout) {
        // The view parameters come in a different order from the field declarations (iconView is
        // fourth), so a caller must pass them in parameter order.
        super(bindingComponent, root, 2);
        this.mTitleView = titleView;
        this.mIconView = iconView;
        this.mListView = listView;
        this.mContentLayout = contentLayout;
        this.mProgressLayout = progressLayout;
    }

}

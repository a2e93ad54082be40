/*
 * Holds the list screen views and the navigator and RewardHistoryViewModel variables that
 * MediaItemBinding fills and binds. MediaItemBinding maps the layout once, hands the shared views
 * up through this constructor, and then updates them from the view model's observable fields in
 * its own executeBindings().
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TaggedAdapter;
import rewards.history.RewardHistoryViewModel;

public abstract class ListBindingBase extends BaseBinding {

    public final TextView titleView;
    public final ConstraintLayout rootLayout;
    public final LinearLayout contentLayout;
    public final ProgressBar progressBar;
    public final RecyclerView itemList;
    public final TextView emptyView;
    /**
     * Both variables start null, and MediaItemBinding copies each into a local and null-checks it
     * before use in onClick() and executeBindings(), so leaving one unset only disables what
     * depends on it.
     */
    public TaggedAdapter navigator;
    public RewardHistoryViewModel viewModel;

    /**
     * titleView and emptyView are both TextView and passed by position, so a swap compiles. The 5
     * matches the indices 0 to 4 that MediaItemBinding uses in executeBindings() and onFieldChange().
     */
    public ListBindingBase(DataBindingComponent dataBindingComponent, View root, TextView titleView, RecyclerView itemList, ConstraintLayout rootLayout, ProgressBar progressBar, LinearLayout contentLayout, TextView emptyView) {
        super(dataBindingComponent, root, 5);
        this.titleView = titleView;
        this.itemList = itemList;
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
        this.emptyView = emptyView;
    }
}

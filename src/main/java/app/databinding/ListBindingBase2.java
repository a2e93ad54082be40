/*
 * Abstract holder for a list screen's views: a title, a RecyclerView, the root layout, a progress
 * bar, an empty-state container and its text. It also has a StoreViewModel field and an adapter
 * field, and its constructor only stores the views it receives and passes 5 to BaseBinding.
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
import app.store2.StoreViewModel;

public abstract class ListBindingBase2 extends BaseBinding {
    /**
     * Public and mutable, unlike the final view fields; nothing in this class assigns them, so
     * they start null.
     */
    public StoreViewModel filterPresenter;
    public TaggedAdapter listPresenter;
    public final TextView titleView;
    public final RecyclerView itemList;
    public final ConstraintLayout rootLayout;
    public final ProgressBar loadingIndicator;
    public final LinearLayout emptyState;
    public final TextView emptyText;

    public ListBindingBase2(DataBindingComponent bindingComponent, View view, TextView titleView, RecyclerView itemList, ConstraintLayout rootLayout, ProgressBar loadingIndicator, LinearLayout emptyState, TextView emptyText) {
        super(bindingComponent, view, 5);
        this.titleView = titleView;
        this.itemList = itemList;
        this.rootLayout = rootLayout;
        this.loadingIndicator = loadingIndicator;
        this.emptyState = emptyState;
        this.emptyText = emptyText;
    }
}

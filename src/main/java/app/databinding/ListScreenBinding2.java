/*
 * Abstract holder for a screen's views: a title, a RecyclerView, the root layout, a progress bar
 * and a footer. It also has a FaqViewModel field and an adapter field, both left null here, and
 * its constructor stores the views and passes 4 to BaseBinding.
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
import app.faq.FaqViewModel;

public abstract class ListScreenBinding2 extends BaseBinding {
    /**
     * Public and mutable, unlike the final view fields; nothing in this class assigns them.
     */
    public FaqViewModel sortPresenter;
    public TaggedAdapter presenter;
    public final TextView titleView;
    public final RecyclerView itemList;
    public final ConstraintLayout rootLayout;
    public final ProgressBar loadingIndicator;
    public final LinearLayout footer;

    public ListScreenBinding2(DataBindingComponent bindingComponent, View view, TextView titleView, RecyclerView itemList, ConstraintLayout rootLayout, ProgressBar loadingIndicator, LinearLayout footer) {
        super(bindingComponent, view, 4);
        this.titleView = titleView;
        this.itemList = itemList;
        this.rootLayout = rootLayout;
        this.loadingIndicator = loadingIndicator;
        this.footer = footer;
    }
}

/*
 * Holds the views of a plan list screen with a play button and an item list, plus the navigator
 * and PlanListViewModel variables that a concrete binding reads. The constructor passes 7 up as
 * the base binding's slot count and then stores the given views.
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

import com.google.android.material.button.MaterialButton;

import app.adapter.TaggedAdapter;
import app.di.viewmodel.PlanListViewModel;

public abstract class MediaBindingBase extends BaseBinding {

    public final ConstraintLayout rootLayout;
    public final LinearLayout contentLayout;
    public final MaterialButton playButton;
    public final ProgressBar progressBar;
    public final RecyclerView itemList;
    public final TextView subtitleView;
    public final TextView titleView;
    /**
     * Both start null until assigned, so readers must null-check them.
     */
    public TaggedAdapter navigator;
    public PlanListViewModel viewModel;

    /**
     * titleView and subtitleView are both TextView and are matched only by position, so a swapped
     * argument order still compiles and binds each text to the wrong view.
     */
    public MediaBindingBase(DataBindingComponent dataBindingComponent, View root, MaterialButton playButton, TextView titleView, TextView subtitleView, RecyclerView itemList, ConstraintLayout rootLayout, ProgressBar progressBar, LinearLayout contentLayout) {
        super(dataBindingComponent, root, 7);
        this.playButton = playButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.itemList = itemList;
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
    }
}

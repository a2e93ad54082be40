/*
 * Holds the views of a player-style layout and two settable variables, a TaggedAdapter navigator
 * and an OfferwallViewModel, for a concrete binding to read. The constructor passes 5 up to the
 * base binding as its slot count and then stores each view it is given, so the views are fixed for
 * the binding's life.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.adapter.TaggedAdapter;
import app.offerwall.OfferwallViewModel;

public abstract class ExtendedPlayerBindingBase extends BaseBinding {

    public final MaterialButton actionButton;
    public final LinearLayout controlsLayout;
    public final View bottomDivider;
    public final View overlayView;
    public final ConstraintLayout rootLayout;
    public final ProgressBar progressBar;
    public final TextView timeView;
    public final View topDivider;
    /**
     * Unlike the views, navigator and viewModel are mutable and start null, so any reader must
     * null-check them until they are assigned.
     */
    public TaggedAdapter navigator;
    public OfferwallViewModel viewModel;

    /**
     * Every view is passed by position, and topDivider, bottomDivider and overlayView are all
     * plain View, so swapping them at a call site still compiles.
     */
    public ExtendedPlayerBindingBase(DataBindingComponent dataBindingComponent, View root, View topDivider, View bottomDivider, MaterialButton actionButton, View overlayView, ConstraintLayout rootLayout, ProgressBar progressBar, LinearLayout controlsLayout, TextView timeView) {
        super(dataBindingComponent, root, 5);
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.actionButton = actionButton;
        this.overlayView = overlayView;
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.controlsLayout = controlsLayout;
        this.timeView = timeView;
    }
}

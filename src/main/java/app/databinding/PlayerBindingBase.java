/*
 * Holds the title, subtitle, progress bar and layouts of a payment card screen with the navigator
 * and PaymentCardViewModel variables a concrete binding reads, passing 3 up as the base binding's
 * slot count.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapter.TaggedAdapter;
import presentation.payment2.PaymentCardViewModel;

public abstract class PlayerBindingBase extends BaseBinding {

    public final ConstraintLayout rootLayout;
    public final LinearLayout contentLayout;
    public final ProgressBar progressBar;
    public final TextView subtitleView;
    public final TextView titleView;
    /**
     * Mutable and null until assigned, unlike the final view fields.
     */
    public TaggedAdapter navigator;
    public PaymentCardViewModel viewModel;

    /**
     * titleView and subtitleView share the TextView type, so only their position keeps them apart.
     */
    public PlayerBindingBase(DataBindingComponent dataBindingComponent, View root, TextView titleView, TextView subtitleView, ConstraintLayout rootLayout, ProgressBar progressBar, LinearLayout contentLayout) {
        super(dataBindingComponent, root, 3);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
    }
}

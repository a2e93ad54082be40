/*
 * Declares the views of a data-bound form: three MaterialButtons, an ImageView, five TextViews, a
 * ConstraintLayout, a ProgressBar and a footer LinearLayout, each assigned once in the
 * constructor. Its two mutable variables, a FormHost click handler and a PortInFormViewModel
 * model, are not set here and start as null. Because the class is abstract, subclasses read those
 * variables and push values into the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.host.FormHost;
import portin.ui.PortInFormViewModel;

public abstract class AbstractFormBinding extends BaseBinding {

    public FormHost clickHandler;

    public PortInFormViewModel model;

    public final LinearLayout footerLayout;

    public final MaterialButton primaryButton;

    public final MaterialButton secondaryButton;

    public final MaterialButton tertiaryButton;

    public final ImageView iconView;

    public final TextView titleView;

    public final TextView subtitleView;

    public final TextView captionView;

    public final TextView counterView;

    public final TextView hintView;

    public final ConstraintLayout contentLayout;

    public final ProgressBar progressBar;

    public AbstractFormBinding(final DataBindingComponent substitute, final View view, final MaterialButton primaryButton, final MaterialButton secondaryButton, final MaterialButton tertiaryButton, final ImageView iconView, final TextView titleView, final TextView subtitleView, final TextView captionView, final TextView counterView, final TextView hintView, final ConstraintLayout contentLayout, final ProgressBar progressBar, final LinearLayout footerLayout) {
        // The 10 goes unchanged to BaseBinding's third constructor argument. The parameters are
        // matched to fields by name, so callers must pass views in the declared order, for example
        // iconView fourth and footerLayout last.
        super(substitute, view, 10);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.captionView = captionView;
        this.counterView = counterView;
        this.hintView = hintView;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.footerLayout = footerLayout;
    }

}

/*
 * Declares the views of one data-bound layout: a MaterialButton, title and subtitle TextViews, a
 * root ConstraintLayout and a LinearLayout, each fixed once in the constructor. It also holds two
 * mutable variables, a TransferViewModel handler and a CallbackBinder click listener, which start
 * as null. Because the class is abstract, subclasses supply the code that reads these variables
 * and updates the views.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.factory.CallbackBinder;
import app.factory.TransferViewModel;

public abstract class AbstractButtonRowBinding extends BaseBinding {

    public final MaterialButton actionButton;

    public final TextView titleView;

    public final TextView subtitleView;

    public TransferViewModel handler;

    public CallbackBinder clickListener;

    public final ConstraintLayout rootLayout;

    public final LinearLayout actionsLayout;

    public AbstractButtonRowBinding(final DataBindingComponent substitute, final View view, final MaterialButton action, final TextView title, final TextView subTitle, final ConstraintLayout root, final LinearLayout actions) {
        super(substitute, view, 2);
        this.actionButton = action;
        this.titleView = title;
        this.subtitleView = subTitle;
        this.rootLayout = root;
        this.actionsLayout = actions;
    }

}

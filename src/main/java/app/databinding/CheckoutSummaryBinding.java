/*
 * Holds the checkout summary layout's views and two mutable inputs, a view model and a click
 * handler, for a concrete subclass to read when it refreshes the views. The views are final and
 * fixed at construction. The inputs are plain public fields, so assigning them marks nothing for
 * refresh by itself.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.adapter.TaggedAdapter;
import checkout.CheckoutViewModel;

public abstract class CheckoutSummaryBinding extends BaseBinding {
    public TaggedAdapter handler;
    
    public final MaterialButton button;
    
    public final TextView amountText;
    
    public final TextView labelText;
    
    public final ConstraintLayout container;
    
    public final LinearLayout contentLayout;

    public CheckoutViewModel viewModel;

    /**
     * Takes each view already resolved and cast by the caller.
     */
    public CheckoutSummaryBinding(DataBindingComponent bindingComponent, View view, MaterialButton button, TextView amountText, TextView labelText, ConstraintLayout container, LinearLayout contentLayout) {
        super(bindingComponent, view,  3);
        this.button = button;
        this.amountText = amountText;
        this.labelText = labelText;
        this.container = container;
        this.contentLayout = contentLayout;
    }
}

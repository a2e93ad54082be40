/*
 * Base for the redeem-code screen binding. It holds the six views that a subclass constructor
 * passes in, plus the CheckoutViewModel and TaggedAdapter that RedeemTopupBindingImpl reads when
 * it binds and handles clicks. The views are final and fixed at construction, while the two
 * variables are public and set from outside.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.adapter.TaggedAdapter;
import app.checkout.CheckoutViewModel;

public abstract class RedeemTopupBinding extends BaseBinding {

    public final TextView mTitleView;

    public final MaterialButton mSubmitButton;

    public final TextView mMessageView;

    public final EditText mCodeInput;

    public final ConstraintLayout mContentLayout;

    public final LinearLayout mFooterLayout;

    public CheckoutViewModel mRedeemViewModel;

    public TaggedAdapter mClickHandler;

    public RedeemTopupBinding(DataBindingComponent bindingComponent, View root, TextView titleView, MaterialButton submitButton, TextView messageView, EditText codeInput, ConstraintLayout contentLayout, LinearLayout footerLayout) {
        // Passes 4 to the base, which matches the four observed-field slots 0 to 3 that
        // RedeemTopupBindingImpl registers through updateRegistration.
        super(bindingComponent, root, 4);
        this.mTitleView = titleView;
        this.mSubmitButton = submitButton;
        this.mMessageView = messageView;
        this.mCodeInput = codeInput;
        this.mContentLayout = contentLayout;
        this.mFooterLayout = footerLayout;
    }

}

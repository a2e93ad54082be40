/*
 * Holds the views of a sign-up or checkout layout together with a SignUpViewModel and a presenter.
 * CheckboxListener and CheckoutTextListener use their AccountSettingsBindingImpl as this type, so
 * it must be a subclass. Those listeners read termsCheckBox, emailInput, phoneInput and
 * passwordInput, together with viewModel, each time a view changes. The constructor stores each of
 * the 21 views once in a final field, and presenter and viewModel are the only fields that can
 * change later.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapter.TaggedAdapter;
import app.signup.SignUpViewModel;

import com.google.android.material.button.MaterialButton;

public abstract class CheckoutBindingBase extends BaseBinding {

    public final TextView discountText;
    public final MaterialButton checkoutButton;
    public final CheckBox termsCheckBox;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView priceText;
    public final TextView errorText;
    public final EditText phoneInput;
    public final EditText emailInput;
    public final EditText passwordInput;
    public final ImageView flagIcon;
    public final ImageView cardIcon;
    public final ImageView lockIcon;
    public final ImageView helpIcon;
    public final TextView labelText;
    public final TextView hintText;
    public final TextView linkText;
    public final TextView captionText;
    public final ConstraintLayout formLayout;
    public final TextView termsText;
    public final LinearLayout buttonsLayout;
    /**
     * No constructor argument sets this field, so it stays null until some other code assigns it.
     */
    public TaggedAdapter presenter;
    /**
     * The inverse listeners read this field on every view change, so replacing it sends later
     * edits to the new model. While it is null, edits from the four inputs are discarded.
     */
    public SignUpViewModel viewModel;

    public CheckoutBindingBase(DataBindingComponent bindingComponent, View root, TextView discountText, MaterialButton checkoutButton,
            CheckBox termsCheckBox, TextView titleText, TextView subtitleText, TextView priceText, TextView errorText,
            EditText phoneInput, EditText emailInput, EditText passwordInput, ImageView flagIcon, ImageView cardIcon,
            ImageView lockIcon, ImageView helpIcon, TextView labelText, TextView hintText, TextView linkText,
            TextView captionText, ConstraintLayout formLayout, TextView termsText, LinearLayout buttonsLayout) {
        // Passes 14 to BaseBinding for every instance. The view fields are assigned only after
        // this call returns, so they are still null while BaseBinding's constructor runs.
        super(bindingComponent, root, 14);
        // No argument is checked, so a null view is stored as null.
        this.discountText = discountText;
        this.checkoutButton = checkoutButton;
        this.termsCheckBox = termsCheckBox;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.errorText = errorText;
        this.phoneInput = phoneInput;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.flagIcon = flagIcon;
        this.cardIcon = cardIcon;
        this.lockIcon = lockIcon;
        this.helpIcon = helpIcon;
        this.labelText = labelText;
        this.hintText = hintText;
        this.linkText = linkText;
        this.captionText = captionText;
        this.formLayout = formLayout;
        this.termsText = termsText;
        this.buttonsLayout = buttonsLayout;
    }

}

/*
 * Abstract data-binding holder for a form: it keeps final references to the form's text views, one
 * MaterialButton, three EditTexts and two layouts, plus two mutable variables, a presenter and a
 * view model. The two variables are not set by the constructor, so they stay null until something
 * assigns them. The constructor only forwards the component, the root view and the value 13 to
 * BaseBinding and stores each view. FieldChangeListener reads phoneInput, emailInput and viewModel
 * through this type to copy typed text into the view model.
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
import app.verification.ContactViewModel;

public abstract class AccountSettingsBinding extends BaseBinding {

    public final TextView actionView;

    public final MaterialButton submitButton;

    public final TextView emailView;

    public final TextView helperView;

    public final TextView notifyCheckBox;

    public final TextView statusView;

    public final TextView summaryView;

    public final TextView sendCodeButton;

    public TaggedAdapter presenter;

    /**
     * Null until assigned; FieldChangeListener checks it and writes nothing back while it is
     * unset.
     */
    public ContactViewModel viewModel;

    public final EditText codeInput;

    public final EditText emailInput;

    public final EditText phoneInput;

    public final LinearLayout optionsLayout;

    public final ConstraintLayout rootLayout;

    public final TextView phoneNumberView;

    public final TextView scanLink;

    /**
     * Parameters come in a fixed order that differs from the field order (sendCodeButton is
     * second, phoneNumberView fourth). A subclass must pass its views positionally in exactly this
     * sequence, because two TextViews swapped here would still compile and bind the wrong widgets.
     */
    public AccountSettingsBinding(DataBindingComponent component, View view, MaterialButton submitButton, TextView sendCodeButton, TextView notifyCheckBox, TextView phoneNumberView, TextView emailView, TextView statusView, TextView summaryView, TextView actionView, TextView helperView, EditText phoneInput, EditText codeInput, EditText emailInput, ConstraintLayout rootLayout, TextView scanLink, LinearLayout optionsLayout) {

        super(component, view, 13);
        this.submitButton = submitButton;
        this.sendCodeButton = sendCodeButton;
        this.notifyCheckBox = notifyCheckBox;
        this.phoneNumberView = phoneNumberView;
        this.emailView = emailView;
        this.statusView = statusView;
        this.summaryView = summaryView;
        this.actionView = actionView;
        this.helperView = helperView;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.emailInput = emailInput;
        this.rootLayout = rootLayout;
        this.scanLink = scanLink;
        this.optionsLayout = optionsLayout;
    }

}

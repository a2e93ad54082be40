/*
 * Pushes edits from two views of an AccountSettingsBindingImpl back into its SignUpViewModel. Id 0
 * copies the terms checkbox state into the terms-accepted flag, and any other id copies the email
 * input text into the email field. Each call reads the view value and the viewModel at the moment
 * of the change, so a view model assigned after construction still receives edits.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.signup.SignUpViewModel;

import app.binding.BindingAdapters;

public final class CheckboxListener implements InverseBindingListener {
    public final int id;
    public final AccountSettingsBindingImpl binding;

    public CheckboxListener(AccountSettingsBindingImpl binding, int id) {
        this.id = id;
        this.binding = binding;
    }

@Override
public final void onChange() {
    // Any id other than 0, negative ones included, takes the email branch.
    switch (id) {
        case 0: {
            CheckoutBindingBase binding = this.binding;
            boolean checked = binding.termsCheckBox.isChecked();
            SignUpViewModel viewModel = binding.viewModel;
            // With no view model or no observable, the edit is dropped, and the view keeps a value
            // the model never receives.
            if ((viewModel) != (null)) {
                final ObservableBoolean termsAccepted = viewModel.getTermsAccepted();
                if ((termsAccepted) != (null)) {
                    termsAccepted.set(checked);
                }
            }
            return;
        }
        default: {
            CheckoutBindingBase binding = this.binding;
            String text = BindingAdapters.getText(binding.emailInput);
            SignUpViewModel viewModel = binding.viewModel;
            if ((viewModel) != (null)) {
                final ObservableField email = viewModel.getEmailField();
                if ((email) != (null)) {
                    email.set(text);
                }
            }
            return;
        }
    }
}}

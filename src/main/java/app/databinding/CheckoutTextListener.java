/*
 * Copies text typed into the phone or password input of an AccountSettingsBindingImpl into the
 * matching SignUpViewModel field. Id 0 handles the phone input, and any other id handles the
 * password input.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;

import app.signup.SignUpViewModel;

import app.binding.BindingAdapters;

public final class CheckoutTextListener implements InverseBindingListener {
    public final int id;
    public final AccountSettingsBindingImpl binding;

    public CheckoutTextListener(AccountSettingsBindingImpl binding, int id) {
        this.id = id;
        this.binding = binding;
    }

@Override
public final void onChange() {
    switch (id) {
        case 0: {
            CheckoutBindingBase binding = this.binding;
            String text = BindingAdapters.getText(binding.phoneInput);
            SignUpViewModel viewModel = binding.viewModel;
            // The text is read before the null checks. It is written only when both the view model
            // and its field exist, and otherwise the edit is lost.
            if ((viewModel) != (null)) {
                final ObservableField phone = viewModel.getPhoneField();
                if ((phone) != (null)) {
                    phone.set(text);
                }
            }
            return;
        }
        default: {
            CheckoutBindingBase binding = this.binding;
            String text = BindingAdapters.getText(binding.passwordInput);
            SignUpViewModel viewModel = binding.viewModel;
            if ((viewModel) != (null)) {
                final ObservableField password = viewModel.getPasswordField();
                if ((password) != (null)) {
                    password.set(text);
                }
            }
            return;
        }
    }
}}

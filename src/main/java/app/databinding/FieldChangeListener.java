/*
 * Copies text typed into a bound form back into its view model, as the reverse half of two-way
 * binding. onChange reads the current text of one edit field and stores it in an ObservableField
 * chosen by the index fixed at construction. Nothing is written while the binding's viewModel or
 * the target field is null.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;

import app.binding.BindingAdapters;

public final class FieldChangeListener implements InverseBindingListener {

    public final ContactDetailBinding binding;
    /**
     * 0 copies phoneInput into the view model's email field; any other value copies emailInput
     * into the confirm-password field.
     */
    public final int index;

    public FieldChangeListener(ContactDetailBinding binding, int i) {
        this.index = i;
        this.binding = binding;
    }

    @Override
    public final void onChange() {
        switch (this.index) {
            case 0:
                AccountSettingsBinding binding = this.binding;
                String text = BindingAdapters.getText(binding.phoneInput);
                if (binding.viewModel != null) {
                    ObservableField field = binding.viewModel.getEmailField();
                    if (field != null) {
                        field.set(text);
                    }
                }
                return;
            // This is default rather than case 1, so every nonzero index takes this path.
            default:
                AccountSettingsBinding binding2 = this.binding;
                String text2 = BindingAdapters.getText(binding2.emailInput);
                if (binding2.viewModel != null) {
                    ObservableField field2 = binding2.viewModel.getConfirmPasswordField();
                    if (field2 != null) {
                        field2.set(text2);
                    }
                }
                return;
        }
    }
}

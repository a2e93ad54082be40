/*
 * Writes edits from six text inputs of a ListScreenBindingImpl into the matching CheckoutViewModel
 * fields. Id 0 handles phone, 1 country, 2 state, 3 last name, 4 city, and any other id first
 * name. The id is fixed at construction, so one instance serves exactly one view. Each call reads
 * the current text first and then the current viewModel. It writes only when both the view model
 * and its ObservableField are non-null.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;

import checkout2.CheckoutViewModel;

import app.binding.BindingAdapters;

public final class FormTextListener implements InverseBindingListener {
    public final int id;
    public final ListScreenBindingImpl binding;

    public FormTextListener(ListScreenBindingImpl binding, int id) {
        this.id = id;
        this.binding = binding;
    }

@Override
public final void onChange() {
    // Each run reads the whole current value of the view, not just what changed. A notification
    // skipped while the model was missing is therefore covered by the next one that arrives with a
    // model present.
    switch (id) {
        case 0: {
            ListScreenBindingBase binding = this.binding;
            final String text = BindingAdapters.getText(binding.phoneInput);
            CheckoutViewModel viewModel = binding.viewModel;
            if ((viewModel) != (null)) {
                final ObservableField phone = viewModel.getPhoneField();
                if ((phone) != (null)) {
                    phone.set(text);
                }
            }
            return;
        }
        case 1: {
            ListScreenBindingBase binding = this.binding;
            // countryInput and stateInput are declared as TextView, not EditText, and
            // BindingAdapters.getText reads them the same way.
            final String text = BindingAdapters.getText(binding.countryInput);
            CheckoutViewModel viewModel = binding.viewModel;
            if ((viewModel) != (null)) {
                final ObservableField country = viewModel.getCountryField();
                if ((country) != (null)) {
                    country.set(text);
                }
            }
            return;
        }
        case 2: {
            ListScreenBindingBase binding = this.binding;
            final String text = BindingAdapters.getText(binding.stateInput);
            CheckoutViewModel viewModel = binding.viewModel;
            if ((viewModel) != (null)) {
                final ObservableField state = viewModel.getStateField();
                if ((state) != (null)) {
                    state.set(text);
                }
            }
            return;
        }
        case 3: {
            ListScreenBindingBase binding = this.binding;
            final String text = BindingAdapters.getText(binding.lastNameInput);
            CheckoutViewModel viewModel = binding.viewModel;
            if ((viewModel) != (null)) {
                final ObservableField lastName = viewModel.getLastNameField();
                if ((lastName) != (null)) {
                    lastName.set(text);
                }
            }
            return;
        }
        case 4: {
            ListScreenBindingBase binding = this.binding;
            final String text = BindingAdapters.getText(binding.cityInput);
            CheckoutViewModel viewModel = binding.viewModel;
            if ((viewModel) != (null)) {
                final ObservableField city = viewModel.getCityField();
                if ((city) != (null)) {
                    city.set(text);
                }
            }
            return;
        }
        // Ids of 5 and above, and negative ids, all come here, so any id other than 0 to 4 updates
        // firstName.
        default: {
            ListScreenBindingBase binding = this.binding;
            final String text = BindingAdapters.getText(binding.firstNameInput);
            CheckoutViewModel viewModel = binding.viewModel;
            if ((viewModel) != (null)) {
                final ObservableField firstName = viewModel.getFirstNameField();
                if ((firstName) != (null)) {
                    firstName.set(text);
                }
            }
            return;
        }
    }
}}

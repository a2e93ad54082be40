/*
 * Sends one of five views of a ListScreenBindingImpl back into its CheckoutViewModel, chosen by
 * the id given at construction. Id 0 handles the list selection, 1 email, 2 card number, 3
 * address, and any other id the postal code. On each change the listener reads the view's current
 * value first, then looks up viewModel and the target observable, and writes only when both are
 * non-null. Together with FormTextListener it handles each of the ten input views of
 * ListScreenBindingBase, plus itemsList.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import app.util2.InteropUtils;
import checkout2.CheckoutViewModel;

import app.binding.BindingAdapters;

public final class FormCountListener implements InverseBindingListener {
    public final int id;
    public final ListScreenBindingImpl binding;

    public FormCountListener(ListScreenBindingImpl binding, int id) {
        this.id = id;
        this.binding = binding;
    }

@Override
public final void onChange() {
    switch (id) {
        case 0: {
            ListScreenBindingBase binding = this.binding;
            // The selected position comes from the RecyclerView through InteropUtils. Whatever int
            // that helper returns, including its value for no selection, is stored unchanged in
            // selectedIndex.
            final int index = InteropUtils.getSelectedPosition(binding.itemsList);
            CheckoutViewModel viewModel = binding.viewModel;
            if ((viewModel) != (null)) {
                final ObservableInt selectedIndex = viewModel.getSelectedIndex();
                if ((selectedIndex) != (null)) {
                    selectedIndex.set(index);
                }
            }
            return;
        }
        case 1: {
            ListScreenBindingBase binding = this.binding;
            // emailInput and cardNumberInput are TextViews in ListScreenBindingBase, and getText
            // is applied to them in the same way as to the EditTexts.
            final String text = BindingAdapters.getText(binding.emailInput);
            CheckoutViewModel viewModel = binding.viewModel;
            if ((viewModel) != (null)) {
                final ObservableField email = viewModel.getEmailField();
                if ((email) != (null)) {
                    email.set(text);
                }
            }
            return;
        }
        case 2: {
            ListScreenBindingBase binding = this.binding;
            final String text = BindingAdapters.getText(binding.cardNumberInput);
            CheckoutViewModel viewModel = binding.viewModel;
            if ((viewModel) != (null)) {
                final ObservableField cardNumber = viewModel.getCardNumberField();
                if ((cardNumber) != (null)) {
                    cardNumber.set(text);
                }
            }
            return;
        }
        case 3: {
            ListScreenBindingBase binding = this.binding;
            final String text = BindingAdapters.getText(binding.addressInput);
            CheckoutViewModel viewModel = binding.viewModel;
            if ((viewModel) != (null)) {
                final ObservableField address = viewModel.getAddressField();
                if ((address) != (null)) {
                    address.set(text);
                }
            }
            return;
        }
        // Ids outside 0 to 3, negative ones included, come here and write the postal code.
        default: {
            ListScreenBindingBase binding = this.binding;
            final String text = BindingAdapters.getText(binding.postalCodeInput);
            CheckoutViewModel viewModel = binding.viewModel;
            if ((viewModel) != (null)) {
                final ObservableField postalCode = viewModel.getPostalCodeField();
                if ((postalCode) != (null)) {
                    postalCode.set(text);
                }
            }
            return;
        }
    }
}}

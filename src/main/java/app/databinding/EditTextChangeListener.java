/*
 * Inverse-binding listener that copies edited text from a PortinFormBinding back into its
 * NumberTransferViewModel. Index 0 writes inputField into the account number, and any other index
 * writes secondInputField into the phone number.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;

import app.binding.BindingAdapters;
import transfer.NumberTransferViewModel;

public final class EditTextChangeListener implements InverseBindingListener {
  public final int index;

  public final PortinFormBinding owner;

  public EditTextChangeListener(final PortinFormBinding owner, final int i) {
    this.index = i;
    this.owner = owner;
  }

  @Override
  public final void onChange() {
    final NumberTransferViewModel ownerVM;
    final String inputValue;
    switch (this.index) {
      case 0 :
        inputValue = BindingAdapters.textOf(owner.inputField);
        // If the binding has no view model, or the target observable is null, the typed text is
        // dropped without error.
        ownerVM = owner.itemViewModel;
        if (ownerVM != null) {
          if (ownerVM.getAccountNumber() != null) {
            ownerVM.getAccountNumber().set(inputValue);
          }
        }
        return;
      default:
        inputValue = BindingAdapters.textOf(owner.secondInputField);
        ownerVM = owner.itemViewModel;
        if (ownerVM != null) {
          if (ownerVM.getPhoneNumber() != null) {
            ownerVM.getPhoneNumber().set(inputValue);
          }
        }
        return;
    }
  }

}

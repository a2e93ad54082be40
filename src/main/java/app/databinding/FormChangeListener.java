/*
 * Inverse-binding listener for a PortinFormBinding. Index 0 copies the spinner's selected position
 * into the selected carrier index, and any other index copies thirdInputField's text into the pin.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;

import app.binding.BindingAdapters;
import transfer.NumberTransferViewModel;

public final class FormChangeListener implements InverseBindingListener {
  public final int index;

  public final PortinFormBinding owner;

  public FormChangeListener(final PortinFormBinding owner, final int i) {
    this.index = i;
    this.owner = owner;
  }

  @Override
  public final void onChange() {
    final NumberTransferViewModel ownerVM;
    switch (this.index) {
      case 0 :
        // When nothing is selected, getSelectedItemPosition returns -1
        // (AdapterView.INVALID_POSITION), and that value is stored as is.
        final int input1Value = owner.spinner.getSelectedItemPosition();
        ownerVM = owner.itemViewModel;
        // A null view model or a null target observable drops the value without error.
        if (ownerVM != null) {
          if (ownerVM.getSelectedCarrierIndex() != null) {
            ownerVM.getSelectedCarrierIndex().set(input1Value);
          }
        }
        return;
      default:
        final String inputValue = BindingAdapters.textOf(owner.thirdInputField);
        ownerVM = owner.itemViewModel;
        if (ownerVM != null) {
          if (ownerVM.getPin() != null) {
            ownerVM.getPin().set(inputValue);
          }
        }
        return;
    }
  }

}

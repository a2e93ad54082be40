/*
 * Binds a PaymentMethodGroup row using the views that RadioItemBinding stores. The item's name
 * goes to the title text and its styled title to the subtitle, while its observable flag drives
 * the radio button's checked state. invalidateAll sets bit 0x4 and onFieldChange sets 0x1.
 * executeBindings takes and clears those bits, rewrites the texts only under mask 6 and refreshes
 * the radio state under mask 7.
 */
package app.databinding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.DataBindingComponent;

import app.BR;
import app.binding.BindingAdapters;
import app.payment.adapter.PaymentMethodGroup;

public final class CheckableItemBinding extends RadioItemBinding {
  /**
   * Built once when the class loads; maps one view id to child index 4.
   */
  public static final SparseIntArray childIndexById;

  /**
   * Starts at 0 because the constructor does not invalidate, so hasPendingBindings stays false
   * until invalidateAll or onFieldChange sets a bit.
   */
  public long dirtyFlags;

  static  {
    childIndexById = new SparseIntArray();
    childIndexById.put(R.id.item_payment_v8, 4);
  }

  @Override
  public final boolean onFieldChange(final int mLocalFieldId, final Object mInput, final int fieldId) {
    // Only local field 0 with field id 0 sets 0x1; executeBindings passes the selected flag under that same
    // index.
    if (mLocalFieldId == 0) {
      final ObservableBoolean changed = (ObservableBoolean) mInput;
      if (fieldId == BR._all) {
        synchronized(this) {
          this.dirtyFlags |= 0x1L;
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    final long dirtyFlags;
    final PaymentMethodGroup paymentMethodItemC;
    SpannableString description;
    boolean aBoolean = false;
    ObservableBoolean flag = null;
    String title = null;
    // The flags are copied and cleared under the lock, so a flag change that arrives during
    // binding sets a fresh bit for the next pass instead of being wiped.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    paymentMethodItemC = this.item;
    if ((dirtyFlags & 7L) != 0) {
      // Example: after onFieldChange alone the flags are 0x1, and 0x1 & 6 is 0. Title and
      // description then stay null but are never written, because the text block also needs mask
      // 6, so only the radio button is refreshed.
      if ((dirtyFlags & 6L) != 0 && paymentMethodItemC != null) {
        title = paymentMethodItemC.getName();
        description = paymentMethodItemC.getStyledTitle();
      } else {
        title = null;
        description = null;
      }
      if (paymentMethodItemC != null) {
        flag = paymentMethodItemC.observableFlag;
      }
      // Registering flag under index 0 ties it to the mLocalFieldId 0 check in onFieldChange; with
      // no item, flag is null here.
      this.updateRegistration(NO_VALUE, flag);
      if (flag != null) {
        aBoolean = flag.get();
      }
    } else {
      description = null;
    }

    if ((dirtyFlags & 6L) != 0) {
      BindingAdapters.setText(this.titleText, title);
      BindingAdapters.setText(this.subtitleText, description);
    }
    if ((dirtyFlags & 7L) != 0) {
      if (this.radioButton.isChecked() != aBoolean) {
        this.radioButton.setChecked(aBoolean);
      }
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (this.dirtyFlags != NO_VALUE) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      this.dirtyFlags = 0x4L;
    }
    this.requestRebind();
  }

  public CheckableItemBinding(DataBindingComponent bindingComponent, View root,
      ConstraintLayout rootLayout, TextView titleText,
      TextView subtitleText, RadioButton radioButton) {
    super(bindingComponent, root, rootLayout,
        titleText, subtitleText, radioButton);
  }
}

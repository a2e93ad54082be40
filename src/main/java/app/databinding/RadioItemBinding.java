/*
 * Abstract base for a radio-button row that holds a root layout, a title, a subtitle, a radio
 * button and a PaymentMethodGroup item. CheckableItemBinding extends it, reads item and writes
 * these views.
 */
package app.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.payment.adapter.PaymentMethodGroup;

public abstract class RadioItemBinding extends BaseBinding {
  public static final int NO_VALUE = 0;

  public final ConstraintLayout rootLayout;

  public final TextView titleText;

  public final TextView subtitleText;

  public final RadioButton radioButton;

  /**
   * Left null by the constructor. When it is null, CheckableItemBinding.executeBindings writes
   * null texts and an unchecked state.
   */
  public PaymentMethodGroup item;
  public RadioItemBinding(DataBindingComponent _bindingComponent, View _root,
      ConstraintLayout rootLayout, TextView titleText,
      TextView subtitleText, RadioButton radioButton) {
    super(_bindingComponent, _root, 1);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.radioButton = radioButton;
  }
}

/*
 * Abstract holder for a selectable option row and a mutable PaymentTypeItem. The row has a title,
 * a subtitle, two labels, a value text and a radio button in a root layout. Subclasses supply the
 * binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.payment.adapter.PaymentTypeItem;

public abstract class OptionItemBinding extends BaseBinding {
  public static final int NO_VALUE = 0;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView label1;

  public final TextView label2;

  public final ConstraintLayout rootLayout;

  public final TextView valueText;

  public final RadioButton radioButton;

  /**
   * Left null by the constructor and, unlike the final view fields, can be reassigned at any time.
   */
  public PaymentTypeItem item;
  public OptionItemBinding(DataBindingComponent _bindingComponent, View _root,
      TextView titleText, TextView subtitleText, TextView label1,
      TextView label2, ConstraintLayout rootLayout, TextView valueText,
      RadioButton radioButton) {
    // 1 is this class's constant for the BaseBinding constructor.
    super(_bindingComponent, _root, 1);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.label1 = label1;
    this.label2 = label2;
    this.rootLayout = rootLayout;
    this.valueText = valueText;
    this.radioButton = radioButton;
  }
}

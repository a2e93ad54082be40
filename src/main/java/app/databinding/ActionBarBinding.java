/*
 * Abstract binding that holds the views of an action bar (three buttons, a title, a subtitle, an
 * icon and the root layout) and a mutable OnboardingItemViewModel. It has no binding logic of its
 * own; subclasses supply it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import onboarding.OnboardingItemViewModel;

public abstract class ActionBarBinding extends BaseBinding {
  public static final int NO_VALUE = 0;

  public final MaterialButton firstButton;

  public final MaterialButton secondButton;

  public final MaterialButton thirdButton;

  public final TextView titleText;

  public final TextView subtitleText;

  public final ImageView iconView;

  public final ConstraintLayout rootLayout;

  /**
   * The constructor does not set this, so it stays null until a caller assigns it. The view
   * fields, by contrast, are final and fixed at construction.
   */
  public OnboardingItemViewModel item;
  public ActionBarBinding(DataBindingComponent _bindingComponent, View _root,
      MaterialButton firstButton, MaterialButton secondButton,
      MaterialButton thirdButton, TextView titleText,
      TextView subtitleText, ImageView iconView,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, 2);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.iconView = iconView;
    this.rootLayout = rootLayout;
  }
}

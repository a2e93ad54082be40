/*
 * Declares the view fields of the main screen and its drawer for MainScreenBinding to fill:
 * header, title, subtitle, price and notice texts, the drawer's entry texts, a logout button and
 * the root layout. The views are final and are set once by the constructor. viewModel is a plain
 * mutable field that stays null until assigned, and MainScreenBinding reads it on every binding
 * pass and every click.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import presentation.ui.main.MainViewModel;

import com.google.android.material.button.MaterialButton;

public abstract class MainScreenBaseBinding extends BaseBinding {
   /**
    * Not final and null by default. While it is null, MainScreenBinding binds empty or false
    * values and its clicks do nothing.
    */
   public MainViewModel viewModel;
   public final TextView headerText;
   public final TextView closeText;
   public final TextView settingsText;
   public final TextView rewardsText;
   public final TextView faqText;
   public final TextView refreshText;
   public final TextView helpText;
   public final TextView closeDrawerText;
   public final TextView retryText;
   public final TextView myProfileText;
   public final MaterialButton logoutButton;
   public final TextView numberTransferText;
   public final TextView subtitleText;
   public final ConstraintLayout rootLayout;
   public final TextView titleText;
   public final TextView priceText;
   public final TextView noticeText;

   public MainScreenBaseBinding(DataBindingComponent bindingComponent, View root, TextView headerText, TextView closeText,
         TextView settingsText, TextView rewardsText, TextView faqText, TextView refreshText, TextView helpText,
         TextView closeDrawerText, TextView retryText, TextView myProfileText, MaterialButton logoutButton,
         TextView numberTransferText, TextView subtitleText, ConstraintLayout rootLayout, TextView titleText,
         TextView priceText, TextView noticeText) {
      // The third argument, 7, equals the number of observable slots, 0 to 6, that
      // MainScreenBinding registers and handles in onFieldChange.
      super(bindingComponent, root, 7);
      this.headerText = headerText;
      this.closeText = closeText;
      this.settingsText = settingsText;
      this.rewardsText = rewardsText;
      this.faqText = faqText;
      this.refreshText = refreshText;
      this.helpText = helpText;
      this.closeDrawerText = closeDrawerText;
      this.retryText = retryText;
      this.myProfileText = myProfileText;
      this.logoutButton = logoutButton;
      this.numberTransferText = numberTransferText;
      this.subtitleText = subtitleText;
      this.rootLayout = rootLayout;
      this.titleText = titleText;
      this.priceText = priceText;
      this.noticeText = noticeText;
   }
}

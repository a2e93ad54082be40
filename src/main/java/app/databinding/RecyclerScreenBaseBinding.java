/*
 * Declares the views of a list screen for a subclass binding to fill: an action button, a title, a
 * RecyclerView, a content layout, a progress bar and a footer layout. All are final and set once
 * by the constructor. controller and viewModel are mutable public variables that stay null until
 * assigned.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.topup.TopUpViewModel;
import app.ui.ScreenController;

import com.google.android.material.button.MaterialButton;

public abstract class RecyclerScreenBaseBinding extends BaseBinding {
   public ScreenController controller;
   public TopUpViewModel viewModel;
   public final MaterialButton actionButton;
   public final TextView titleText;
   public final RecyclerView recyclerView;
   public final ConstraintLayout contentLayout;
   public final ProgressBar progressBar;
   public final LinearLayout footerLayout;

   public RecyclerScreenBaseBinding(DataBindingComponent bindingComponent, View root, MaterialButton actionButton, TextView titleText,
         RecyclerView recyclerView, ConstraintLayout contentLayout, ProgressBar progressBar, LinearLayout footerLayout) {
      super(bindingComponent, root, 6);
      this.actionButton = actionButton;
      this.titleText = titleText;
      this.recyclerView = recyclerView;
      this.contentLayout = contentLayout;
      this.progressBar = progressBar;
      this.footerLayout = footerLayout;
   }
}

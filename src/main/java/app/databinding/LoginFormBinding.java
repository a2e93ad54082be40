/*
 * Abstract holder for a form's views and two mutable models. The views are an action button, five
 * labels, one edit text, a progress bar and two layouts. It has no binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.adapter.TaggedAdapter;
import app.portin.PortInViewModel;

public abstract class LoginFormBinding extends BaseBinding {
  public final MaterialButton actionButton;

  public final TextView label1;

  public final TextView label2;

  public final TextView label3;

  public final EditText inputField;

  public final TextView label4;

  public final TextView label5;

  public final ConstraintLayout rootLayout;

  public final ProgressBar progressBar;

  public final LinearLayout buttonLayout;

  public TaggedAdapter viewModel;

  /**
   * Typed as PortInViewModel, unlike the NumberTransferViewModel that FormBinding holds under the
   * same field name. Both models here are left null by the constructor until a caller assigns
   * them.
   */
  public PortInViewModel itemViewModel;

  public LoginFormBinding(DataBindingComponent _bindingComponent, View _root,
      MaterialButton actionButton, TextView label1, TextView label2, TextView label3,
      EditText inputField, TextView label4, TextView label5, ConstraintLayout rootLayout,
      ProgressBar progressBar, LinearLayout buttonLayout) {
    // 6 is this class's constant for the BaseBinding constructor.
    super(_bindingComponent, _root, 6);
    this.actionButton = actionButton;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.inputField = inputField;
    this.label4 = label4;
    this.label5 = label5;
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.buttonLayout = buttonLayout;
  }
}

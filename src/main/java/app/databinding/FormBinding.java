/*
 * Abstract holder for the views of an input form and two mutable models that the constructor
 * leaves null. The views are a submit button, four labels, a spinner, three edit texts, an error
 * text, a progress bar and two layouts. It contains no binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.adapter.TaggedAdapter;
import transfer.NumberTransferViewModel;

public abstract class FormBinding extends BaseBinding {
  public final MaterialButton submitButton;

  public final TextView label1;

  public final TextView label2;

  public final TextView label3;

  public final TextView label4;

  /**
   * inputField, secondInputField and thirdInputField share a type, so only their constructor
   * position decides which EditText each field holds.
   */
  public final EditText inputField;

  public final Spinner spinner;

  public final EditText secondInputField;

  public final EditText thirdInputField;

  public final TextView errorText;

  public final ConstraintLayout formLayout;

  public final ProgressBar progressBar;

  public final LinearLayout buttonLayout;

  public TaggedAdapter viewModel;

  /**
   * Left null by the constructor, like viewModel, so any code that reads either must handle null
   * until a caller assigns it.
   */
  public NumberTransferViewModel itemViewModel;

  public FormBinding(DataBindingComponent _bindingComponent, View _root,
      MaterialButton submitButton, TextView label1, TextView label2, TextView label3,
      TextView label4, EditText inputField, Spinner spinner, EditText secondInputField,
      EditText thirdInputField, TextView errorText, ConstraintLayout formLayout,
      ProgressBar progressBar, LinearLayout buttonLayout) {
    // 12 is this class's constant for the BaseBinding constructor and is separate from the number
    // of views.
    super(_bindingComponent, _root, 12);
    this.submitButton = submitButton;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.inputField = inputField;
    this.spinner = spinner;
    this.secondInputField = secondInputField;
    this.thirdInputField = thirdInputField;
    this.errorText = errorText;
    this.formLayout = formLayout;
    this.progressBar = progressBar;
    this.buttonLayout = buttonLayout;
  }
}

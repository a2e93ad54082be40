/*
 * Holds the login screen's views (three buttons, three text views, two input fields, a progress
 * view and the root layout) plus a mutable LoginViewModel for a subclass to bind. The view
 * references are final and set once by the constructor. The view model is a plain public field, so
 * assigning it requests no refresh by itself.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.login.LoginViewModel;
import presentation.ui.view.login.LoginProgressView;

public abstract class LoginBinding extends BaseBinding {
    public final MaterialButton loginButton;
    
    public final MaterialButton registerButton;
    
    public final MaterialButton forgotButton;
    
    public final TextView titleText;
    
    public final TextView subtitleText;
    
    public final TextView errorText;
    
    public final EditText emailField;
    
    public final EditText passwordField;
    
    public final LoginProgressView progressView;
    
    public final ConstraintLayout rootLayout;

    /**
     * Stays null until assigned from outside this class.
     */
    public LoginViewModel viewModel;

    /**
     * Takes every view already resolved and cast by the caller, in the order the fields are
     * declared.
     */
    public LoginBinding(DataBindingComponent bindingComponent, View view, MaterialButton loginButton, MaterialButton registerButton, MaterialButton forgotButton, TextView titleText, TextView subtitleText, TextView errorText, EditText emailField, EditText passwordField, LoginProgressView progressView, ConstraintLayout rootLayout) {
        super(bindingComponent, view,  6);
        this.loginButton = loginButton;
        this.registerButton = registerButton;
        this.forgotButton = forgotButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.errorText = errorText;
        this.emailField = emailField;
        this.passwordField = passwordField;
        this.progressView = progressView;
        this.rootLayout = rootLayout;
    }
}

/*
 * Abstract base shared by LoginFormBindingImpl and SignUpFormBindingImpl that stores three
 * buttons, three text views, two edit texts and a root ConstraintLayout as final fields, passing 6
 * as the third argument to BaseBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class LoginFormBindingBase extends BaseBinding {
    public final MaterialButton butW;
    public final MaterialButton butWW;
    public final MaterialButton butWWW;
    public final ConstraintLayout constraint;
    public final EditText email;
    public final EditText name;
    public final TextView txtW;
    public final TextView txtWW;
    public final TextView txtWWW;

    /**
     * Each view is stored exactly as passed; subclasses decide which mapped view fills each field
     * through the order of their arguments.
     */
    public LoginFormBindingBase(DataBindingComponent bindingComponent, View root, MaterialButton butW, MaterialButton butWW, MaterialButton butWWW, TextView txtW, TextView txtWW, TextView txtWWW, EditText email, EditText name, ConstraintLayout constraint) {
        super(bindingComponent, root, 6);
        this.butW = butW;
        this.butWW = butWW;
        this.butWWW = butWWW;
        this.txtW = txtW;
        this.txtWW = txtWW;
        this.txtWWW = txtWWW;
        this.email = email;
        this.name = name;
        this.constraint = constraint;
    }
}

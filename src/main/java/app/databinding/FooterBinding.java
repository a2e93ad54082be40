/*
 * Abstract binding that stores a MaterialButton, a title TextView and the footer ConstraintLayout,
 * plus a ZipCodeItem variable for its subclass to read. With 0 observable slots passed to the
 * base, nothing inside the item can mark the binding dirty.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import app.store.ZipCodeItem;

public abstract class FooterBinding extends BaseBinding {
    public static final int no;

    // variables
    public ZipCodeItem mStateModel;

    public final MaterialButton primaryButton;
    public final TextView titleText;
    public final ConstraintLayout footerLayout;

    static {
        no = 0;
    }

    public FooterBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, MaterialButton primaryButton, TextView titleText, ConstraintLayout footerLayout) {
        super(bindingComponent, root, 0);
        this.primaryButton = primaryButton;
        this.titleText = titleText;
        this.footerLayout = footerLayout;
    }
}

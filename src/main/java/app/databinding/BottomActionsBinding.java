/*
 * Abstract binding for a layout with three buttons, two labels and a container. It stores the six
 * views its subclass hands in, plus a SuggestionRequest field that the subclass reads when it
 * binds.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.network2.SuggestionRequest;

public abstract class BottomActionsBinding extends BaseBinding {
    public static final int no;

    // variables
    public SuggestionRequest mPresenterState;

    public final MaterialButton primaryButton;
    public final FloatingActionButton fabButton;
    public final MaterialButton secondaryButton;
    public final TextView firstLabel;
    public final ConstraintLayout actionContainer;
    public final TextView secondLabel;

    static {
        no = 0;
    }

    public BottomActionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, MaterialButton primaryButton, FloatingActionButton fabButton, MaterialButton secondaryButton, TextView firstLabel, ConstraintLayout actionContainer, TextView secondLabel) {
        // With 0 observable slots, no change inside the request can mark this binding dirty. A new
        // state shows only after an explicit rebind.
        super(bindingComponent, root, 0);
        this.primaryButton = primaryButton;
        this.fabButton = fabButton;
        this.secondaryButton = secondaryButton;
        this.firstLabel = firstLabel;
        this.actionContainer = actionContainer;
        this.secondLabel = secondLabel;
    }
}

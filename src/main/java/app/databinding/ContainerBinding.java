/*
 * Abstract binding that stores a ConstraintLayout and a LinearLayout for its subclass, along with
 * TaggedAdapter and StateModel variables. Passing 1 to the base reserves one observable slot, slot
 * 0.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.adapter.TaggedAdapter;
import app.platform.StateModel;

public abstract class ContainerBinding extends BaseBinding {
    // variables
    public TaggedAdapter mViewModel;
    public StateModel mStateModel;

    public final ConstraintLayout containerLayout;
    public final LinearLayout listContainer;

    public ContainerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, ConstraintLayout containerLayout, LinearLayout listContainer) {
        super(bindingComponent, root, 1);
        this.containerLayout = containerLayout;
        this.listContainer = listContainer;
    }
}

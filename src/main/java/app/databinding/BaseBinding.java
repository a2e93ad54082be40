package app.databinding;

import android.view.View;

/**
 * Base of the app's bindings: passes every argument straight to ViewDataBinding. Each subclass
 * chooses localFieldCount. The bindings take their model through typed setters, so none of them
 * answers to a layout variable id.
 */
public abstract class BaseBinding extends androidx.databinding.ViewDataBinding {
    public BaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}

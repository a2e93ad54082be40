package app.databinding;

import android.view.View;

/**
 * Passes every argument straight to ViewDataBinding. Each subclass chooses localFieldCount.
 */
public abstract class BaseBinding extends androidx.databinding.ViewDataBinding {
    public BaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}

package app.databinding;

import android.view.View;

/**
 * Passes every argument straight to t_2. Each subclass chooses localFieldCount.
 */
public abstract class BaseBinding extends androidx.databinding.t_2 {
    public BaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}

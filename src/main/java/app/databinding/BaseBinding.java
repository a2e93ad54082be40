package app.databinding;

import android.util.SparseIntArray;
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

    /**
     * The views of an inflated layout by binding index: the root, the views tagged binding_N and
     * the views whose ids viewsWithIds lists. For the mapper, which builds some bindings itself.
     */
    public static Object[] mapViews(View root, int count, SparseIntArray viewsWithIds) {
        return mapBindings(null, root, count, null, viewsWithIds);
    }
}

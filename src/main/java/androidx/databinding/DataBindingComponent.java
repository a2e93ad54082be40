package androidx.databinding;

/**
 * The app's data-binding component. The data-binding compiler writes this interface for each app
 * (it is not in the runtime library); this app's bindings use only static binding adapters, so it
 * declares nothing. Bindings are built with a null component.
 */
public interface DataBindingComponent {
}

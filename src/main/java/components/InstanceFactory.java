package components;

import com.google.firebase.components.ComponentContainer;

/** Provides a component's instance from the container. */
public interface InstanceFactory {
    Object provide(ComponentContainer container);
}

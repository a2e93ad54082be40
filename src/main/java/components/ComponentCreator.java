package components;

import com.google.firebase.components.ComponentContainer;

/** Creates a component from the container. */
public interface ComponentCreator {
    Object create(ComponentContainer container);
}

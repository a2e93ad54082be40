package components;

import com.google.crypto.tink.internal.s_2;

/** Creates a component from the container. */
public interface ComponentCreator {
    Object create(s_2 container);
}

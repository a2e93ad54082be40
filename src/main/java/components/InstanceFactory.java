package components;

import com.google.crypto.tink.internal.s_2;

/** Provides a component's instance from the container. */
public interface InstanceFactory {
    Object provide(s_2 container);
}

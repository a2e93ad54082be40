package N6;

import com.google.firebase.components.ComponentContainer;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. A component factory: j makes the component from the container. */
public interface A0_2 {
    Object j(ComponentContainer container);
}

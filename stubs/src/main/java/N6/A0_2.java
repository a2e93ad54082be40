package N6;

import com.google.crypto.tink.internal.s_2;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. A component factory: j makes the component from the container. */
public interface A0_2 {
    Object j(s_2 container);
}

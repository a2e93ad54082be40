package kotlin.reflect.jvm.internal;

import kotlin.reflect.jvm.internal.impl.descriptors.t_2;

/** Stand-in for kotlin-reflect's function: the container and descriptor it reflects. */
public class v_2 {
    public final u_2 container;
    public final t_2 descriptor;

    public v_2(u_2 container, t_2 descriptor) {
        this.container = container;
        this.descriptor = descriptor;
    }
}

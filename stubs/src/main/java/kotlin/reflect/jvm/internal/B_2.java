package kotlin.reflect.jvm.internal;

import kotlin.reflect.jvm.internal.impl.descriptors.impl.H_2;

/** Stand-in for one of kotlin-reflect's property kinds (by receiver count and mutability). */
public class B_2 {
    public final u_2 container;
    public final H_2 descriptor;

    public B_2(u_2 container, H_2 descriptor) {
        this.container = container;
        this.descriptor = descriptor;
    }
}

package kotlin.reflect.jvm.internal.impl.serialization.deserialization;

import kotlin.reflect.jvm.internal.impl.descriptors.t_2;

/** Stand-in for kotlin-reflect's deserialized package fragment, with its class-data finder j. */
public class o_2 extends t_2 {
    public final i j;

    public o_2(String packageName, i j) {
        super(packageName);
        this.j = j;
    }
}

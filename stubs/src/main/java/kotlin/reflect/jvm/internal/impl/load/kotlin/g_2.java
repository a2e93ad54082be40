package kotlin.reflect.jvm.internal.impl.load.kotlin;

import common.Utils;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.h_2;
import names.ClassIdentifier;

/** Stand-in for kotlin-reflect's deserialized-descriptor resolver: the class data of a found class. */
public class g_2 {
    /** The resolver's components (c, the deserialization settings). */
    public static final class Components {
        public final Object c = new Object();
    }

    private final Components components = new Components();

    public Components c() {
        return components;
    }

    public h_2 f(Utils.KotlinClassResult kotlinClass) {
        Class<?> klass = kotlinClass.klass;
        String packageName = klass.getPackage() == null ? "" : klass.getPackage().getName();
        return new h_2(new ClassIdentifier(packageName, klass.getSimpleName()));
    }
}

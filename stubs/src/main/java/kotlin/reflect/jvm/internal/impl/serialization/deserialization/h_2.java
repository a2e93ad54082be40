package kotlin.reflect.jvm.internal.impl.serialization.deserialization;

import names.ClassIdentifier;

/** Stand-in for kotlin-reflect's class data: the class it describes. */
public class h_2 {
    public final ClassIdentifier classId;

    public h_2(ClassIdentifier classId) {
        this.classId = classId;
    }
}

package kotlin.reflect.jvm.internal.impl.serialization.deserialization;

import names.ClassIdentifier;

/** Stand-in for kotlin-reflect's class-data finder. */
public interface i {
    h_2 r(ClassIdentifier classId);
}

package kotlin.reflect.jvm.internal.impl.descriptors;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for kotlin-reflect's module descriptor: the package fragments it holds. */
public class F_2 {
    public final List<Object> fragments = new ArrayList<>();
}

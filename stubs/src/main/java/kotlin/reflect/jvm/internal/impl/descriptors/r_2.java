package kotlin.reflect.jvm.internal.impl.descriptors;

import java.util.ArrayList;
import java.util.List;
import kotlin.reflect.jvm.internal.impl.descriptors.impl.i;

/** Stand-in for kotlin-reflect's package-fragment lookup. */
public final class r_2 {
    private r_2() {
    }

    /** The fragments of module whose package name is packageFqName. */
    public static List<Object> i(F_2 module, Object packageFqName) {
        List<Object> found = new ArrayList<>();
        for (Object fragment : module.fragments) {
            if (fragment instanceof t_2 && String.valueOf(packageFqName).equals(((t_2) fragment).name)) {
                found.add(fragment);
            }
        }
        return found;
    }
}

/*
 * Builds a table from each LazyThreadSafetyMode ordinal to a case number for switch statements:
 * SYNCHRONIZED gives 1, PUBLICATION 2, NONE 3, and any other slot stays 0.
 */
package app.coroutines;

import kotlin.LazyThreadSafetyMode;

public abstract class LazyModeMapping {
    public static final int[] $SwitchMap$kotlin$LazyThreadSafetyMode;

    static {
        int[] mapping = new int[LazyThreadSafetyMode.values().length];
        // Each lookup is wrapped so that a constant absent at run time leaves its slot at 0
        // instead of failing class initialization.
        try {
            mapping[LazyThreadSafetyMode.SYNCHRONIZED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LazyThreadSafetyMode.PUBLICATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LazyThreadSafetyMode.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$kotlin$LazyThreadSafetyMode = mapping;
    }
}

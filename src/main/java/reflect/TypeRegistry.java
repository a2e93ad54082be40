/*
 * Builds two constants when the class loads. allowedTypes holds ConnectionCloseListener values
 * made from six ComponentContext constants, and defaultType is made the same way from a seventh.
 */
package reflect;

import com.bumptech.glide.d_2;

import java.util.Iterator;
import java.util.LinkedHashSet;

import kotlin.reflect.jvm.internal.impl.load.java.v_2;

import names.ComponentContext;
import names.ConnectionCloseListener;

public abstract class TypeRegistry {
    public static final ConnectionCloseListener defaultType;
    public static final LinkedHashSet allowedTypes;

    static {
        Iterable annotationNames = d_2.x(new ComponentContext[]{v_2.a, v_2.h, v_2.i, v_2.c, v_2.d, v_2.f});
        // LinkedHashSet keeps the listed order and drops any duplicates that
        // ConnectionCloseListener.of returns.
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        Iterator it = annotationNames.iterator();
        while (it.hasNext()) {
            linkedHashSet.add(ConnectionCloseListener.of((ComponentContext) it.next()));
        }
        allowedTypes = linkedHashSet;
        defaultType = ConnectionCloseListener.of(v_2.g);
    }
}

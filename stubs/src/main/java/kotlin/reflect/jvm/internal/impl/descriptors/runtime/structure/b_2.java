package kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure;

import names.ClassIdentifier;

/** Stand-in for kotlin-reflect's reflection helpers: the class id of a class. */
public final class b_2 {
    private b_2() {
    }

    public static ClassIdentifier a(Class<?> klass) {
        String packageName = klass.getPackage() == null ? "" : klass.getPackage().getName();
        String name = klass.getName().substring(packageName.isEmpty() ? 0 : packageName.length() + 1).replace('$', '.');
        return new ClassIdentifier(packageName, name);
    }
}

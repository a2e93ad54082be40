package reflection;

import names.ClassIdentifier;

/** Finds the compiled Kotlin class of a class id (in the class loader it was made with). */
public final class KotlinClassLocator {
    public final ClassLoader classLoader;

    public KotlinClassLocator(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    /** The class named by classId, or null when the class loader has none. */
    public Class<?> find(ClassIdentifier classId) {
        String name = classId.packageFqName.isEmpty() ? classId.relativeName : classId.packageFqName + "." + classId.relativeName.replace('.', '$');
        try {
            return Class.forName(name, false, classLoader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}

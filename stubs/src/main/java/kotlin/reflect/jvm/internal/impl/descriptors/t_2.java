package kotlin.reflect.jvm.internal.impl.descriptors;

/** Stand-in for a kotlin-reflect internal (the library is not on the class path): only what app.adapter.TaggedAdapter reads. */
public class t_2 {
    public final String name;

    public t_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + name;
    }
}

package kotlin.reflect.jvm.internal.impl.descriptors;

/** Stand-in for a kotlin-reflect internal (the served library holds no class under this obfuscated name): only what app.adapter.TaggedAdapter reads. */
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

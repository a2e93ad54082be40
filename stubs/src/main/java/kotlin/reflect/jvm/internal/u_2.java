package kotlin.reflect.jvm.internal;

/** Stand-in for a kotlin-reflect internal (the served library holds no class under this obfuscated name): only what app.adapter.TaggedAdapter reads. */
public class u_2 {
    public final Class<?> jClass;

    public u_2(Class<?> jClass) {
        this.jClass = jClass;
    }
}

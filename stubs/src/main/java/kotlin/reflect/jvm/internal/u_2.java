package kotlin.reflect.jvm.internal;

/** Stand-in for a kotlin-reflect internal (the library is not on the class path): only what app.adapter.TaggedAdapter reads. */
public class u_2 {
    public final Class<?> jClass;

    public u_2(Class<?> jClass) {
        this.jClass = jClass;
    }
}

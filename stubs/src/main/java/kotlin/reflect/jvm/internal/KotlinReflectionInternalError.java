package kotlin.reflect.jvm.internal;

/** Stand-in for a kotlin-reflect internal (the library is not on the class path): only what app.adapter.TaggedAdapter reads. */
public class KotlinReflectionInternalError extends Error {
    public KotlinReflectionInternalError(String message) {
        super(message);
    }
}

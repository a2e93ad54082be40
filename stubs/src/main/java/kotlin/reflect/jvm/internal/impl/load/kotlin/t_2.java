package kotlin.reflect.jvm.internal.impl.load.kotlin;

/** Stand-in for kotlin-reflect's member signature (a name and a JVM descriptor). */
public final class t_2 {
    public final String signature;

    public t_2(String signature) {
        this.signature = signature;
    }
}

package kotlin.reflect.jvm.internal.impl.load.kotlin;

/** Stand-in for kotlin-reflect's annotation and constant loader. */
public class b_2 {
}

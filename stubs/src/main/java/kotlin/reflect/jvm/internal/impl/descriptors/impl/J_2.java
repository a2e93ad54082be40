package kotlin.reflect.jvm.internal.impl.descriptors.impl;

import kotlin.reflect.jvm.internal.impl.descriptors.t_2;

/** Stand-in for a kotlin-reflect internal (the served library holds no class under this obfuscated name): only what app.adapter.TaggedAdapter reads. */
public class J_2 extends t_2 {
    public J_2(String name) {
        super(name);
    }
}

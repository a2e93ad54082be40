package kotlin.reflect.jvm.internal.impl.descriptors.impl;

import kotlin.reflect.jvm.internal.impl.descriptors.t_2;

/** Stand-in for kotlin-reflect's property descriptor: its receivers (u dispatch, v extension) and whether it is mutable (g). */
public class H_2 extends t_2 {
    public Object u;
    public Object v;
    public boolean g;

    public H_2(String name, Object u, Object v, boolean g) {
        super(name);
        this.u = u;
        this.v = v;
        this.g = g;
    }
}

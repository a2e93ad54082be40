package E4;

import javax.inject.Provider;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. Provides one display layout (kind) made from the three inputs. */
public final class b_2 implements Provider<Object> {
    public final Provider<?> a;
    public final Provider<?> b;
    public final G4.g_2 c;
    public final int kind;

    public b_2(Provider<?> a, Provider<?> b, G4.g_2 c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return new Object[] {kind, a.get(), b.get(), c.get()};
    }
}

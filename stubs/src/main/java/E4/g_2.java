package E4;

import javax.inject.Provider;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. Provides the display's layout settings, made from its three inputs. */
public final class g_2 implements Provider<Object> {
    public final int kind;
    public final Provider<?> a;
    public final Provider<?> b;
    public final G4.g_2 c;

    public g_2(int kind, Provider<?> a, Provider<?> b, G4.g_2 c) {
        this.kind = kind;
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public Object get() {
        return new Object[] {a.get(), b.get(), c.get()};
    }
}

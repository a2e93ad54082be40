package G4;

import javax.inject.Provider;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. Provides one of the builder's values: kind 0 the application, 1 the module, 2 the settings. */
public final class g_2 implements Provider<Object> {
    public final f_2 builder;
    public final int kind;

    public g_2(f_2 builder, int kind) {
        this.builder = builder;
        this.kind = kind;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                return builder.a;
            case 1:
                return builder.b;
            default:
                return builder.c;
        }
    }
}

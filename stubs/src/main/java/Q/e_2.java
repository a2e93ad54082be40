package Q;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. A counter: a() counts one more. */
public interface e_2 {
    void a();
}

package L8;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. The SDK's wall clock. */
public final class e_2 {
    public static final e_2 a = new e_2();

    private e_2() {
    }

    public long now() {
        return System.currentTimeMillis();
    }
}

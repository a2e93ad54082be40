package K8;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. The SDK's task runner, one for the process. */
public final class d_2 {
    public static final d_2 l = new d_2();

    private d_2() {
    }
}

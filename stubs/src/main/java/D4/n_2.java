package D4;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. A timer's callback: onFinish when it runs out. */
public interface n_2 {
    void onFinish();
}

package V0;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. A listener that acts on the object it was made for (d). */
public class n_2 {
    public Object d;
}

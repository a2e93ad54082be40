package J4;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. The impression storage client: its cached impressions (b). */
public class r_2 {
    public static final Object c = new Object();
    public Object b;
}

package N4;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. A message: its campaign metadata (b). */
public class h_2 {
    public Metadata b = new Metadata();

    /** A campaign's metadata: whether it is a test message (b) and its campaign id (c). */
    public static class Metadata {
        public boolean b;
        public Object c;
    }
}

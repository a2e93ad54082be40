package B2;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. The display callbacks of one shown message: its metrics logger (g) and message (i). */
public class s_2 {
    public Object g;
    public Object i;
    /** How many impressions were reported. */
    public int impressions;

    /** Reports an impression of the message. */
    public void c() {
        impressions++;
    }
}

package C4;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. The message display: the message on screen (j) and its callbacks (k). */
public class g_2 {
    public N4.h_2 j;
    public Object k;
}

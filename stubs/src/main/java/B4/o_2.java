package B4;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. A trigger condition: which kind it is (d; 2 is an event) and its value (e). */
public class o_2 {
    public int d;
    public Object e;
}

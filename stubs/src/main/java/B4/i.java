package B4;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. An analytics event trigger: its event name (e); i is the default, with no name. */
public class i {
    public static final i i = new i();
    public String e = "";
}

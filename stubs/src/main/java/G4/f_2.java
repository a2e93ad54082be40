package G4;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. The display component's builder: the application (a), the display module (b) and its settings (c). */
public class f_2 {
    public Object a;
    public Object b;
    public Object c;
}

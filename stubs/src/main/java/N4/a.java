package N4;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. The extra data shown with a message. */
public class a {
}

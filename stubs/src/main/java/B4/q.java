package B4;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. The messaging sender's settings handed to the SDK's setup. */
public class q {
}

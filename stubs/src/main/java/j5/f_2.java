package j5;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. The list of stored campaign impressions. */
public class f_2 {
}

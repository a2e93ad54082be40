package app.channel;

/** Stand-in for the Firebase In-App Messaging dependency (not served) that ChannelSupplier is built from. */
public class AuthInterceptorFactory {
}

package app.channel;

/** Stand-in for a Firebase In-App Messaging provider (not served) built on an AuthInterceptorFactory. */
public class ChannelSupplier {
    public final AuthInterceptorFactory source;

    public ChannelSupplier(AuthInterceptorFactory source) {
        this.source = source;
    }
}

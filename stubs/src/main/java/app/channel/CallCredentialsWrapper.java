package app.channel;

import app.credentials.ChannelCredentialsSource;

/** Stand-in for a Firebase In-App Messaging provider (not served) built on a ChannelCredentialsSource. */
public class CallCredentialsWrapper {
    public final ChannelCredentialsSource source;

    public CallCredentialsWrapper(ChannelCredentialsSource source) {
        this.source = source;
    }
}

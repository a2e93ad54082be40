package messaging;

/** Stand-in for Firebase In-App Messaging's serving stub (not served): holds the channel it talks over. */
public final class ChannelHolder {
    public final ChannelSource channel;

    public ChannelHolder(ChannelSource channel) {
        this.channel = channel;
    }
}

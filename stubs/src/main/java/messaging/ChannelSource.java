package messaging;

/** Stand-in for Firebase In-App Messaging's gRPC channel (not served). */
public interface ChannelSource {
}

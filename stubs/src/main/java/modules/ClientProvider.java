package modules;

/** Stand-in for Firebase In-App Messaging's gRPC client module (not served): provides the channel source. */
public interface ClientProvider extends javax.inject.Provider<Object> {
}

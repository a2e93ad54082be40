package app.credentials;

/** Stand-in for the Firebase In-App Messaging dependency (not served) that CallCredentialsWrapper is built from. */
public class ChannelCredentialsSource {
}

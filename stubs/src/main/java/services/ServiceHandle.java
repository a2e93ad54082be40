package services;

/** Stand-in for a Firebase In-App Messaging service handed in by its host (not served). */
public interface ServiceHandle {
}

package modules;

/** Stand-in for Firebase In-App Messaging's host module (not served): the module that names the service host. */
public class HostModule {
}

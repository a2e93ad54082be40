package notif;

/**
 * The core's notification manager as the core factory and the OPA manager hold it.
 */
public interface NotifManagerItf
{
    void removeNotification(int notifId);
}

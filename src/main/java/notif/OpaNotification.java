package notif;

/**
 * A notification raised by an OPA (foreground application) rule: its id in the manager, text,
 * title and type, the manager that holds it and the notification that a clear request names.
 */
public class OpaNotification implements WfNotification
{
    public int id = -1;
    public String text;
    public String title;
    public TNotifType type = TNotifType.NTP_CLEARABLE;
    public NotifManager manager;
    public OpaNotification notification;
}

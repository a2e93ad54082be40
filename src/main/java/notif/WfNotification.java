package notif;

/**
 * A notification that the SDK core hands to its displayer (NotifDisplayer) to show or clear.
 */
public interface WfNotification
{
}

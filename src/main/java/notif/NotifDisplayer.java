package notif;

/**
 * Shows and clears the core's notifications; the engine's ConnectionSwitcher is the displayer.
 */
public interface NotifDisplayer
{
    void NotifDisplayer_ShowNotification(WfNotification wfNotif);

    void NotifDisplayer_ClearNotification(WfNotification wfNotif);
}

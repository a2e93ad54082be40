package notif;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the notifications that the core shows, by id, and hands them to the displayer.
 * Callers lock the manager around reads and writes of its map and counter.
 */
public class NotifManager implements NotifManagerItf
{
    public int counter;
    public NotifDisplayer displayer;
    public Map<Integer, WfNotification> notifications;

    public NotifManager(byte counter, int capacity)
    {
        this.counter = counter;
        this.notifications = new HashMap<>(capacity);
    }

    /**
     * Drops the notification from the map and asks the displayer to clear it; an unknown id does
     * nothing.
     */
    @Override
    public void removeNotification(int notifId)
    {
        WfNotification removed;
        synchronized (this)
        {
            removed = notifications.remove(notifId);
        }
        if (removed != null && displayer != null)
            displayer.NotifDisplayer_ClearNotification(removed);
    }
}

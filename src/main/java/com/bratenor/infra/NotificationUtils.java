package com.bratenor.infra;

import android.app.Notification;
import android.app.NotificationManager;

/**
 * Posts and cancels tagged notifications on a notification manager.
 */
public class NotificationUtils {
    public static void notify(NotificationManager manager, String tag, int id, Notification notification) {
        manager.notify(tag, id, notification);
    }

    public static void cancel(NotificationManager manager, String tag, int id) {
        manager.cancel(tag, id);
    }
}

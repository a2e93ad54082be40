package com.bratenor.infra.os.factories;

import android.app.Notification;

/**
 * Posts and cancels the SDK's notifications (WeFiNotificationMgr), from OsObjectsItf.notificationMgr().
 */
public interface NotificationManagerItf {
    void cancel(int id);
    void cancel(String tag, int id);
    void cancelAll();
    void notify(String tag, int id, Notification notification);
    void notify(int id, WeFiNotificationItf notificationObj);
}

package com.bratenor.notifications.actions;

import android.app.PendingIntent;

/**
 * helper class for preparing Notification actions
 */
public class NotificationAction {

    /**
     * ctor
     * @param iconId resource id of an icon
     * @param title text to be displayed alongside the id, describing what action the icon does
     * @param pendingIntent pending intent to send when the action is clicked
     */
    public NotificationAction(int iconId, String title, PendingIntent pendingIntent){
        // Values are stored as given, with no checks. A null title or PendingIntent is kept and
        // returned by the getters.
        m_iconId = iconId;
        m_title = title;
        m_pendingIntent = pendingIntent;
    }

    public int getIconId() {
        return m_iconId;
    }

    public PendingIntent getPendingIntent() {
        return m_pendingIntent;
    }

    public String getTitle() {
        return m_title;
    }

    private int m_iconId;
    private String m_title;
    private PendingIntent m_pendingIntent;
}

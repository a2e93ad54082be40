/*
 * Wraps one NotificationCompat.Builder behind WeFiNotificationItf. The constructor sets the icon,
 * the texts and max priority on channel CHANNEL_ID. Later setters and addActions keep changing
 * that same builder, and each getter that needs a Notification builds a new one from its current
 * settings. Flags are kept in a field and are applied only to the Notification that
 * getNotification returns.
 */
package com.bratenor.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.bratenor.infra.os.factories.WeFiNotificationItf;
import com.bratenor.notifications.actions.NotificationAction;

public class WeFiActionsNotification implements WeFiNotificationItf
{
	/**
	 * The channel id given to every builder this class creates.
	 */
	public static final String CHANNEL_ID = "wefi_notification_channel";  
    private NotificationCompat.Builder m_notificationBuilder;
    @SuppressWarnings("deprecation")
	private android.app.Notification m_notif = null;
    private String m_contentTitle;
    private int m_flags = 0;

    /**
     * The message argument becomes the content title, and it is what getTitleText returns. The
     * title argument becomes the content text.
     */
    public WeFiActionsNotification(Context context, int icon, String message, String title)
    {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // Icon level 0.
        notificationBuilder.setSmallIcon(icon, 0);
        notificationBuilder.setContentTitle(message);
        notificationBuilder.setContentText(title);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);   
        m_notificationBuilder = notificationBuilder;

        this.m_contentTitle = message;
    }

    private void addAction(NotificationAction action)
    {
    	// Action buttons appear in the order in which they were added.
    	m_notificationBuilder.addAction(action.getIconId(), action.getTitle(), action.getPendingIntent());
    }

    public void addActions(NotificationAction[] actions)
    {
        for (NotificationAction action : actions)
        {
            addAction(action);
        }
    }

    @Override
    public int getFlags()
    {
        return m_flags;
    }

    @Override
    public int getIconID()
    {
        // Builds a whole Notification just to read its icon field. That reflects the latest
        // setDetails call, if there was one.
        return m_notificationBuilder.build().icon;
    }

    @Override
	public android.app.Notification getNotification()
    {
    	android.app.Notification ntf = m_notificationBuilder.build();
        this.m_notif = ntf;
        // Each call builds a new Notification and overwrites its flags with m_flags. Any flags the
        // builder set are lost, and with no setFlags call the flags become 0.
        this.m_notif.flags = this.m_flags;
        return ntf;
    }

    @Override
    public String getPreparedContentText()
    {
        return null;
    }

    @Override
    public String getTickerText()
    {
        // Null until setDetails supplies a ticker.
        CharSequence ticker = m_notificationBuilder.build().tickerText;
        return (null == ticker) ? null : ticker.toString();
    }

    @Override
    public String getTitleText()
    {
        return m_contentTitle;
    }

    @Override
    public void setDeleteIntent(PendingIntent deleteIntent)
    {
        m_notificationBuilder.setDeleteIntent(deleteIntent);
    }

    @Override
    public void setDetails(int icon, String tickerText, long when)
    {
    	NotificationCompat.Builder builder = m_notificationBuilder;
        builder.setSmallIcon(icon);
    	builder.setTicker(tickerText);
        builder.setWhen(when);
    }

    @Override
    public void setFlags(int flags)
    {
        // Stored only. It takes effect in the next getNotification call.
        this.m_flags = flags;
    }

    @Override
    public void setLatestEventInfo(boolean singleLine, Context context, String contentTitle, String contentText, PendingIntent contentIntent, String skipKey, String dismissKey)
    {
        m_notificationBuilder.setContentTitle(contentTitle);
        m_notificationBuilder.setContentIntent(contentIntent);
        m_notificationBuilder.setContentText(contentText);
    }
}

package com.bratenor.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.t_2;

import com.bratenor.infra.os.factories.WeFiNotificationItf;
import com.bratenor.notifications.actions.NotificationAction;

public class WeFiActionsNotification implements WeFiNotificationItf
{
	public static final String CHANNEL_ID = "wefi_notification_channel";  
    private t_2 m_notificationBuilder;
    @SuppressWarnings("deprecation")
	private android.app.Notification m_notif = null;
    private String m_contentTitle;
    private int m_flags = 0;

    public WeFiActionsNotification(Context context, int icon, String message, String title)
    {
        t_2 notificationBuilder = new t_2(context, CHANNEL_ID);
        Notification notif = notificationBuilder.z;
        notif.icon = icon;
        notif.iconLevel = 0;
        notificationBuilder.e = t_2.c(message);
        notificationBuilder.f = t_2.c(title);
        notificationBuilder.k = 2;   
        m_notificationBuilder = notificationBuilder;

        this.m_contentTitle = message;
    }

    private void addAction(NotificationAction action)
    {
    	m_notificationBuilder.a(action.getIconId(), action.getTitle(), action.getPendingIntent());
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
        return m_notificationBuilder.b().icon;
    }

    @Override
	public android.app.Notification getNotification()
    {
    	android.app.Notification ntf = m_notificationBuilder.b();
        this.m_notif = ntf;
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
        CharSequence ticker = m_notificationBuilder.b().tickerText;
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
        m_notificationBuilder.z.deleteIntent = deleteIntent;
    }

    @Override
    public void setDetails(int icon, String tickerText, long when)
    {
    	t_2 builder = m_notificationBuilder;
        builder.z.icon = icon;
    	builder.z.tickerText = t_2.c(tickerText);
        builder.z.when = when;
    }

    @Override
    public void setFlags(int flags)
    {
        this.m_flags = flags;
    }

    @Override
    public void setLatestEventInfo(boolean singleLine, Context context, String contentTitle, String contentText, PendingIntent contentIntent, String skipKey, String dismissKey)
    {
        m_notificationBuilder.e = t_2.c(contentTitle);
        m_notificationBuilder.g = contentIntent;
        m_notificationBuilder.d(contentText);
    }
}

package com.bratenor.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.bratenor.infra.os.factories.WeFiNotificationItf;

/**
 * WeFi support class for displaying notifications
 */
public class WeFiNotification implements WeFiNotificationItf {

    /**
     * Shared by the constructor's builder and by setLatestEventInfo. The channel with this ID is
     * created only in setLatestEventInfo.
     */
    public static final String CHANNEL_ID = "wefi_software_update_ready_notification_channel";
    /**
     * Null until getNotification runs. deleteIntent and setDeleteIntent write into this object, so
     * getNotification has to be called before them.
     */
    private Notification m_notif = null;
    private int m_iconID = 0;
    private int m_flags = 0;
    private String m_tickerText = "";
    private String m_titleText = "";
    private String m_preparedContentText = "";
    private NotificationCompat.Builder m_notificationBuilder;

    /**
     * Creates the notification builder on the WeFi notification channel.
     * @param context The {@link Context} that will be used to construct
     * the builder object.
     * @param iconRes A resource ID in the application's package of the
     * drawble to use as the small icon.
     * @param tickerText See {@link Notification#tickerText}
     * @param when See {@link Notification#when}
     */
    public WeFiNotification(Context context, int iconRes, String tickerText, long when) {
        // This builder backs getNotification. setLatestEventInfo posts through its own separate
        // builder instead.
        m_notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // content title
        m_notificationBuilder.setContentTitle(tickerText);
        m_notificationBuilder.setSmallIcon(iconRes);
        m_notificationBuilder.setWhen(when);
        m_tickerText = tickerText;
        m_iconID = iconRes;
    }

    /**
     * Sets the {@link PendingIntent} to send when the notification is cleared
     * by the user directly from the notification panel
     * @param intent The <code>PendingIntent</code> to use.
     */
    public void deleteIntent(PendingIntent intent) {
        // Applies only to the object returned by the last getNotification call. The next
        // getNotification builds a new object without this intent.
        m_notif.deleteIntent = intent;
    }

    /**
     * Gets flag value to attached to this notification
     * @return
     * flag value in Notification, by default it's 0
     */
    @Override
    public int getFlags() {
        return m_flags;
    }

    /**
     * Gets icon ID , when initializing or calling setDetails, the icon was passed.
     * it is passed on to Notification.Builder in in the same conetx.
     * @return
     * icon ID
     */
    @Override
    public int getIconID() {
        return m_iconID;
    }

    /**
     * Builds the notification object from the member notification builder
     * object, and returns it.
     * @return
     * the notification object
     */
    @Override
    public Notification getNotification() {
        m_notif = m_notificationBuilder.build();
        // This is a plain assignment, so m_flags replaces every flag the builder produced. With
        // the default 0, the built notification carries no flags.
        m_notif.flags = m_flags;
        return m_notif;
    }

    /**
     * Gets the message text that will be used when displaying this notification, as was passed
     * to {@link #setLatestEventInfo}, if this function was no called yet, it returns an empty string.
     * @return
     * the message text
     */
    @Override
    public String getPreparedContentText() {
        return m_preparedContentText;
    }

    /**
     * gets the ticker text, as passed on constructor or to setDetails, if not
     * called yet, it returns an empty string.
     * @return
     * ticker text
     */
    @Override
    public String getTickerText() {
        return m_tickerText;
    }

    /**
     * Gets the title text, that will/did appear when the notification shows on the system's
     * notification panel, reutnrs the last title text passed to {@link #setLatestEventInfo},
     * if that has not been called yet, it will return an empty string.
     * @return
     * title text
     */
    @Override
    public String getTitleText() {
        return m_titleText;
    }

    /**
     * Sets the {@link PendingIntent} to send when the notification is cleared
     * by the user directly from the notification panel
     * @param intent The <code>PendingIntent</code> to use.
     */
    @Override
    public void setDeleteIntent(PendingIntent intent) {
        // Same rule as deleteIntent: this needs a prior getNotification, and a later rebuild drops
        // the intent.
        m_notif.deleteIntent = intent;
    }

    /**
     * call called after the constructor, it sends the details to the notification builder
     * @param iconID      icon ID for this notification object, see {@link #getIconID}
     * @param tickerText  ticker text, see {@link #getTickerText}
     * @param when        time that was chosen for this notification, as passed to {@link Notification#when}
     */
    @Override
    public void setDetails(int iconID, String tickerText, long when) {
        // Repeats the constructor's steps, with the ticker text as the title again. The new values
        // reach only later getNotification calls, not a notification already built.
        m_notificationBuilder.setContentTitle(tickerText);
        m_notificationBuilder.setSmallIcon(iconID);
        m_notificationBuilder.setWhen(when);

        m_tickerText = tickerText;
        m_iconID = iconID;
    }

    /**
     * sets flags to be set on notification object before it shows it
     * @param flags value to use
     */
    @Override
    public void setFlags(int flags) {
        m_flags = flags;
    }

    /**
     * sets the notification details and shows it on the system's notification panel.
     * @param notifyIfShown   notify or not
     * @param context         context of app
     * @param titleText       title text, see {@link #getTitleText}
     * @param message         message, see {@link #getPreparedContentText}
     * @param intent          pendingIntent to send to system, when user clicks the notification on the system's notification panel
     */
    @Override
    public void setLatestEventInfo(boolean notifyIfShown, Context context, String titleText, String message, PendingIntent intent, String notificationTextChannelName, String notificationTextChannelDescription) {

        // Every call uses the same channel ID. Only the name and description come from the
        // arguments.
        String channelID = CHANNEL_ID;
        m_titleText = titleText;
        m_preparedContentText = message;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        WeFiChannelNotificationData weFiNotificationChannel = new WeFiChannelNotificationData();
        weFiNotificationChannel.setChannelId(channelID);
        weFiNotificationChannel.setChannelName(notificationTextChannelName);
        weFiNotificationChannel.setChannelDescription(notificationTextChannelDescription);
        weFiNotificationChannel.setChannelImportance(NotificationManager.IMPORTANCE_HIGH);
        weFiNotificationChannel.setIsChannelEnableVibrate(false);
        weFiNotificationChannel.setChannelLockScreenVisibility(Notification.VISIBILITY_PRIVATE);
        weFiNotificationChannel.setEnableLights(true);

        // The channel is created before building, even when notifyIfShown is false.
        WeFiChannelNotificationData.createNotificationChannel(context, weFiNotificationChannel);

        NotificationCompat.Builder builder;
        // This is a fresh builder, so the icon, ticker, when and m_flags given to the constructor
        // or setDetails never reach this notification. The small icon is always the platform error
        // icon.
        builder = new NotificationCompat.Builder(context, channelID);
        // content title, content text, small icon and content intent
        builder.setContentTitle(m_titleText);
        builder.setContentText(m_preparedContentText);
        builder.setSmallIcon(android.R.drawable.stat_notify_error);
        builder.setContentIntent(intent);


        // With false, the title and message are still stored and the channel still created, but
        // nothing is posted.
        if (notifyIfShown) {
            // NOTIF_ID is fixed at 1, so each post replaces the previous one from this class.
            notificationManager.notify(NOTIF_ID, builder.build());
        }
    }

    private static final int NOTIF_ID = 1;
}

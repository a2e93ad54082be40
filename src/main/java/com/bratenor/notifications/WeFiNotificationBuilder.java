/*
 * Builds and posts one notification from a WeFiNotificationData description.
 * generateNotificationCompatBuilder first registers the channel that the data describes. It then
 * creates a builder on that channel, fills in the text, icons, content intent, defaults, color,
 * priority and visibility, and appends every action queued through setActionArrayList. The builder
 * is kept in a field, so notification(id) and getNotificationCompatBuilder act on the most recent
 * one. A generate call must come before notification, or the field is still null. Queued actions
 * are never cleared, so each later build carries all of them again.
 */
package com.bratenor.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

public class WeFiNotificationBuilder {
    /**
     * Created once from the application context in the constructor and used only by
     * notification(int).
     */
    private NotificationManagerCompat mNotificationManagerCompat;

    // Atributes
    private NotificationCompat.Builder notificationCompatBuilder;
    /**
     * Created on the first setActionArrayList call and stays null until then; it outlives each
     * builder.
     */
    private ArrayList<NotificationCompat.Action> mActionArrayList;

    public NotificationCompat.Builder generateNotificationCompatBuilder(final Context context, final WeFiNotificationData weFiNotificationData, final String notificationPendingIntentAction) {
        // Turns the action string into an activity PendingIntent and then delegates to the
        // overload that takes a PendingIntent.
        return generateNotificationCompatBuilder(context, weFiNotificationData, getNotificationPendingIntent(context, notificationPendingIntentAction));
    }

    public NotificationCompat.Builder generateNotificationCompatBuilder(final Context context, final WeFiNotificationData weFiNotificationData, final PendingIntent notificationPendingIntent) {
        // The data object is passed as its channel-settings superclass, and the builder is created
        // on the channel ID that this call returns, so the channel is registered before the
        // notification is built.
        String channelID = WeFiChannelNotificationData.createNotificationChannel(context, weFiNotificationData);

        NotificationCompat.BigTextStyle bigTextStyle = getBigTextStyle(weFiNotificationData);

        // Replaces any builder from an earlier call; only the newest one is reachable afterwards.
        notificationCompatBuilder = new NotificationCompat.Builder(context.getApplicationContext(), channelID);
        notificationCompatBuilder.setStyle(bigTextStyle);
        // content title
        notificationCompatBuilder.setContentTitle(weFiNotificationData.getContentTitle());
        notificationCompatBuilder.setContentText(weFiNotificationData.getContentText());
        notificationCompatBuilder.setSmallIcon(weFiNotificationData.getSmallIconIdRes());

        // A large icon ID of zero or below was stored as -1 by WeFiNotificationData, so in that
        // case no bitmap is decoded and no large icon is set.
        if( -1 != weFiNotificationData.getLargeIconIdRes() ){
            notificationCompatBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), weFiNotificationData.getLargeIconIdRes()));
        }

        if(null != notificationPendingIntent) {
            // content intent
            notificationCompatBuilder.setContentIntent(notificationPendingIntent);
        }

        // An option that failed validation is -1, which equals Notification.DEFAULT_ALL. So a
        // combined value such as DEFAULT_SOUND|DEFAULT_VIBRATE (3) ends up requesting all
        // defaults.
        notificationCompatBuilder.setDefaults(weFiNotificationData.getDefaultNotificationOption());

        if(weFiNotificationData.getColorPrimary() != WeFiNotificationData.INVALID_NUMERIC_VALUE) {
            // The stored value is a color resource ID, resolved to an ARGB int here.
            int colorPrimary = context.getApplicationContext().getColor(weFiNotificationData.getColorPrimary());
            notificationCompatBuilder.setColor(colorPrimary);
        }

        // category, priority and lock screen visibility
        notificationCompatBuilder.setCategory(Notification.CATEGORY_REMINDER);
        // Priority is passed through unchecked; the no-argument data constructor leaves it at -1.
        notificationCompatBuilder.setPriority(weFiNotificationData.getPriority());
        notificationCompatBuilder.setVisibility(weFiNotificationData.getChannelLockScreenVisibility());

        notificationCompatBuilder.setAutoCancel(true);

        // Null entries are skipped. Every queued action is added to each new builder.
        if(null != mActionArrayList){
            for (NotificationCompat.Action action: mActionArrayList) {
                if (action != null) {
                    notificationCompatBuilder.addAction(action);
                }
            }
        }

        return notificationCompatBuilder;
    }

    public WeFiNotificationBuilder(final Context context) {
        mNotificationManagerCompat =  NotificationManagerCompat.from(context.getApplicationContext());
    }

    private NotificationCompat.BigTextStyle getBigTextStyle(final WeFiNotificationData weFiNotificationData){
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(weFiNotificationData.getContentText());
        bigTextStyle.setBigContentTitle(weFiNotificationData.getContentTitle());
        return bigTextStyle;
    }

    private PendingIntent getNotificationPendingIntent(final Context context, final String action){
        Intent openNotificationIntent = new Intent(action);
        openNotificationIntent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT means that intents with the same action share
        // one PendingIntent and have their extras replaced. NEW_TASK lets the activity start from
        // a non-activity context, and CLEAR_TASK clears that task first.
        PendingIntent notificationPendingIntent = PendingIntent.getActivity(context, 0,
                openNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return notificationPendingIntent;
    }

    /**
     *
     * @return the builder made by the last call to generateNotificationCompatBuilder
     */
    public NotificationCompat.Builder getNotificationCompatBuilder(){
        return notificationCompatBuilder;
    }

    public void notification(final int notificationId) {
        // When the user has disabled the app's notifications, the call does nothing and gives no
        // signal.
        if (mNotificationManagerCompat.areNotificationsEnabled()) {
            mNotificationManagerCompat.notify(notificationId, notificationCompatBuilder.build());
        }
    }

    public void setActionArrayList(final NotificationCompat.Action action){
        // Duplicates and nulls are accepted here; nulls are dropped only at build time.
        if(null == mActionArrayList) {
            mActionArrayList = new ArrayList<NotificationCompat.Action>();
        }
        mActionArrayList.add(action);
    }
}

/*
 * Builds the keep-alive notification in two forms. Older releases get a channel-less
 * minimum-priority one; API O and later get a channel-based ongoing service notification. Both
 * share the title fallback and a tap action that opens the given package's launcher activity or,
 * failing that, an EULA activity in this app.
 */
package com.bratenor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

class WeFiKeepAliveServiceNotification {

    private static final String CHANNEL_ID = "wefi_keep_alive_service_notification_channel";

    private static final String CHANNEL_NAME = "wefi_keep_alive_service";

    /**
     * An empty or null title falls back to the app_name string resource.
     */
    private static void setContentTitle(Context ctx, String title, NotificationCompat.Builder builder) {

        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(title);
        } else {
            builder.setContentTitle(ctx.getString(R.string.app_name));
        }

    }

    private static void addPendingIntent(Context ctx, String appToPackage, NotificationCompat.Builder builder) {
        try {
            // With no package, the notification gets no tap action.
            if (!TextUtils.isEmpty(appToPackage)) {
                Intent i = ctx.getPackageManager().getLaunchIntentForPackage(appToPackage);
                // The package has no launch intent, so an explicit intent to this app's EULA
                // activity is built instead.
                if (i == null) {
                    String appEula = "com.bratenor.ui.base.WeFiEulaActivity";
                    i = new Intent();
                    i.setClassName(ctx.getPackageName(), appEula);
                    i.putExtra("acceptRequiredExtraKey", true);
                    i.setAction("wefi.action.EULA");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                // setFlags replaces existing flags, so either intent ends with only CLEAR_TOP and
                // SINGLE_TOP.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, i, PendingIntent.FLAG_IMMUTABLE);
                builder.setContentIntent(pendingIntent);
            }
        } catch (Exception e) {
            // Any failure leaves the notification without a content intent.
            e.printStackTrace();
        }

    }

    public static Notification createNotification(Context ctx, String title, String appToPackage) {
        // A null channel id suits only releases before O, where channels do not apply.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, (String) null);
        builder = builder.setPriority(NotificationCompat.PRIORITY_MIN);
        builder.setSmallIcon(R.drawable.ic_foreground);
        setContentTitle(ctx, title, builder);

        addPendingIntent(ctx, appToPackage, builder);
        return builder.build();
    }

    public static Notification createNotificationChannel(Context ctx, String title, String appToPackage) {
        NotificationManager r_notificationManager = (NotificationManager)
                ctx.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // On API O and later, the channel's MIN importance, not the builder's HIGH priority,
        // governs how the notification is shown.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_MIN);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        if (r_notificationManager != null) {
            r_notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL_ID);
        // Ongoing, so the user cannot swipe it away while the service is in the foreground.
        builder.setOngoing(true);
        builder = builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setCategory(Notification.CATEGORY_SERVICE);
        builder.setSmallIcon(R.drawable.ic_foreground);

        setContentTitle(ctx, title, builder);

        addPendingIntent(ctx, appToPackage, builder);

        return builder.build();
    }
}

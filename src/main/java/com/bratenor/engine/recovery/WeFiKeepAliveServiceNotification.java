/*
 * Builds the ongoing notification that keeps the service in the foreground.
 * createNotificationChannel registers a minimum-importance channel and builds a service-category
 * notification on it; createNotification builds a minimum-priority notification without a channel.
 * Both use the same small icon, the same title rule and the same tap action, which opens the given
 * package or, when that package has no launch intent, an activity in this app.
 */
package com.bratenor.engine.recovery;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.bratenor.libs.R;

class WeFiKeepAliveServiceNotification
{
    private static final String CHANNEL_ID = "wefi_keep_alive_service_notification_channel";
    private static final String CHANNEL_NAME = "wefi_keep_alive_service";

    /**
     * Adds a tap action only for a non-empty package. The launch intent comes from the package
     * manager; if it returns null, an explicit intent with the EULA action for an activity in this
     * package is built instead. Failures are printed and leave the notification without a tap
     * action.
     */
    private static void addPendingIntent(Context ctx, String packageToStart, NotificationCompat.Builder builder)
    {
        try
        {
            if (!TextUtils.isEmpty(packageToStart))
            {
                Intent launchIntent = ctx.getPackageManager().getLaunchIntentForPackage(packageToStart);

                if (launchIntent == null)
                {
                    launchIntent = new Intent();
                    launchIntent.setClassName(ctx.getPackageName(), "com.bratenor.ui.base.WeFiEulaActivity");
                    launchIntent.putExtra("acceptRequiredExtraKey", true);
                    launchIntent.setAction("wefi.action.EULA");
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                PendingIntent contentIntent;

                // Request code 0 plus an equal intent returns the existing PendingIntent
                // unchanged; FLAG_IMMUTABLE keeps its intent fixed.
                contentIntent = PendingIntent.getActivity(ctx, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);

                builder.setContentIntent(contentIntent);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private static void setContentTitle(Context ctx, String appName, NotificationCompat.Builder builder)
    {
        // Empty or null names fall back to R.string.app_name. Either way setContentTitle truncates the
        // title to the builder's maximum length.
        if (!TextUtils.isEmpty(appName))
            builder.setContentTitle(appName);
        else
            builder.setContentTitle(ctx.getString(R.string.app_name));
    }

    public static Notification createNotification(Context ctx, String appName, String appHomeScreen)
    {
        // Built without a channel id, so how visible it is depends only on the minimum priority
        // set below.
        NotificationCompat.Builder b = new NotificationCompat.Builder(ctx, (String) null);
        b.setPriority(NotificationCompat.PRIORITY_MIN);
        b.setOngoing(true);
        b.setSmallIcon(R.drawable.ic_foreground_1_);
        setContentTitle(ctx, appName, b);
        addPendingIntent(ctx, appHomeScreen, b);
        return b.build();
    }

    public static Notification createNotificationChannel(Context ctx, String appName, String appPackage)
    {
        Notification notification = null;
        NotificationManager manager = (NotificationManager) ctx.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        final String channelId = CHANNEL_ID;
        // Creating a channel whose id already exists keeps its importance, so calling this on
        // every promotion just re-registers the same channel.
        NotificationChannel channel =
                new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_MIN);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        // Without a NotificationManager, the channel is not registered but the notification is
        // still built.
        if (manager != null)
            manager.createNotificationChannel(channel);
        NotificationCompat.Builder b = new NotificationCompat.Builder(ctx, channelId);
        b.setOngoing(true);
        // On Android 8 and later, the channel's minimum importance, not this priority, decides how
        // the notification is shown.
        b.setPriority(NotificationCompat.PRIORITY_HIGH);
        b.setCategory(NotificationCompat.CATEGORY_SERVICE);
        b.setOngoing(true);
        b.setSmallIcon(R.drawable.ic_foreground_1_);
        setContentTitle(ctx, appName, b);
        addPendingIntent(ctx, appPackage, b);

        notification = b.build();
        return notification;
    }
}

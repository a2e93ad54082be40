/*
 * Runs as a foreground service whose start and stop are driven by intents from the dispatcher. A
 * start intent promotes it with a notification built from the optional name and package extras; a
 * stop intent, or a missing intent or action, demotes and stops it. Stop requests arrive through
 * startForegroundService, so stopping first promotes with an empty placeholder notification on a
 * silent channel, then removes it. isServiceActive is set on each successful promotion and cleared
 * on failure or stop. The binder gives bound callers the instance itself.
 */
package com.bratenor.engine.recovery;

import app.util2.WifiSuggestionHelper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Foreground service that keeps the app alive.
 */
public class WeFiKeepAliveService extends Service
{
    private final KeepAliveBinder binder = new KeepAliveBinder();

    private final static String TAG = WeFiKeepAliveService.class.getSimpleName();
    /**
     * Used by the pre-Q startForeground calls here and in the dispatcher, so they all refer to one
     * notification.
     */
    static final int NOTIFICATION_ID = 428303410;
    public static volatile boolean isServiceActive;

    static final String START_FOREGROUND_ACTION = "START_FOREGROUND_ACTION";
    static final String STOP_FOREGROUND_ACTION = "STOP_FOREGROUND_ACTION";

    static final String APP_PACKAGE_EXTRA = "APP_PACKAGE_EXTRA";
    static final String APP_NAME_EXTRA = "APP_NAME_EXTRA";

    /**
     * Meets the startForeground obligation when a stop arrives, using an IMPORTANCE_NONE channel
     * and an empty notification; if promotion throws, the service just stops itself.
     */
    private void fakeStartForeground()
    {
        Notification notification = null;
        String NOTIFICATION_CHANNEL_ID = "cancel_channel";
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "mock", NotificationManager.IMPORTANCE_NONE );
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        try
        {
            notification = notificationBuilder.build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                WifiSuggestionHelper.startForegroundCompatService(this, notification);
            else
                startForeground(NOTIFICATION_ID, notification);
        }
        catch (Throwable e)
        {
            stopSelf();
        }
    }

   public static Notification getNotification()
    {
        return null;
    }

    /**
     * The name and package are null when their extras were absent, which selects the notification
     * defaults; isServiceActive becomes true only if promotion did not throw.
     */
    private void startForegroundService(String appName, String appPackage)
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                WifiSuggestionHelper.startForegroundCompatService(WeFiKeepAliveService.this, WeFiKeepAliveServiceNotification.createNotificationChannel(this, appName, appPackage));
            else
                startForeground(NOTIFICATION_ID, WeFiKeepAliveServiceNotification.createNotificationChannel(this, appName, appPackage));

            isServiceActive = true;
        }
        catch (Throwable e)
        {
            isServiceActive = false;
        }
    }

    /**
     * Order matters: promote first, then clear the flag, drop the foreground state together with
     * its notification, and stop.
     */
    private void stopForegroundService()
    {
        fakeStartForeground();
        isServiceActive = false;
        stopForeground(true);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    /**
     * Returns the running instance, so a client in the same process can call startForeground on it
     * directly.
     */
    public class KeepAliveBinder extends android.os.Binder
    {
        public WeFiKeepAliveService getService()
        {
            return WeFiKeepAliveService.this;
        }
    }

    @Override
    public void onDestroy()
    {
        stopForegroundService();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);

        // A null intent or a null action is treated as a stop request.
        if (intent == null || intent.getAction() == null)
        {
            stopForegroundService();
            // START_REDELIVER_INTENT asks the system to recreate the service and redeliver the
            // last intent if the process is killed.
            return Service.START_REDELIVER_INTENT;
        }

        // Only the exact start action promotes; any other action stops the service.
        if (intent.getAction().equals(START_FOREGROUND_ACTION))
            startForegroundService(intent.hasExtra(APP_NAME_EXTRA) ? intent.getStringExtra(APP_NAME_EXTRA) : null, intent.hasExtra(APP_PACKAGE_EXTRA) ? intent.getStringExtra(APP_PACKAGE_EXTRA) : null);
        else
            stopForegroundService();

        return Service.START_REDELIVER_INTENT;
    }


    @Override
    public boolean onUnbind(Intent intent)
    {
        return super.onUnbind(intent);
    }
}

/*
 * Service that is both bound and started, and holds the keep-alive foreground notification. The
 * dispatcher binds to reach the instance through KeepAliveBinder and sends START or STOP intents.
 * onStartCommand turns START into startForeground with a notification built from the package and
 * name extras; anything else becomes a stop.
 */
package com.bratenor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class WeFiKeepAliveService extends Service {

    // Extras used for the stop/start-intent actions
    public final static String APP_PACKAGE_EXTRA = "APP_PACKAGE_EXTRA";
    public final static String APP_NAME_EXTRA = "APP_NAME_EXTRA";
    public final static String START_FOREGROUND_ACTION = "START_FOREGROUND_ACTION";
    public final static String STOP_FOREGROUND_ACTION = "STOP_FOREGROUND_ACTION";

    private final static String TAG = WeFiKeepAliveService.class.getSimpleName();
    /**
     * Shared with the dispatcher, which posts its foreground notification under the same id.
     */
    static final int    NOTIFICATION_ID = 428303410;

    private final KeepAliveBinder binder = new KeepAliveBinder();

    public class KeepAliveBinder extends Binder {
        public WeFiKeepAliveService getService() {
            return WeFiKeepAliveService.this;
        }
    }

    /**
     * Briefly enters the foreground with an empty notification on a silent channel. A service
     * started through startForegroundService thus has called startForeground before it stops.
     */
    private void fakeStartForeground() {
        String channelId = "cancel_channel";
        NotificationChannel channel = new NotificationChannel(
                channelId,
                "mock",
                NotificationManager.IMPORTANCE_NONE
        );
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        service.createNotificationChannel(channel);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,channelId);
        try {
            startForeground(NOTIFICATION_ID, builder.build());

        } catch (Throwable ignore) {

        }
    }

    private void startForegroundService(final String appPackage, final String appName){
        try {
            // Channels exist only from API O, so older releases get a channel-less notification.
            final Notification notification= (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ?
                    WeFiKeepAliveServiceNotification.createNotificationChannel(this,
                            appName, appPackage) :
                    WeFiKeepAliveServiceNotification.createNotification(this, appName, appPackage);
            startForeground(NOTIFICATION_ID, notification);
        } catch (Throwable ignore) {
        }
    }

    private void stopForegroundService() {
        // The same id is reused, so the fake notification replaces the visible one before
        // stopForeground(true) removes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fakeStartForeground();
        }

        stopForeground(true);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Destruction runs the same stop path, removing the foreground notification.
        stopForegroundService();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        String appPackage = null;
        String appName = null;

        // A null intent, a missing action or any action other than START leads to the stop path.
        if (intent != null && intent.getAction() != null && intent.getAction()
                .equals(START_FOREGROUND_ACTION)) {

            if (intent.hasExtra(APP_PACKAGE_EXTRA)) {
                appPackage = intent.getStringExtra(APP_PACKAGE_EXTRA);
            }

            if (intent.hasExtra(APP_NAME_EXTRA)) {
                appName = intent.getStringExtra(APP_NAME_EXTRA);
            }

            startForegroundService(appPackage, appName);
        } else {
            stopForegroundService();
        }

        // If the process is killed, the system restarts the service and redelivers the last
        // intent, replaying the last START or STOP.
        return START_REDELIVER_INTENT;
    }

    public static Notification getNotification() {
        return null;
    }
}

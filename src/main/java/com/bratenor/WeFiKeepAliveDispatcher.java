/*
 * Background looper thread that decides whether WeFiKeepAliveService should run in the foreground,
 * and starts or stops it. init stores a weak application context, applies the configuration and
 * starts the thread. run installs a handler whose only job is to call serviceLifecycleChanger.
 * Screen-state notifications post a delayed message to that handler, while updateConfiguration
 * re-evaluates at once on the caller's thread. Starting binds to the service and also sends a
 * start intent; stopping sends a stop intent, which the service answers by stopping itself.
 */
package com.bratenor;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

class WeFiKeepAliveDispatcher extends Thread implements IWeFiDispatcherHandler {
    private final static String TAG = WeFiKeepAliveDispatcher.class.getSimpleName();
    private Handler mHandler;

    /**
     * Weak, so the dispatcher does not keep the application context alive; each get() may return
     * null.
     */
    private WeakReference<Context> mCtx;

    private boolean mEnableForever;
    private boolean mEnableIfBatteryOptimized;
    private boolean mEnableWhenScreenStateOff;
    private String mAppPackageToLaunch;
    private String mAppName;

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onBindingDied(ComponentName name) {
            Log.w(TAG, "Binding has dead.");
        }

        @Override
        public void onNullBinding(ComponentName name) {
            Log.w(TAG, "Bind was null.");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // The binder exposes the service instance, so startForeground can be called on it
                // right after the start request. The binding is then dropped, and any failure is
                // ignored.
                final WeFiKeepAliveService.KeepAliveBinder b = (WeFiKeepAliveService.KeepAliveBinder) service;
                final Service s = b.getService();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mCtx.get().startForegroundService(getComponentName(mCtx.get(), true));
                }

                s.startForeground(WeFiKeepAliveService.NOTIFICATION_ID, WeFiKeepAliveServiceNotification.createNotificationChannel(s, mAppName, mAppPackageToLaunch));
                mCtx.get().unbindService(this);
            } catch (Throwable ignore) {

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.w(TAG, "Service is disconnected..");
        }
    };

    /**
     * Returns an explicit intent to WeFiKeepAliveService, not a ComponentName. The start action
     * carries package and app name extras only when they are non-empty; the stop action carries no
     * extras.
     */
    private Intent getComponentName(Context ctx, boolean isStartForegroundService) {
        final ComponentName cn = new ComponentName(ctx, WeFiKeepAliveService.class);
        final Intent intent = new Intent();

        if (isStartForegroundService) {
            intent.setAction(WeFiKeepAliveService.START_FOREGROUND_ACTION);

            if (!TextUtils.isEmpty(mAppPackageToLaunch)) {
                intent.putExtra(WeFiKeepAliveService.APP_PACKAGE_EXTRA, mAppPackageToLaunch);
            }
            if (!TextUtils.isEmpty(mAppName)) {
                intent.putExtra(WeFiKeepAliveService.APP_NAME_EXTRA, mAppName);
            }
        } else {
            intent.setAction(WeFiKeepAliveService.STOP_FOREGROUND_ACTION);
        }

        return intent.setComponent(cn);
    }

    private void startForeground() {
        try {
            // BIND_AUTO_CREATE creates the service and leads to onServiceConnected above. If
            // binding throws, a direct foreground start is tried instead.
            mCtx.get().bindService(getComponentName(mCtx.get(), true), connection, Context.BIND_AUTO_CREATE);
        } catch (RuntimeException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    mCtx.get().startForegroundService(getComponentName(mCtx.get(), true));
                } catch (Throwable ignore) {

                }
            }
        }
    }

    private void startForegroundService(){

        // Locks on the service class so start and stop decisions from different threads do not
        // interleave.
        synchronized (WeFiKeepAliveService.class) {
            try {
                if (mCtx.get() == null) {
                    return;
                }

                // A service already in the foreground needs nothing more.
                if (WeFiKeepAliveUtil.isServiceRunningInForeground(mCtx.get(),
                        WeFiKeepAliveService.class)) {
                    return;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForeground();
                    // Both a bind and a start intent are issued; the intent delivers the extras to
                    // onStartCommand.
                    ContextCompat.startForegroundService(mCtx.get(), getComponentName(mCtx.get(), true));
                }

            } catch (Throwable ignore) {

            }
        }
    }

    private void startTread(){
        start();
    }

    private void stopForegroundServiceExternally(){
        synchronized (WeFiKeepAliveService.class) {
            if (mCtx.get() == null) {
                return;
            }

            try {
                if (WeFiKeepAliveUtil.isServiceRunningInForeground(mCtx.get(),
                        WeFiKeepAliveService.class)) {
                    // Acts only on a service already in the foreground, and only above API O; the
                    // STOP action routes onStartCommand to its stop path.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                        ContextCompat.startForegroundService(mCtx.get(), getComponentName(mCtx.get(), false));
                    }
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }


    @Override
    public void run() {
        // A new thread has no looper, so one is prepared. mHandler is assigned on this thread and
        // stays null until then.
        if (Looper.myLooper() == null)
            Looper.prepare();
        mHandler = new WeFiDispatcherHandler(this);
        Looper.loop();
    }

    public WeFiKeepAliveDispatcher() {
    }

    public void init(final Context ctx, final WeFiKeepAlive.KeepAliveData keepAliveData) {

        if (mCtx == null) {
            mCtx = new WeakReference<>(ctx.getApplicationContext());
        }
        updateConfiguration(keepAliveData);
        try {
            startTread();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void screenStateChangeNotification() {
        // Screen events arriving while a message is pending collapse into one re-evaluation 5.5
        // seconds after the first.
        if (!mHandler.hasMessages(0)) {
            mHandler.sendEmptyMessageDelayed(0, 5500);
        }
    }

    public static class WeFiDispatcherHandler extends Handler {

        private IWeFiDispatcherHandler mWeFiDispatcherHandler;

        public WeFiDispatcherHandler(IWeFiDispatcherHandler weFiDispatcherHandler) {
            mWeFiDispatcherHandler = weFiDispatcherHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                mWeFiDispatcherHandler.serviceLifecycleChanger();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    @Override
    public void serviceLifecycleChanger() {

        WeakReference<Context> ctxWekReference = mCtx;
        if (ctxWekReference == null) {
            return;
        }

        final boolean isScreenOn = WeFiKeepAliveUtil.isScreenOn(ctxWekReference.get());
        final boolean isIgnoringBatteryOptimization = WeFiKeepAliveUtil.isIgnoringBatteryOptimizations(
                ctxWekReference.get());

        // Stop only when not forever, the screen is on or screen-off keeping is disabled, and
        // battery optimization does not demand running. For example, forever false, screen-off
        // keeping true and the screen off give false, so the service is started.
        final boolean mustBeStopped = (!mEnableForever &&
                (isScreenOn || !mEnableWhenScreenStateOff) && (!mEnableIfBatteryOptimized ||
                isIgnoringBatteryOptimization));

        if (mustBeStopped) {
            stopForegroundServiceExternally();
        } else {
            startForegroundService();
        }
    }

    /**
     * Synchronized on the dispatcher, whereas handler-driven calls to serviceLifecycleChanger take
     * no such lock.
     */
    synchronized public void updateConfiguration(final WeFiKeepAlive.KeepAliveData keepAliveData) {
        mEnableIfBatteryOptimized = keepAliveData.mEnableIfBatteryOptimized;
        mEnableWhenScreenStateOff = keepAliveData.mEnableWhenScreenStateOff;
        mEnableForever = keepAliveData.mEnableForever;
        mAppPackageToLaunch = keepAliveData.mPackageToLaunch;

        mAppName = keepAliveData.mAppName;
        serviceLifecycleChanger();
    }

}

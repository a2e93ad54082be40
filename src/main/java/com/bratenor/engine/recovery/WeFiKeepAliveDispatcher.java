/*
 * Decides, on its own looper thread, whether the keep-alive foreground service should run, and
 * starts or stops it. init keeps the application context, copies the configuration and starts the
 * thread; run then installs a handler whose messages call serviceLifecycleChanger. Screen-change
 * notifications are debounced through that handler, while configuration updates re-evaluate at
 * once on the caller's thread. Starting binds the service, promotes it from the connection
 * callback and also sends a start intent; stopping sends a stop intent that the service handles
 * itself. Start and stop both lock the service class, so their check-then-act steps don't
 * interleave.
 */
package com.bratenor.engine.recovery;

import app.util2.WifiSuggestionHelper;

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

import java.lang.ref.WeakReference;

class WeFiKeepAliveDispatcher extends Thread implements IWeFiDispatcherHandler
{
    private Handler mHandler;
    private boolean mEnableIfBatteryOptimized, mEnableWhenScreenStateOff, mEnableForever;
    private String mAppPackageToLaunch, mAppName;
    /**
     * Set once in init from the application context; later init calls keep the first one.
     */
    private WeakReference<Context> mCtx;
    private final static String TAG = WeFiKeepAliveDispatcher.class.getSimpleName();

    private static String getTag(){
       return TAG;
    }

    /**
     * Start intents carry the package and name extras only when they are non-empty, so the service
     * sees them as absent and the notification falls back to its defaults; stop intents carry no
     * extras.
     */
    private Intent buildServiceIntent(Context ctx, boolean start)
    {
        Intent intent = new Intent();
        ComponentName name = new ComponentName(ctx, WeFiKeepAliveService.class);

        if (start)
        {
            intent.setAction(WeFiKeepAliveService.START_FOREGROUND_ACTION);
            if (!TextUtils.isEmpty(mAppPackageToLaunch))
                intent.putExtra(WeFiKeepAliveService.APP_PACKAGE_EXTRA, mAppPackageToLaunch);
            if (!TextUtils.isEmpty(mAppName))
                intent.putExtra(WeFiKeepAliveService.APP_NAME_EXTRA, mAppName);
        }
        else
            intent.setAction(WeFiKeepAliveService.STOP_FOREGROUND_ACTION);
        return intent.setComponent(name);
    }

    /**
     * Binds with BIND_AUTO_CREATE so the service is created and the connection callback can
     * promote it; if binding throws a RuntimeException, a start intent is sent directly instead,
     * and any failure of that is ignored.
     */
    private void startForeground()
    {
        try
        {
            mCtx.get().bindService(buildServiceIntent(mCtx.get(), true),  connection, Context.BIND_AUTO_CREATE);
        }
        catch (RuntimeException e)
        {
            try
            {
                mCtx.get().startForegroundService(buildServiceIntent(mCtx.get(),true));
            }
            catch (Throwable t)
            {
            }
        }
    }

    private void startForegroundService()
    {
        // Same lock as stopForegroundServiceExternally, so a start and a stop never check and act
        // at the same time.
        synchronized (WeFiKeepAliveService.class)
        {
            try
            {
                if (mCtx.get() != null)
                {
                    // Does nothing when this process already runs the service in the foreground,
                    // so repeated triggers neither rebind nor resend.
                    if (!WeFiKeepAliveUtil.isServiceRunningInForeground(mCtx.get(), WeFiKeepAliveService.class))
                    {
                        startForeground();
                        // Sends a start intent as well as binding, so onStartCommand promotes the
                        // service with the current name and package even if the bind path fails.
                        mCtx.get().startForegroundService(buildServiceIntent(mCtx.get(), true));
                    }

                }
            }

            catch (Throwable e)
            {
            }
        }
    }

    private void startTread()
    {
        start();
    }

    private void stopForegroundServiceExternally()
    {
        synchronized (WeFiKeepAliveService.class)
        {
            if (mCtx.get() != null)
                try
                {
                    // Stops only a service that this process runs in the foreground. The stop
                    // request goes through startForegroundService, which obliges the service to
                    // call startForeground; this is why the service promotes itself with a
                    // placeholder before stopping.
                    if (WeFiKeepAliveUtil.isServiceRunningInForeground(mCtx.get(), WeFiKeepAliveService.class) &&
                            Build.VERSION.SDK_INT > Build.VERSION_CODES.O)
                        mCtx.get().startForegroundService(buildServiceIntent(mCtx.get(), false));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
        }
    }

    public void init(Context ctx, WeFiKeepAlive.KeepAliveData data)
    {
        if (mCtx == null)
            mCtx = new WeakReference<Context>(ctx.getApplicationContext());

        // Evaluates the configuration at once on the calling thread, before the looper thread
        // exists.
        updateConfiguration(data);
        try
        {
            // Thread.start throws IllegalThreadStateException on a second call, and the catch only
            // prints it; WeFiKeepAlive calls init once and uses updateConfiguration after that.
            startTread();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    ServiceConnection connection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {

            try
            {
                WeFiKeepAliveService keepAliveService = ((WeFiKeepAliveService.KeepAliveBinder) service).getService();

                final int sdkInt = Build.VERSION.SDK_INT;
                // Delivers a start intent too, so onStartCommand runs with the extras in addition
                // to the direct promotion below.
                mCtx.get().startForegroundService(buildServiceIntent(mCtx.get(), true));
                // From Q on, promotion goes through WifiSuggestionHelper; earlier versions call
                // startForeground with the shared NOTIFICATION_ID.
                if (sdkInt >= Build.VERSION_CODES.Q)
                {
                    WifiSuggestionHelper.startForegroundCompatService(keepAliveService, WeFiKeepAliveServiceNotification.createNotificationChannel(keepAliveService, mAppName, mAppPackageToLaunch));
                }
                else
                {
                    keepAliveService.startForeground(WeFiKeepAliveService.NOTIFICATION_ID, WeFiKeepAliveServiceNotification.createNotificationChannel(keepAliveService, mAppName, mAppPackageToLaunch));
                }
            }
            catch (Throwable e)
            {
            }
            finally
            {
                try
                {
                    // Runs in finally, so the temporary binding is dropped once promotion has been
                    // tried, whether or not it succeeded; the start intent keeps the service
                    // started.
                    mCtx.get().unbindService(this);
                }
                catch (Throwable e)
                {
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            Log.w(getTag(), "Service is disconnected..");
        }

        @Override
        public void onBindingDied(ComponentName name)
        {
            Log.w(getTag(), "Binding has dead.");
        }

        @Override
        public void onNullBinding(ComponentName name)
        {
            Log.w(getTag(), "Bind was null.");
        }
    };

    @Override
    public void run()
    {
        // Prepares a looper for this thread, creates mHandler on it, then blocks in loop(), so
        // every handler message is processed on this thread.
        if (Looper.myLooper() == null) Looper.prepare();
        mHandler = new WeFiDispatcherHandler(this);
        Looper.loop();
    }

    public void screenStateChangeNotification()
    {
        // Debounces the notifications: while a message is pending, new ones are dropped. For
        // example, changes at 0, 1 and 2 seconds lead to a single re-evaluation at about 5.5
        // seconds.
        if (!mHandler.hasMessages(0))
            mHandler.sendEmptyMessageDelayed(0, 5500);
    }

    @Override
    public void serviceLifecycleChanger()
    {
        // Before init there is no context, so there is nothing to evaluate.
        if (mCtx == null) return;

        boolean isScreenOn = WeFiKeepAliveUtil.isScreenOn(mCtx.get());

        boolean isIgnoringBatteryOptimizations = WeFiKeepAliveUtil.isIgnoringBatteryOptimizations(mCtx.get());

        // Keeps the service alive if forced, if the screen is off and the screen-off option is
        // set, or if the battery option is set while the app is still battery-optimized. For
        // example, with forever false, the screen-off option true, the screen on and the battery
        // option false, every term is false and the service is stopped.
        if (mEnableForever || ((!isScreenOn && mEnableWhenScreenStateOff) || (mEnableIfBatteryOptimized && !isIgnoringBatteryOptimizations)))
        {
            startForegroundService();
        }
        else
            stopForegroundServiceExternally();
    }

    /**
     * A static handler that holds only the interface; every message, whatever its what value,
     * triggers one re-evaluation.
     */
    public static class WeFiDispatcherHandler extends Handler
    {
        private IWeFiDispatcherHandler mWeFiDispatcherHandler;

        public WeFiDispatcherHandler(IWeFiDispatcherHandler weFiDispatcherHandler)
        {
            mWeFiDispatcherHandler = weFiDispatcherHandler;
        }

        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                mWeFiDispatcherHandler.serviceLifecycleChanger();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Copies all five settings, then re-evaluates at once, so a changed flag takes effect without
     * waiting for a screen event.
     */
    public synchronized void updateConfiguration(WeFiKeepAlive.KeepAliveData data)
    {
        mEnableIfBatteryOptimized = data.mEnableIfBatteryOptimized;
        mEnableWhenScreenStateOff = data.mEnableWhenScreenStateOff;
        mEnableForever = data.mEnableForever;
        mAppPackageToLaunch = data.mPackageToLaunch;
        mAppName = data.mAppName;

        serviceLifecycleChanger();
    }
}

package com.bratenor.engine.recovery;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class WeFiKeepAlive implements IWeFiKeepAlive
{
    public static class KeepAliveData
    {
        // True, in case you wants to stay alive when battery optimization is turned on.
        public boolean mEnableIfBatteryOptimized = false;

        // True, in case you wants to stay alive when device screen is off.
        public boolean mEnableWhenScreenStateOff = false;

        // Do not kill (anyway) your process.
        public boolean mEnableForever = false;

        // Define the package name you wish to launch when the user taps the notification.
        public String mPackageToLaunch = "";

        // Sets the visible name in the notification bar.
        public String mAppName = "";
    }

    /**
     * Single shared instance; the constructor is private.
     */
    public static final IWeFiKeepAlive sINSTANCE = new WeFiKeepAlive();

    private WeFiKeepAliveDispatcher mWeFiKeepAliveDispatcher;
    private boolean mEnableIfBatteryOptimized, mEnableWhenScreenStateOff, mEnableForever, mWasInit;

    private WeFiKeepAlive()
    {
        // The dispatcher exists only above API 26, and every call below is guarded the same way,
        // so older devices do nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O)
            try
            {
                mWeFiKeepAliveDispatcher = new WeFiKeepAliveDispatcher();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
    }

    @Override
    public synchronized void init(Context ctx, KeepAliveData data)
    {
        try
        {
            // Compare before overwriting the stored flags. Only the three flags count, so a change
            // of app name or package alone is not forwarded.
            boolean weHadChange = mEnableForever != data.mEnableForever || mEnableIfBatteryOptimized != data.mEnableIfBatteryOptimized || mEnableWhenScreenStateOff != data.mEnableWhenScreenStateOff;
            mEnableForever = data.mEnableForever;
            mEnableIfBatteryOptimized = data.mEnableIfBatteryOptimized;
            mEnableWhenScreenStateOff = data.mEnableWhenScreenStateOff;

            Log.d("WeFiKeepAlive", "init, mWasInit:" + mWasInit + " weHadChange:" + weHadChange + " mAppName:" + data.mAppName + " mEnableForever:" + mEnableForever +
                    " mEnableIfBatteryOptimized:" + mEnableIfBatteryOptimized + " mEnableWhenScreenStateOff:" + mEnableWhenScreenStateOff + " mPackageToLaunch:" + data.mPackageToLaunch);

            // The first call starts the dispatcher thread. Later calls reach it only when a flag
            // changed, because starting a Thread twice throws.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O)
                if (!mWasInit)
                {
                    // Set before calling the dispatcher, so a failing first init is not retried by
                    // later calls.
                    mWasInit = true;
                    mWeFiKeepAliveDispatcher.init(ctx, data);
                }
                else if(weHadChange)
                    mWeFiKeepAliveDispatcher.updateConfiguration(data);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void screenStateChangeNotification()
    {
        // Not synchronized with init. Before the dispatcher's looper has run, its handler is null
        // and the exception is caught here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O)
            try
            {
                mWeFiKeepAliveDispatcher.screenStateChangeNotification();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
    }
}

/*
 * Process-wide singleton front end for the keep-alive feature. init stores the three enable flags.
 * On API levels above O it hands the first configuration to a WeFiKeepAliveDispatcher, and later
 * configurations only when a flag changed. Screen-state events are forwarded to the same
 * dispatcher. On older releases no dispatcher is created and neither call does more than log or
 * store flags; every exception is printed and swallowed.
 */
package com.bratenor;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class WeFiKeepAlive implements IWeFiKeepAlive {

    /**
     * Private, so sINSTANCE is the only instance.
     */
    private WeFiKeepAlive() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            try {
                mWeFiKeepAliveDispatcher = new WeFiKeepAliveDispatcher();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
    }

    // All the data used by service
    public static class KeepAliveData {
        public boolean mEnableIfBatteryOptimized = false;
        public boolean mEnableWhenScreenStateOff = false;
        public boolean mEnableForever = false;
        public String mPackageToLaunch = "";
        public String mAppName = "";
    }

    @Override
    public synchronized void init(final Context context, KeepAliveData keepAliveData) {
        try {
            // Compared against the previous flags, which start false. A change to the package or
            // app name alone does not count, so those values reach the dispatcher only on first
            // init or alongside a flag change.
            boolean weHadChange =
                    mEnableForever != keepAliveData.mEnableForever ||
                            mEnableIfBatteryOptimized != keepAliveData.mEnableIfBatteryOptimized ||
                            mEnableWhenScreenStateOff != keepAliveData.mEnableWhenScreenStateOff;

            mEnableForever = keepAliveData.mEnableForever;
            mEnableIfBatteryOptimized = keepAliveData.mEnableIfBatteryOptimized;
            mEnableWhenScreenStateOff = keepAliveData.mEnableWhenScreenStateOff;
            android.util.Log.d(WEFI_KEEP_ALIVE, "init, mWasInit:" + mWasInit +
                    " weHadChange:" + weHadChange+
                    " mAppName:" + keepAliveData.mAppName+
                    " mEnableForever:"+ mEnableForever +
                    " mEnableIfBatteryOptimized:"+mEnableIfBatteryOptimized+
                    " mEnableWhenScreenStateOff:"+mEnableWhenScreenStateOff+
                    " mPackageToLaunch:"+keepAliveData.mPackageToLaunch);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                // The first call starts the dispatcher thread, and starting a thread twice throws,
                // so later calls only push configuration.
                if (!mWasInit) {
                    mWasInit = true;
                    mWeFiKeepAliveDispatcher.init(context, keepAliveData);
                } else if (weHadChange) {
                    mWeFiKeepAliveDispatcher.updateConfiguration(keepAliveData);
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void screenStateChangeNotification() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            try {
                // Before init the dispatcher's handler does not exist yet, and the resulting
                // exception is caught here.
                mWeFiKeepAliveDispatcher.screenStateChangeNotification();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
    }

    private boolean                     mWasInit = false;
    private WeFiKeepAliveDispatcher     mWeFiKeepAliveDispatcher;

    public final static IWeFiKeepAlive sINSTANCE = new WeFiKeepAlive();
    private final static String         WEFI_KEEP_ALIVE = "WeFiKeepAlive";

    private boolean mEnableForever;
    private boolean mEnableIfBatteryOptimized;
    private boolean mEnableWhenScreenStateOff;
}

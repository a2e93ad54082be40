package com.bratenor;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.PowerManager;
import android.view.Display;

/**
 * Implementation of various Android property access functions.
 */
class WeFiKeepAliveUtil {

    public WeFiKeepAliveUtil() {}

    /**
     * Checks if an app's battery optimizations are excluded from the Doze system.
     *
     * @param ctx The current context.
     * @return {@code true} if the app's battery optimizations are excluded from the Doze system.
     */
    public static boolean isIgnoringBatteryOptimizations(Context ctx) {
        // Below API 26 this always reports false, even though the platform call exists on some
        // older levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String pkgName = ctx.getPackageName();
            final PowerManager powerManager =
                    (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            // A missing power service is treated as not excluded.
            if (powerManager != null) {
                return powerManager.isIgnoringBatteryOptimizations(pkgName);
            }
        }
        return false;
    }


    /**
     * Checks if any display of the device is not in the off state.
     *
     * @param ctx The current context.
     * @return {@code true} if at least one display is not off.
     */
    public static boolean isScreenOn(Context ctx) {
        final DisplayManager displayManager =
                (DisplayManager) ctx.getApplicationContext().getSystemService(Context.DISPLAY_SERVICE);
        for (final Display display : displayManager.getDisplays()) {
            // Any state other than STATE_OFF counts as on, so doze and suspend states return true.
            if (display.getState() != Display.STATE_OFF) {
                return true;
            }
        }
        return false;
    }


    /**
     * Checks whether a specified Service of this process is currently running in the foreground.
     */
    public static boolean isServiceRunningInForeground(Context ctx, Class<?> serviceClass) {
        final int pid = android.os.Process.myPid();
        final ActivityManager manager =
                (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (final ActivityManager.RunningServiceInfo sysServiceInfo
                    : manager.getRunningServices(Integer.MAX_VALUE)) {
                // Matching on the pid as well keeps a same-named service in another process from
                // being taken.
                if (serviceClass.getName().equals(sysServiceInfo.service.getClassName())
                        && sysServiceInfo.pid == pid) {
                    // The first matching entry decides the result.
                    return sysServiceInfo.foreground;
                }
            }
        }
        return false;
    }
}

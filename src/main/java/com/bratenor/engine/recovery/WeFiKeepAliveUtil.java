/*
 * Queries system services for the three facts the dispatcher's keep-alive decision needs:
 * battery-optimization exemption, screen state, and whether this process runs a given service in
 * the foreground.
 */
package com.bratenor.engine.recovery;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.PowerManager;
import android.view.Display;

class WeFiKeepAliveUtil
{
    public static boolean isIgnoringBatteryOptimizations(Context context)
    {
        String packageName = context.getPackageName();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null)
        {
            return powerManager.isIgnoringBatteryOptimizations(packageName);
        }
        // A missing PowerManager counts as not exempt, which keeps the service running when the
        // battery option is set.
        return false;
    }

    public static boolean isScreenOn(Context applicationContext)
    {
        DisplayManager dm = (DisplayManager)  applicationContext.getApplicationContext().getSystemService(Context.DISPLAY_SERVICE);

        for (Display display : dm.getDisplays())
        {

            // Any display not in STATE_OFF counts as on; for example, a single display in
            // STATE_DOZE returns true.
            if (display.getState() != Display.STATE_OFF)
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isServiceRunningInForeground(Context context, Class<?> serviceClass) {
        final int myPid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // Matches by class name and this process's pid and returns the foreground flag of the
            // first match; no match yields false.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName()) && service.pid == myPid) {
                    return service.foreground;
                }
            }
        }
        return false;
    }
}

/*
 * Each check looks up its system service from the given context and answers false when that
 * service is unavailable.
 */
package com.bratenor.infra;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

/**
 * Whether the screen is on and whether the device is locked.
 */
public class ScreenUtils {
    /**
     * The device's interactive state is used as the screen-on answer.
     */
    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    public static boolean isScreenLock(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }
}

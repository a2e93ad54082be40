/*
 * Lazily created singleton that learns the override network type from telephony display info and
 * caches it for readers such as AndroidCellImpl. The private constructor calls listen once. If
 * READ_PHONE_STATE is granted, listen registers a PhoneStateListener on API 30, which keeps
 * updating the value. From API 31 on it registers a TelephonyCallback instead, which stores the
 * first update and unregisters. Callbacks run on the main executor and write the same field that
 * getTelephonyDisplayInfo returns and setTelephonyDisplayInfo overwrites.
 */
package com.bratenor.engine.cell;

import android.content.Context;
import androidx.core.content.ContextCompat;

import android.os.Binder;
import android.os.Build;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.util.infra.WeFiUtil;

public class OverrideNetworkTypeFetcher {
    private static OverrideNetworkTypeFetcher instance;
    private DisplayInfoChangeListener displayInfoChangeListener;
    /**
     * Stops listen from registering twice; reset to false when registration throws.
     */
    private boolean listening = false;
    /**
     * Starts at -2 below API 30 and -3 from API 30 on, and is kept until a callback or
     * setTelephonyDisplayInfo replaces it. Below API 30 no listener is registered, so only the
     * setter can change it.
     */
    private int telephonyDisplayInfo = (Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? -2 : -3);
    /**
     * Set, together with displayInfoChangeListener, only on API 31 and later, so that the callback
     * can unregister itself.
     */
    private TelephonyManager telephonyManager;

    public class DisplayInfoChangeListener extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
        private DisplayInfoChangeListener() {
        }

        public void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
            // The raw int from getOverrideNetworkType is stored unchanged; AndroidCellImpl
            // instances created afterwards pick it up.
            int overrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
            HashCombiner.logWithValue(overrideNetworkType, "getTelephonyDisplayInfo init result: ", "OverrideNetworkTypeFetcher");
            OverrideNetworkTypeFetcher.this.telephonyDisplayInfo = overrideNetworkType;
            // Only the first display info update is needed
            OverrideNetworkTypeFetcher.this.telephonyManager.unregisterTelephonyCallback(OverrideNetworkTypeFetcher.this.displayInfoChangeListener);
        }
    }

    private OverrideNetworkTypeFetcher() {
        listen();
    }

    public static OverrideNetworkTypeFetcher getInstance() {
        // Created on the first call, which also makes the single listen attempt.
        if (instance == null) {
            instance = new OverrideNetworkTypeFetcher();
        }
        return instance;
    }

    private void listen() {
        Log.d("OverrideNetworkTypeFetcher", "getTelephonyDisplayInfo listen 10. listening = " + this.listening);
        if (this.listening) {
            Log.d("OverrideNetworkTypeFetcher", "getTelephonyDisplayInfo - already listening");
            return;
        }
        // checkSelfPermission returns 0, PERMISSION_GRANTED, only when the permission is granted.
        // Because listen runs only from the constructor, a permission that is missing at that
        // moment is not checked again on later getInstance calls.
        if (ContextCompat.checkSelfPermission(SingleWeFiApp.getInstance().App(), "android.permission.READ_PHONE_STATE") != 0) {
            Log.d("OverrideNetworkTypeFetcher", "getTelephonyDisplayInfo trying to initialise. Missing permission");
            return;
        }
        // Set before registration. Below API 30 neither branch below runs, so the flag stays true
        // with nothing registered.
        this.listening = true;
        // The API 30 PhoneStateListener is given the main executor, so its callbacks do not depend
        // on the calling thread's Looper; one is still prepared when the thread has none.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
                Binder.clearCallingIdentity();
                // 1048576 = PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED
                ((TelephonyManager) SingleWeFiApp.getInstance().App().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).listen(new PhoneStateListener(SingleWeFiApp.getInstance().App().getApplicationContext().getMainExecutor()) {
                    @Override
                    public void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
                        int overrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
                        HashCombiner.logWithValue(overrideNetworkType, "getTelephonyDisplayInfo init result: ", "OverrideNetworkTypeFetcher");
                        OverrideNetworkTypeFetcher.this.telephonyDisplayInfo = overrideNetworkType;
                    }
                }, 1048576);
                this.listening = true;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // registerTelephonyCallback takes an executor; passing the main executor delivers
                // updates on the main thread.
                this.telephonyManager = (TelephonyManager) SingleWeFiApp.getInstance().App().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                this.displayInfoChangeListener = new DisplayInfoChangeListener();
                this.telephonyManager.registerTelephonyCallback(SingleWeFiApp.getInstance().App().getApplicationContext().getMainExecutor(), this.displayInfoChangeListener);
                this.listening = true;
            }
        } catch (Exception e) {
            Log.d("OverrideNetworkTypeFetcher", "getTelephonyDisplayInfo init failed with exception: " + e);
            this.listening = false;
        }
    }

    public int getTelephonyDisplayInfo() {
        Log.d("OverrideNetworkTypeFetcher", "getTelephonyDisplayInfo returns: " + this.telephonyDisplayInfo);
        // Returns the cached value without querying telephony, so a caller right after
        // construction may still get the default.
        return this.telephonyDisplayInfo;
    }

    public void setTelephonyDisplayInfo(int i) {
        Log.d("OverrideNetworkTypeFetcher", new StringBuilder("setTelephonyDisplayInfo = ").append(i).append("   ").append(WeFiUtil.getStackTraceStr(2)).toString());
        // A later display info callback can overwrite the value set here.
        this.telephonyDisplayInfo = i;
    }
}

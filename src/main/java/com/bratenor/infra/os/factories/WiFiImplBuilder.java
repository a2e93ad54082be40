/*
 * Lazily builds one shared Wi-Fi core object and one command object, picking API 29+ or older
 * implementations by SDK level.
 */
package com.bratenor.infra.os.factories;

import android.content.Context;
import android.os.Build;

import com.bratenor.engine.wifi.WiFiCmdsImpl;
import com.bratenor.engine.wifi.WiFiCmdsImplApi29p;

// for api 29 we need to implement this interface in different way
public class WiFiImplBuilder {
    /**
     * Cached for the process, so the Context only matters on the first call.
     */
    private static WiFiCommands sWiFiCmds = null;
    private static WiFiCoreMethods sWifiCoreMethods = null;

    public static WiFiCommands getWiFiCommands(Context Cntx) {
        if (sWiFiCmds == null) {
            // Reuses the cached core, so on SDK 30 this is WiFiCmdsImplApi29p wrapping
            // WeFiWiFiMgrApi29p.
            sWiFiCmds = (Build.VERSION.SDK_INT >= 29) ? new WiFiCmdsImplApi29p(getWiFiCoreMethods(Cntx)) : new WiFiCmdsImpl(getWiFiCoreMethods(Cntx));
        }
        return sWiFiCmds;
    }

    public static WiFiCoreMethods getWiFiCoreMethods(Context Cntx) {
        if (sWifiCoreMethods == null) {
            sWifiCoreMethods = (Build.VERSION.SDK_INT >= 29) ? new WeFiWiFiMgrApi29p(Cntx) : new WeFiWiFiMgr(Cntx);
        }
        return sWifiCoreMethods;
    }
}

/*
 * Lazily creates one Wi-Fi command object and one core-methods object per process and caches them,
 * picking each implementation from the device SDK level. The command object is built on top of the
 * cached core-methods object, so both getters hand out the same core instance.
 */
package com.bratenor.infra.os.factories

import android.content.Context
import android.os.Build

import com.bratenor.engine.wifi.WiFiCmdsImpl
import com.bratenor.engine.wifi.WiFiCmdsImplApi29p
import com.bratenor.engine.wifi.WiFiCmdsImplApi30p

object WiFiImplBuilder {
    private var sWiFiCmds: WiFiCommands? = null
    private var sWifiCoreMethods: WiFiCoreMethods? = null

    @JvmStatic
    fun getWiFiCommands(ctx: Context): WiFiCommands? {
        if (sWiFiCmds == null) {
            sWiFiCmds = when {
                // SDK 30 and later take this branch, exactly 29 takes the next one, and anything
                // older gets the base implementation.
                Build.VERSION_CODES.R <= Build.VERSION.SDK_INT -> WiFiCmdsImplApi30p(getWiFiCoreMethods(ctx))
                Build.VERSION_CODES.Q == Build.VERSION.SDK_INT -> WiFiCmdsImplApi29p(getWiFiCoreMethods(ctx))
                else -> WiFiCmdsImpl(getWiFiCoreMethods(ctx))
            }
        }
        return sWiFiCmds
    }

    @JvmStatic
    fun getWiFiCoreMethods(ctx: Context): WiFiCoreMethods {
        if (sWifiCoreMethods == null) {
            sWifiCoreMethods = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                WeFiWiFiMgrApi29p(ctx)
            else
                WeFiWiFiMgr(ctx)
        }
        return sWifiCoreMethods!!
    }

}

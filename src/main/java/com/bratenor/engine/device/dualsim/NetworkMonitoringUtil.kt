package com.bratenor.engine.device.dualsim

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.util.Log
import com.bratenor.engine.device.commands.SimCommandsUseCase
import com.bratenor.engine.simcommands.AutoSwitchWorkManager

/**
 * Watches the default network while dual-SIM auto-switch is on: losing it schedules the
 * auto-switch worker, which checks the internet on the data SIM and moves data to the other SIM.
 */
class NetworkMonitoringUtil(private val context: Context) {

    /** The AUTOSWITCH flag that the enable/disable commands store. */
    val isAutoSwitchEnabled: Boolean
        get() = context.getSharedPreferences(SimCommandsUseCase.CMD_COMMANDS_KEEPER, Context.MODE_PRIVATE)
            .getBoolean(SimCommandsUseCase.AUTOSWITCH, false)

    fun registerNetworkCallbackEvents() {
        synchronized(lock) {
            if (callback != null) {
                return
            }
            val cb = object : ConnectivityManager.NetworkCallback() {
                override fun onLost(network: Network) {
                    Log.i("SimCommand", "default network lost, scheduling auto-switch")
                    AutoSwitchWorkManager.schedule(context.applicationContext)
                }
            }
            connectivityManager().registerDefaultNetworkCallback(cb)
            callback = cb
        }
    }

    fun unregisterCallbackEvents() {
        synchronized(lock) {
            val cb = callback ?: return
            try {
                connectivityManager().unregisterNetworkCallback(cb)
            } catch (e: IllegalArgumentException) {
                Log.w("SimCommand", "network callback was not registered")
            }
            callback = null
        }
    }

    private fun connectivityManager(): ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    companion object {
        private val lock = Any()
        private var callback: ConnectivityManager.NetworkCallback? = null
    }
}

/*
 * Binds the whole app process to a Wi-Fi or cellular network through
 * ConnectivityManager.bindProcessToNetwork and later clears that binding. The binding is cleared
 * in one of three ways: on an explicit call, before the bind call returns, or after a delay. Every
 * bind goes through bindCurrProcessToNetworkType, which does four things in order. It cancels any
 * pending delayed unbind, clears the current binding, picks the first network with the requested
 * transport and binds to it, and then handles the unbind according to the delay. Two pieces of
 * state are shared across calls: the cached ConnectivityManager and the single pending unbind
 * task. The flip methods toggle between bound and unbound.
 */
package com.bratenor.infra.bind

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.bratenor.cpb.CpbLog
import com.bratenor.engine.sdk.SdkService
import com.bratenor.util.infra.WeFiUtil
import app.dotsindicator.StringFormatter

object NetworkBindManager {
    const val TAG = "BindManager"
    /**
     * Filled on the first getConnectivityManager call and reused by every later call.
     */
    private var connectivityManager: ConnectivityManager? = null
    private val unbindHandler = Handler(Looper.getMainLooper())
    /**
     * Only the most recently scheduled delayed unbind is tracked. The field is volatile so that a
     * bind made on another thread sees a task posted by an earlier call.
     */
    @Volatile
    private var pendingUnbind: Runnable? = null

    fun getCurrentBoundNetwork(appContext: Context): Network? {
        return getCurrentBoundNetwork(getConnectivityManager(appContext))
    }
    /**
     * Returns null while the process is unbound, and the flip methods rely on that.
     */
    fun getCurrentBoundNetwork(connectivityManager: ConnectivityManager): Network? {
        return connectivityManager.getBoundNetworkForProcess()
    }

    @JvmOverloads
    fun unbindCurrProcessFromNetwork(appContext: Context, isAutoUnbind: Boolean = false, bindTime: Long = -1) {
        unbindCurrProcessFromNetwork(appContext, getConnectivityManager(appContext), isAutoUnbind, bindTime)
    }
    /**
     * Both unbind overloads end here. isAutoUnbind and bindTime only appear in the log lines.
     */
    @JvmOverloads
    fun unbindCurrProcessFromNetwork(appContext: Context, connectivityManager: ConnectivityManager, isAutoUnbind: Boolean = false, bindTime: Long = -1) {
        Log.d(TAG, "unbindCurrProcessFromWiFiNet before:  " + networkLogDetails(appContext) + " isAutoUnbind: " + isAutoUnbind + " bindTime: " + bindTime)
        // Passing null clears the process binding, so traffic follows the default network again.
        connectivityManager.bindProcessToNetwork(null)
        Log.d(TAG, "unbindCurrProcessFromWiFiNet after:   " + networkLogDetails(appContext) + " isAutoUnbind: " + isAutoUnbind + " bindTime: " + bindTime)
    }

    /**
     * unbindDelay works in three ways. By default the process is unbound 5000 ms after binding.
     * With null the binding is kept. With -1 the process is unbound before this call returns. Any
     * throwable is logged and becomes a null result.
     */
    @JvmOverloads
    fun bindCurrProcessToWiFiNetwork(appContext: Context, unbindDelay: Long? = 5000L, bindTime: Long = -1L): Network? {
        return try {
            Log.d(TAG, "bindCurrProcessToWiFiNetwork(Long unbindDelay) - before: " + networkLogDetails(appContext))
            val network = bindCurrProcessToNetworkType(appContext, NetworkCapabilities.TRANSPORT_WIFI, unbindDelay, bindTime)
            Log.d(TAG, "bindCurrProcessToWiFiNetwork(): after: " + networkLogDetails(appContext))
            network
        }
        catch (err: Throwable) {
            StringFormatter.logWithTag("bindCurrProcessToWiFiNetwork(): Error binding message: ", err.message, TAG)
            SdkService.LOG.ex(err)
            null
        }
    }

    /**
     * Bind current process to the cellular network
     * @param unbindDelayMs after that many ms the process unbinds automatically.
     * If <br>null</br> no time out; the process keeps bound until unbound explicitly.
     * if <br>-1</br>(default value) bind and unbind within this call
     */
    fun bindCurrProcessToCellNetwork(appContext: Context, unbindDelayMs: Long? = -1): Network? {
        StringFormatter.logWithTag("bindCurrProcessToCellNetwork(): ", WeFiUtil.getStackTraceStr(5, 0), TAG)
        return try {
            unbindCurrProcessFromNetwork(appContext)
            // bindTime is set to the current time, so this bind and its later unbind log the same
            // value.
            val network = bindCurrProcessToNetworkType(
                appContext,
                NetworkCapabilities.TRANSPORT_CELLULAR,
                unbindDelayMs,
                System.currentTimeMillis()
            )
            Log.d(
                TAG,
                "bindCurrProcessToCellNetwork(): Bound to: " + networkLogDetails(
                    appContext
                )
            )
            network
        } catch (ex: Throwable) {
            StringFormatter.logWithTag("bindCurrProcessToCellNetwork exception:", ex.message, TAG)
            CpbLog.t(ex)
            CpbLog.i("bindCurrProcessToCellNetwork: Binding to WiFi Network failed")
            null
        }
    }

    fun flipBindingCurrProcessToCellNetwork(appContext: Context): Network? {
        // Any existing binding counts, not only a cellular one. In that case the call unbinds and
        // returns null. Otherwise it binds with no time-out, and the binding lasts until the next
        // flip or unbind.
        return if (getCurrentBoundNetwork(appContext) == null) {
            bindCurrProcessToCellNetwork(appContext, null)
        } else {
            unbindCurrProcessFromNetwork(appContext)
            null
        }
    }
    fun flipBindingCurrProcessToWifiNetwork(appContext: Context): Network? {
        return if (getCurrentBoundNetwork(appContext) == null) {
            bindCurrProcessToWiFiNetwork(appContext, null)
        } else {
            unbindCurrProcessFromNetwork(appContext)
            null
        }
    }

    private fun bindCurrProcessToNetworkType(appContext: Context, networkType: Int, unbindDelay: Long? = -1L, bindTime: Long = -1L): Network? {
        SdkService.LOG.d("bindCurrProcessToNetworkType: " + networkType + " bindTime: " + bindTime)
        val connectivityManager = getConnectivityManager(appContext)
        // Cancels an earlier scheduled unbind so it cannot tear down this new binding. For
        // example, a Wi-Fi bind with a 5000 ms delay followed 2 s later by a cell bind: the old
        // task is removed and the cell binding stays.
        pendingUnbind?.let { unbindHandler.removeCallbacks(it) }
        pendingUnbind = null
        unbindCurrProcessFromNetwork(appContext, connectivityManager, false, bindTime)
        // When no network has the transport this is null, and binding to null leaves the process
        // unbound while null is returned.
        val network = getNetwork(connectivityManager, networkType)
        val sucess = connectivityManager.bindProcessToNetwork(network)
        Log.d(TAG, "bindCurrProcessToNetworkType success: " + sucess + " bindTime: " + bindTime)
        if (unbindDelay != null)
        {
            // With -1 the process is bound and then unbound immediately, so the network is
            // returned but the process ends up unbound.
            if (unbindDelay == -1L) {
                Log.d(TAG, "bindCurrProcessToNetworkType unbind now")
                unbindCurrProcessFromNetwork(appContext, connectivityManager, false, bindTime)
            }
            else {
                // The delayed unbind runs on the main looper and is cancelled by any later bind
                // made through this method.
                val unbindTask = Runnable {
                    Log.d(TAG, "bindCurrProcessToNetworkType unbind delay " + unbindDelay)
                    // Passes isAutoUnbind as true, which marks this as the timed unbind in the
                    // logs.
                    unbindCurrProcessFromNetwork(appContext, connectivityManager, true,  bindTime)
                }
                pendingUnbind = unbindTask
                // For example, an unbindDelay of 5000 runs the task on the main thread about 5 s
                // later, unless another bind removes it first.
                unbindHandler.postDelayed(unbindTask, unbindDelay)
            }
        }
        return network
    }

    private fun getConnectivityManager(appContext: Context): ConnectivityManager {
        var cManager: ConnectivityManager?
        cManager = connectivityManager
        if (cManager == null) {
            cManager =
                appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager = cManager
        }
        return cManager!!
    }
    private fun getNetwork(connectivityManager: ConnectivityManager, networkType: Int): Network? {
        val networks: Array<Network>
        try {
            // Returns the first network, in allNetworks order, whose capabilities include the
            // transport. A network with null capabilities is skipped, and any throwable is printed
            // and treated as no match.
            networks = connectivityManager.allNetworks
            for (network in networks) {
                val networkCapabilities =
                    connectivityManager.getNetworkCapabilities(network)
                if (networkCapabilities != null && networkCapabilities.hasTransport(networkType)) {
                    return network
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        return null
    }

    /**
     * Returns null when no WifiManager is available. The SSID comes from the current Wi-Fi
     * connection even when the process is bound to cellular.
     */
    private fun networkLogDetails(context: Context): String? {
        val network = getConnectivityManager(context).getBoundNetworkForProcess()
        val wifiManager =
            context.getSystemService(WifiManager::class.java) ?: return null
        val ssid: String = wifiManager.getConnectionInfo().ssid
        return if (network == null) "Not bound" else "Bound to $network ssid: $ssid"
    }
}

/*
 * Each instance registers one anonymous callback in its init block and keeps no reference to it,
 * so creating a second instance registers a second callback. All three callback methods funnel
 * into record, which builds one CallbacksReceived entry per call, stamped with the engine's clock
 * and the fixed SOURCE tag, and hands it to the logger.
 */
package com.bratenor.engine.incomingEvents

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import com.bratenor.util.base.WeFiTimeType
import com.bratenor.util.infra.log.LogSection
import com.bratenor.util.infra.log.LoggerWrapper
import welbefen.database.entity.incomingEvents.CallbacksReceived

/**
 * Started by the OS events dispatcher: follows the default network through the connectivity
 * callbacks (Android 7.0 and above) and records each callback received (when, which callback,
 * which network and its capabilities) in the engine log, beside the broadcasts the receivers get.
 */
class IncomingEventsAnalyser(context: Context) {

    init {
        // registerDefaultNetworkCallback exists only from API 24, so on older systems the object
        // registers nothing and stays silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            try {
                // The cast is to a nullable type, so a missing connectivity service skips
                // registration instead of throwing.
                cm?.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        record("onAvailable", network, null)
                    }

                    override fun onLost(network: Network) {
                        record("onLost", network, null)
                    }

                    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                        record("onCapabilitiesChanged", network, networkCapabilities)
                    }
                })
            } catch (e: SecurityException) {
                // Thrown when the app lacks the network-state permission; the failure is logged
                // and the object then records nothing.
                LOG.e("IncomingEventsAnalyser: no permission to follow the network, ", e.message)
            }
        }
    }

    private fun record(callbackName: String, network: Network, capabilities: NetworkCapabilities?) {
        // The network is kept only as its string form, so no Network reference outlives the
        // callback.
        val received = CallbacksReceived(WeFiTimeType.currentTimeMillis(), SOURCE, callbackName, network.toString())
        // Only onCapabilitiesChanged passes capabilities; for onAvailable and onLost this field
        // stays null.
        received.networkCapabilities = capabilities?.toString()
        LOG.d("IncomingEventsAnalyser: ", received)
    }

    companion object {
        private val LOG: LoggerWrapper = LoggerWrapper.getLogger(LogSection.Engine)
        private const val SOURCE = "NetworkCallback"
    }
}

/*
 * Caches, per key, an IP address reported by a remote endpoint, in one shared instance.
 * getApIpAddress returns the cached value, or null on a miss, and a miss starts getMyApIpAddress
 * in the background. That request's response stores the address through setApIpAddress, so a later
 * lookup can find it. Both accessors synchronize on the instance, which guards the map.
 */
package com.bratenor.engine.profiles

import android.util.Log
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.bratenor.infra.SingleWeFiApp
import com.bratenor.util.infra.log.LogSection
import com.bratenor.util.infra.log.LoggerWrapper

class ProfilesApIpAddress private constructor() {

    companion object {
        val instance = ProfilesApIpAddress()
    }

    val LOG = LoggerWrapper.getLogger(LogSection.ApListMan)
    private val apIpAddresses: HashMap<String, String> = HashMap()

    @Synchronized
    fun setApIpAddress(ssidBssid: String, apIpAddress: String) {
        apIpAddresses[ssidBssid] = apIpAddress
        LOG.d("ProfilesApIpAddress.setApIpAddress set to $apIpAddress for BSSID $ssidBssid")
    }

    @Synchronized
    fun getApIpAddress(bssid: String): String? {
        val apIpAddress = apIpAddresses[bssid]
        // A miss returns null right away. Each miss starts another request, even while an earlier
        // one is still pending.
        if (apIpAddress == null) {
            getMyApIpAddress(bssid)
        }
        LOG.d("ProfilesApIpAddress.getApIpAddress fetched " + apIpAddress + " for BSSID " + bssid)
        return apIpAddress
    }

    /**
     * The thread only adds the request to the Volley queue; Volley delivers the callbacks. A null
     * response stores nothing.
     */
    fun getMyApIpAddress(bssid : String) {
        Thread {
            try {
                val volleyQueue = SingleWeFiApp.getHttpDelegate().getVolleyQueue()
                volleyQueue.add(object : StringRequest(
                    Request.Method.GET, "http://gw.service.example/whoami/ip",
                    { response ->
                        response?.let { ipAddress ->
                            setApIpAddress(bssid, ipAddress)
                            Log.d("ProfilesApIpAddress", "getMyIp = " + ipAddress)
                        }
                    },
                    { error: VolleyError? ->
                        Log.d("Volleycall", "Failure. getMyApIpAddress.  Error = " + error.toString() + "  " + error?.networkResponse?.statusCode)
                    }
                ) {})
            }
            catch (e : Throwable) {
                e.printStackTrace()
            }
        }.start()
    }
}

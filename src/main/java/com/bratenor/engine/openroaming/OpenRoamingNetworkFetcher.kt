/*
 * Fetches the OpenRoaming network list for this device: a device token is obtained first, then an
 * authenticated Volley GET to the per-device URL returns a JSON array. The raw response text is
 * cached in private shared preferences, and only a list that differs from it is parsed and passed
 * to onSuccess; token and request errors go to onFailure.
 */
package com.bratenor.engine.openroaming

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.android.volley.VolleyError
import com.android.volley.Response
import com.bratenor.engine.device.token.DeviceTokenFetcher
import com.bratenor.engine.requests.VolleyHelper
import java.lang.reflect.Type
import com.google.gson.Gson
import org.json.JSONArray
import com.google.gson.reflect.TypeToken
import com.android.volley.toolbox.JsonArrayRequest

class OpenRoamingNetworkFetcher {

    companion object {
        /**
         * Name of the private preferences file holding the cached response under KEY_NETWORKS.
         */
        const val KEY_KEEPER = "openroaming_keeper"
        private const val KEY_NETWORKS = "openroaming_networks"

        @JvmStatic
        val instance by lazy { OpenRoamingNetworkFetcher() }

        fun handleResponse(
            preferences: SharedPreferences,
            result: OpenRoamingResult,
            response: JSONArray?
        ) {

            // Networks are only parsed and reported when they differ from the cached copy
            val stored = preferences.getString(KEY_NETWORKS, "")
            // A null response still compares as the text "null"; an identical list produces only a
            // log line, and neither callback on result is called.
            if (stored != null && stored == response.toString()) {
                Log.e("OpenRoamingFetcher", "same networks received, count = ${response?.length()}")

            } else {
                // Cached before parsing and reporting, so this text becomes the comparison
                // baseline for the next response.
                preferences.edit().putString(KEY_NETWORKS, response.toString()).apply()


                // The TypeToken subclass keeps the generic List element type that erasure would
                // otherwise hide from Gson.
                val type: Type = object : TypeToken<List<BeOpenRoaming?>?>() {}.type
                val networks: List<BeOpenRoaming> = Gson().fromJson(response.toString(), type)
                result.onSuccess(networks)

                Log.e("OpenRoamingFetcher", "response received, count = ${networks.size}")
            }
        }
    }

    interface OpenRoamingResult {

        fun onSuccess(networks: List<BeOpenRoaming>)

        fun onFailure(t: Throwable?)
    }

    fun fetchPremNetwork(context: Context, result: OpenRoamingResult) {
        Log.e("OpenRoamingFetcher", "fetch")

        val preferences = context.getSharedPreferences(KEY_KEEPER, Context.MODE_PRIVATE)

        // The request needs the device id for the URL and the token for the header, so it is built
        // only inside the token callback.
        DeviceTokenFetcher.instance.fetch(context, object : DeviceTokenFetcher.FetchDeviceTokenResult {

            override fun onSuccess(device: DeviceTokenFetcher.DeviceToken) {

                val endpoint = OpenRoamingNetworkRequestUrl(context, device.deviceId)
                val url = endpoint.asString()

                Log.e("OpenRoamingFetcher", "url = $url")

                val volley = VolleyHelper.getVolleyQueue(context)

                val successListener = Response.Listener { response: JSONArray? ->
                    handleResponse(preferences, result, response)
                }
                val errorListener = Response.ErrorListener { error: VolleyError ->
                    reportVolleyError(url, result, error)
                }

                // Method 0 is Volley's GET, and the null argument means no request body.
                volley.add(object:  JsonArrayRequest(0, url, null, successListener, errorListener) {

                    override fun getHeaders(): Map<String, String> {
                        val params: MutableMap<String, String> = HashMap()
                        params["Authorization"] = "Bearer " + device.token
                        return params
                    }
                })

            }

            // VolleyError is an Exception, so token fetch errors share one failure path.
            override fun onFailure(volleyError: VolleyError) = onFailure(volleyError as Exception)

            override fun onFailure(t: Exception) {
                Log.e("OpenRoamingFetcher", "general error")
                t.printStackTrace()
                result.onFailure(t)
            }

            // networkResponse may be null when no HTTP response arrived, so the status is read
            // null-safely.
            private fun reportVolleyError(
                url: String,
                result: OpenRoamingResult,
                error: VolleyError
            ) {

                Log.e("OpenRoamingFetcher", "error ")
                Log.e("OpenRoamingFetcher", "${error.networkResponse} ")

                val s = error.toString()
                val err = error.networkResponse
                val status = err?.statusCode
                Log.e("OpenRoamingFetcher",
                    "Failure. Url = $url.  Error = $s  ${status}"
                )
                result.onFailure(error)
            }

        })
    }
}

/*
 * Fetches the premium network list for this device in two asynchronous steps. The first step gets
 * a device token, and the second sends an authenticated GET to a URL built from the device id. The
 * JSON text of the response is compared with the copy stored in private SharedPreferences. Only
 * new text is stored, parsed into BePremiumNetwork objects and passed to onSuccess, so an
 * unchanged list produces no callback at all. A failure in either step reaches the caller's
 * onFailure.
 */
package com.bratenor.engine.premiumnetwork

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.android.volley.VolleyError
import com.bratenor.engine.device.token.DeviceTokenFetcher
import com.bratenor.engine.requests.VolleyHelper

import com.google.gson.Gson

import org.json.JSONArray

import com.google.gson.reflect.TypeToken

import com.android.volley.toolbox.JsonArrayRequest

class PremiumNetworkFetcher {

    companion object {
        /**
         * Public name of the preferences file that caches the last response.
         */
        const val KEY_KEEPER = "premium_keeper"
        private const val KEY_NETWORKS = "premium_networks"

        /**
         * A single shared instance, created on first access.
         */
        @JvmStatic
        val instance: PremiumNetworkFetcher by lazy { PremiumNetworkFetcher() }

        fun handleSuccessResponse(
            preferences: SharedPreferences,
            prenetresult: PremNetResult,
            response: JSONArray
        ) {

            // The default is an empty string, so on the first run any array text (for example
            // "[]") differs from it and takes the store-and-parse path.
            val str =
                preferences.getString(KEY_NETWORKS, "")
            // Only the size is logged, the networks carry credentials
            if (str != null && str == response.toString()) {
                Log.e("PremiumNetworkFetcher", "same networks received = ${response.length()}")

            } else {
                // The text is stored before parsing, so the next identical response is treated as
                // already seen.
                preferences.edit()
                    .putString(KEY_NETWORKS, response.toString())
                    .apply()

                // The element type is erased at runtime, so Gson needs this TypeToken to build
                // BePremiumNetwork objects instead of generic maps.
                val listType = object : TypeToken<List<BePremiumNetwork?>?>() {}.type
                val mylist: List<BePremiumNetwork> = Gson().fromJson(response.toString(), listType)
                prenetresult.onSuccess(mylist)
                Log.e("PremiumNetworkFetcher", "response = ${response.length()}")
            }
        }

        /**
         * The message holds the URL, the error text and the HTTP status, which is null when no
         * response arrived, for example on a timeout.
         */
        private fun handleErrorResponse(
            url: String,
            prenetresult: PremNetResult,
            VolleyLog: VolleyError?
        ) {
            Log.e("PremiumNetworkFetcher", "error ")
            val str = VolleyLog?.toString()
            val code: Int? = VolleyLog?.networkResponse?.statusCode
            val err_str = "Failure. Url = $url.  Error = $str  $code"
            Log.e("Volleycall", err_str)
            prenetresult.onFailure(VolleyLog!!)
        }
    }

    interface PremNetResult {
        fun onFailure(arg1: Throwable)
        fun onSuccess(networks: List<BePremiumNetwork>)
    }

    fun fetchPremNetwork(context: Context, result: PremNetResult) {
        Log.e("PremiumNetworkFetcher", "fetch")
        // The preferences are opened here so that the success handler compares against the same
        // file every time.
        val preferences = context.getSharedPreferences(KEY_KEEPER, Context.MODE_PRIVATE)

        DeviceTokenFetcher.instance.fetch(context, object : DeviceTokenFetcher.FetchDeviceTokenResult {
            // VolleyError extends Exception, so this overload sends token fetch errors down the
            // same failure path.
            override fun onFailure(volleyError: VolleyError) = onFailure(volleyError as Exception)

            override fun onFailure(arg: Exception) {
                Log.e("PremiumNetworkFetcher", "general error")
                arg.printStackTrace()
                result.onFailure(arg)
            }

            override fun onSuccess(device: DeviceTokenFetcher.DeviceToken) {
                val url = PremiumNetworkRequestUrl(context, device.deviceId).asString()
                Log.e("123", "url = $url")
                val queue = VolleyHelper.getVolleyQueue(context)

                val request: JsonArrayRequest = object : JsonArrayRequest(
                    0, // GET
                    url,
                    null,
                    { response -> handleSuccessResponse(preferences, result, response) },
                    { error -> handleErrorResponse(url, result, error) }
                ) {
                    // The Bearer header carries the token from the device token step, so this
                    // request can only be built after that step succeeds.
                    override fun getHeaders(): Map<String, String> {
                        val headerMap = HashMap<String, String>()
                        headerMap["Authorization"] = "Bearer " + device.token
                        return headerMap
                    }
                }

                // The request runs asynchronously; fetchPremNetwork has already returned when
                // either handler runs.
                queue.add(request)
            }
        })
    }
}

/*
 * Posts a beacon's content to the server as JSON, authorized with a device bearer token. Each send
 * first asks DeviceTokenFetcher for a token, and only on success builds the request against
 * BeakonRequestUrl and hands it to ServerTalkController. A 401 response clears the token cache and
 * repeats the whole send once with a fresh token, so a second 401 is only logged. When the token
 * fetch itself fails, the beacon is dropped without a retry.
 */
package com.bratenor.engine.beakon

import android.content.Context
import android.util.Log
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.bratenor.engine.device.token.DeviceTokenFetcher
import com.bratenor.engine.sdk.SdkService
import com.bratenor.net.dravaNo.ServerTalkController
import org.json.JSONObject
import retry.TimeoutRetryPolicy

class BeakonSender {

    /**
     * Payload for one beacon; fileName is optional and is sent only when not null.
     */
    data class Beakon(
        var content: String,
        var fileName: String?
    )

    companion object {
        /**
         * One shared sender, created lazily on first access.
         */
        @JvmStatic val instance: BeakonSender by lazy { BeakonSender() }
    }

    fun sendBeakon(context: Context, beakon: Beakon) {
        sendBeakon(context, beakon, false)
    }

    /**
     * resent is true only on the single repeat after a 401, which stops any further repeat.
     */
    private fun sendBeakon(context: Context, beakon: Beakon, resent: Boolean) {
        DeviceTokenFetcher.instance.fetch(
            context,
            object : DeviceTokenFetcher.FetchDeviceTokenResult {
                override fun onSuccess(device: DeviceTokenFetcher.DeviceToken) {

                    val url = BeakonRequestUrl(context).asString()
                    val jsonParams = org.json.JSONObject()
                    jsonParams.put("content", beakon.content)
                    // When fileName is null, the fileNamePrefix field is left out of the JSON
                    // entirely.
                    if(beakon.fileName != null){
                        jsonParams.put("fileNamePrefix", beakon.fileName)
                    }

                    val request = object : JsonObjectRequest(
                        1, // POST
                        url,
                        jsonParams,
                        { _ ->
                            SdkService.LOG.i("Volleycall", "Success. Url = $url")
                        },
                        { volleyError ->
                            // An expired token is dropped and the beakon is sent again once with a new one
                            if(!resent && listOf(401).contains(volleyError?.networkResponse?.statusCode)){
                                // The cached token is dropped first, so the repeated send fetches
                                // a new one instead of reusing the rejected one.
                                DeviceTokenFetcher.instance.cleanCache(context)
                                this@BeakonSender.sendBeakon(context, beakon, true)
                            }
                            // This log line is written on every failure, including the one that
                            // just started a repeat.
                            Log.e("Volleycall", "Failure. Url = $url.  Error = $volleyError  ${volleyError?.networkResponse?.statusCode}")
                        }
                    ) {
                        override fun getHeaders(): MutableMap<String, String> {
                            val params = HashMap<String, String>()
                            // The header uses the token from this fetch result, so the repeated
                            // send gets the new token.
                            params["Authorization"] = "Bearer ${device.token}"
                            return params
                        }
                    }

                    request.retryPolicy = TimeoutRetryPolicy(30000, 1);

                    ServerTalkController.sendVolleyRequest(context, request)

                }

                // Volley errors while fetching the token are ignored, so the beacon is not sent.
                override fun onFailure(volleyError: VolleyError) {
                }

                override fun onFailure(exception: Exception) {
                    exception.printStackTrace()
                }
            })
    }
}

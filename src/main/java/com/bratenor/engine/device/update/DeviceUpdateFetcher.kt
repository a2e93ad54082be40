/*
 * Builds a description of the device (connection number, device id, 5 GHz support, OS level,
 * installation tag and per-slot SIM data) and sends it with a bearer token as a JSON PUT to a
 * per-device endpoint through Volley. The string form of the last request the server accepted is
 * kept in private shared preferences. When a newly built request prints the same, no network call
 * is made and success is reported at once. Results arrive through the FetchDeviceUpdateResult
 * callback rather than a return value.
 */
package com.bratenor.engine.device.update

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Log
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import com.bratenor.data.WeFiSharedPrefsClient
import com.bratenor.engine.device.PreferencesController
import com.bratenor.engine.device.data.SimInfoRequest
import com.bratenor.engine.device.simInfo.GetSimInfoUseCase
import com.bratenor.engine.device.token.DeviceTokenFetcher
import com.bratenor.infra.SingleWeFiApp
import com.bratenor.infra.prefs.WeFiConfig
import com.bratenor.net.dravaNo.ServerTalkController
import org.json.JSONObject
import retry.TimeoutRetryPolicy

class DeviceUpdateFetcher {

    /**
     * Outcome callback; the VolleyError overload receives failures from the request's error
     * listener.
     */
    interface FetchDeviceUpdateResult {
        fun onFailure(volleyError: VolleyError)
        fun onFailure(exception: Exception)
        fun onSuccess()
    }

    /**
     * Returns once the request is queued, and the outcome comes later through fetchResult, whose
     * default ignores every result.
     */
    suspend fun fetch(
        context: Context,
        device: DeviceTokenFetcher.DeviceToken,
        fetchResult: FetchDeviceUpdateResult = object : FetchDeviceUpdateResult {
            override fun onFailure(volleyError: VolleyError) {}

            override fun onFailure(exception: Exception) {}

            override fun onSuccess() {}
        }
    ) {
        val deviceId = device.deviceId

        val keeper = context.getSharedPreferences(KEY_KEEPER, Context.MODE_PRIVATE)
        val urlString = DeviceUpdateRequestUrl(context, deviceId).asString()
        Log.i(TAG, "DeviceUpdateFetcher = $urlString")

        // Falls back to an empty string when no config entry matches this app's package or reading
        // the list throws; the value is only logged.
        val serverGroupId =
            try {
                WeFiConfig.wefiConfigsList.firstOrNull {
                    it.packageName == context.applicationContext.packageName
                }?.serverGroup ?: ""
            } catch (e: Throwable) {
                ""
            }
        Log.d(TAG, "Server group id is $serverGroupId")

        // Uses the stored installation tag, or wfConfidentialCnc as text when the tag is empty; a
        // null tag makes the !! throw, which yields an empty tag.
        val installationTag =
            try {
                val installationTag = SingleWeFiApp.settingChanger().installationTag!!
                if (installationTag.isEmpty()) {
                    SingleWeFiApp.settingChanger().wfConfidentialCnc.toString()
                } else {
                    installationTag
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                Log.e(TAG, e.message.toString())
                ""
            }
        val simInfo = GetSimInfoUseCase().invoke(context)
        // A stored user_mdm value replaces the MSISDN of every slot below; without it each slot
        // keeps its own.
        val mdm = WeFiSharedPrefsClient.getString(context, "user_mdm")
        val cnc = PreferencesController.getCnc(context)

        // has5G is false below Android 12 (API S) without querying WifiManager, and simInfo stays
        // null when there is no SIM info or slot list.
        val request =
            DeviceUpdateRequest(
                cnc,
                deviceId,
                Network(
                    has5G =
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                            (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
                                .is5GHzBandSupported,
                ),
                OsData(
                    name = "android",
                    version = Build.VERSION.SDK_INT.toString(),
                ),
                installationTag,
                simInfo?.cell?.slots?.map {
                    // A null slot still yields an entry, with every field null except the mdm
                    // value if one is stored.
                    SimInfoRequest(it?.ID?.toString(), it?.IMEI, it?.ICCID, mdm ?: it?.MSISDN, it?.SERIAL, it?.IMSI)
                },
            )

        Log.d(TAG, "request = $request")

        // The data class toString covers every field, including the SIM list, so any change
        // triggers a send; the default "none" never matches, so the first call always sends.
        val response = keeper.getString(KEY_REQUEST, "none")
        if (response == request.toString()) {
            Log.d(TAG, "request saved, success")
            fetchResult.onSuccess()
            return
        }

        val jsonRequest =
            JSONObject(Gson().toJson(request)).let { json ->
                Log.d(TAG, "device raw body is $json")
                // Send the body as a JSON object request to the provided URL.
                object : JsonObjectRequest(
                    Request.Method.PUT,
                    urlString,
                    json,
                    { response ->
                        Log.d(TAG, "response = $response")
                        // The request is stored only on success, so a failed send is not skipped
                        // on the next call.
                        keeper.edit()
                            .putString(KEY_REQUEST, request.toString())
                            .apply()
                        fetchResult.onSuccess()
                    },
                    {
                        Log.d(TAG, "error response = $it")
                        it.printStackTrace()
                        fetchResult.onFailure(it)
                    },
                ) {
                    override fun getHeaders(): MutableMap<String, String> {
                        val headers: HashMap<String, String> = HashMap()
                        headers["Authorization"] = "Bearer ${device.token}"
                        return headers
                    }
                }
            }.apply {
                // timeout is 30s
                setRetryPolicy(TimeoutRetryPolicy(30_000, 1))
            }

        // Add the request to the RequestQueue.
        ServerTalkController.sendVolleyRequest(context, jsonRequest)
    }

    companion object {
        private const val TAG = "DeviceUpdateFetcher"
        /**
         * Private preferences file holding the last accepted request string under KEY_REQUEST.
         */
        private const val KEY_KEEPER = "device_update_keeper"
        private const val KEY_REQUEST = "device_update_request"

        /**
         * Lazily created shared instance; the cached request lives in shared preferences, not in
         * the object.
         */
        @JvmStatic
        val instance: DeviceUpdateFetcher by lazy {
            DeviceUpdateFetcher()
        }
    }
}

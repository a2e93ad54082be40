/*
 * Reports to the backend that a SIM command was executed. Each attempt reads the current SIM info,
 * fetches a device token, waits 30 seconds on an IO coroutine, and then POSTs a JSON status with
 * per-slot SIM details and a bearer token through ServerTalkController. A 401 response repeats the
 * whole flow once, with resent set to true, so a second 401 is only logged. onSent fires only on a
 * success response. Null SIM info, token exceptions, URL errors and other HTTP errors end the
 * attempt with at most a log line. The class holds no fields, so the shared instance and new
 * instances behave alike.
 */
package com.bratenor.engine.device.commands

import android.content.Context
import android.util.Log

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import com.bratenor.data.WeFiSharedPrefsClient
import com.bratenor.engine.device.dualsim.BeDualsimCommandRequest
import com.bratenor.engine.device.dualsim.BeDualsimCommandStatusRequest
import com.bratenor.engine.device.dualsim.DualsimGetCommandStatusRequestUrl
import com.bratenor.engine.device.simInfo.GetSimInfoUseCase
import com.bratenor.engine.device.token.DeviceTokenFetcher
import com.bratenor.net.dravaNo.ServerTalkController

import retry.TimeoutRetryPolicy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

class CommandStatusSender {

    /** Told when the backend has taken the status. */
    interface CommandSendSuccess {
        fun success()
    }

    /**
     * The public entry point always starts with resent false, so the one repeat after a 401 is
     * still available.
     */
    suspend fun sendStatus(context: Context, simCommandId: String, onSent: CommandSendSuccess? = null) {
        sendStatus(context, simCommandId, onSent, false)
    }

    /**
     * Returns without waiting for the POST, because that runs in a separately launched coroutine
     * that nothing awaits.
     */
    private suspend fun sendStatus(context: Context, simCommandId: String, onSent: CommandSendSuccess?, resent: Boolean) {
        // SIM info is read before the token is fetched, so a null result skips the token fetch and
        // the send, and onSent is never called.
        val simInfo = GetSimInfoUseCase()(context)
        if (simInfo != null) {
            DeviceTokenFetcher.instance.fetch(context, object : DeviceTokenFetcher.FetchDeviceTokenResult {
                override fun onFailure(volleyError: VolleyError) {
                    // Volley failures while fetching the token are ignored.
                }

                // General token failures are only logged; they cause no repeat and no callback.
                override fun onFailure(exception: Exception) {
                    Log.d("CommandStatusSender", "general error")
                    exception.printStackTrace()
                }

                override fun onSuccess(device: DeviceTokenFetcher.DeviceToken) {
                    CoroutineScope(Dispatchers.IO).launch {
                        Log.d("SimStatus", "preparing for sending status")
                        // The 30-second wait applies to every attempt, including the repeat after
                        // a 401.
                        delay(30_000L)
                        // If building the URL throws, the attempt ends here with no log and no
                        // callback.
                        val url = try {
                            DualsimGetCommandStatusRequestUrl(context).asString()
                        } catch (e: Throwable) {
                            return@launch
                        }
                        Log.d("SimStatus", "sending status for \$$simCommandId")
                        // The stored value, when present, replaces every slot's own MSISDN. For
                        // example, stored null with slot MSISDN "x" gives "x", and both null gives
                        // "".
                        val msisdn = WeFiSharedPrefsClient.getString(context, "user_mdm")
                        // A null slot becomes empty strings, ID -1 and false flags. If cell or
                        // slots is null, the whole list is null.
                        val beDualsimCommandStatusRequest =
                            BeDualsimCommandStatusRequest(
                                simCommandId, "EXECUTED_SUCCESS",
                                simInfo.cell?.slots?.map { sim ->
                                    BeDualsimCommandRequest.SimInfo(
                                        sim?.ICCID ?: "",
                                        sim?.IMSI ?: "",
                                        sim?.IMEI ?: "",
                                        msisdn ?: sim?.MSISDN ?: "",
                                        sim?.ID ?: -1,
                                        sim?.isDefaultData ?: false,
                                        sim?.isDefaultVoice ?: false
                                    )
                                }

                            )

                        // Gson produces the JSON text, and JSONObject re-parses it because
                        // JsonObjectRequest takes a JSONObject body.
                        val body = Gson().toJson(beDualsimCommandStatusRequest)
                        val postBody = JSONObject(body)
                        val responseListener = Response.Listener<JSONObject> { response ->
                            Log.d("CommandStatusSender", "response = $response")
                            onSent?.success()
                        }
                        val errorListener = Response.ErrorListener {
                            // An expired token is dropped and the status is sent again, once.
                            if (!resent && arrayListOf(401).contains(it?.networkResponse?.statusCode)) {
                                DeviceTokenFetcher.instance.cleanCache(context)
                                CoroutineScope(Dispatchers.IO).launch {
                                    // The repeat reruns the full flow: it reads SIM info again,
                                    // fetches a token again and waits another 30 seconds. Passing
                                    // true makes a second 401 fall through to the logging below.
                                    sendStatus(context, simCommandId, onSent, true)
                                }
                                return@ErrorListener
                            }
                            Log.d("CommandStatusSender", "error ")
                            Log.d("CommandStatusSender", "${it.networkResponse.toString()} ")
                            Log.d(
                                "CommandStatusSender",
                                "Failure. Url = $url.  Error = $it  ${it?.networkResponse?.statusCode}"
                            )
                        }
                        val jsonObjectRequest =
                            object : JsonObjectRequest(Request.Method.POST, url, postBody, responseListener, errorListener) {
                                override fun getHeaders(): Map<String, String> {
                                    val headers: MutableMap<String, String> =
                                        HashMap()
                                    // The token comes from this attempt's fetch, so the repeat
                                    // after a 401 sends whatever token its own fetch returned.
                                    headers["Authorization"] = "Bearer ${device.token}"
                                    Log.d("CommandStatusSender", "Bearer = <hidden>")
                                    return headers
                                }
                            }
                        jsonObjectRequest.retryPolicy = TimeoutRetryPolicy(30000, 1)
                        ServerTalkController.sendVolleyRequest(
                            context, jsonObjectRequest
                        )
                    }
                }
            })
        }
    }

    /**
     * Lazily created on first access and then reused; CommandStatusWorker builds its own instance
     * instead of using this one.
     */
    companion object {
        @JvmStatic
        val instance: CommandStatusSender by lazy {
            CommandStatusSender()
        }
    }

}

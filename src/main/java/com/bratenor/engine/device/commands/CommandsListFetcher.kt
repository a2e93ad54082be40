/*
 * Fetches the list of SIM commands for this device from the backend and hands it to a callback.
 * fetchCommands reads SIM info and, only when it is present, obtains a device token. It then
 * builds a JSON body from the stored CNC value and each SIM slot, POSTs it with a bearer header,
 * and turns the JSON array reply into SimCommandResponse objects. Every outcome reaches the caller
 * through CommandsListFetcherResult from inside the token and Volley callbacks, not as a return
 * value. A 401 reply clears the cached device token instead of reporting a failure.
 */
package com.bratenor.engine.device.commands

import android.content.Context
import android.util.Log
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bratenor.data.WeFiSharedPrefsClient
import com.bratenor.engine.device.PreferencesController
import com.bratenor.engine.device.data.SimCommandResponse
import com.bratenor.engine.device.dualsim.BeDualsimCommandRequest
import com.bratenor.engine.device.dualsim.DualsimGetCommandsListRequestUrl
import com.bratenor.engine.device.simInfo.GetSimInfoUseCase
import com.bratenor.engine.device.token.DeviceTokenFetcher
import com.bratenor.net.dravaNo.ServerTalkController
import retry.TimeoutRetryPolicy
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.util.HashMap

class CommandsListFetcher {
    companion object {
        /**
         * Lazily created shared instance; the class keeps no fields, so every caller reuses this
         * one object.
         */
        @JvmStatic
        val instance: CommandsListFetcher by lazy { CommandsListFetcher() }
    }

    /**
     * Receives the outcome of fetchCommands; when SIM info is null or the server answers 401,
     * neither method is called.
     */
    interface CommandsListFetcherResult {
        fun onSuccess(commands: List<SimCommandResponse>)
        fun onFailure(failureResponse: Throwable)
    }

    /**
     * If GetSimInfoUseCase yields null, this returns without touching the token fetcher or calling
     * result.
     */
    suspend fun fetchCommands(context: Context, result: CommandsListFetcherResult) {
        val simInfo = GetSimInfoUseCase().invoke(context)
        if (simInfo != null) {
            DeviceTokenFetcher.instance
                .fetch(context, object : DeviceTokenFetcher.FetchDeviceTokenResult {
                    // Token errors are logged and forwarded unchanged, so the caller sees the
                    // original VolleyError or exception.
                    override fun onFailure(volleyError: VolleyError) {
                        Log.i("CommandsListFetcher", "general error - $volleyError")
                        volleyError.printStackTrace()
                        result.onFailure(volleyError)
                    }

                    override fun onFailure(exception: Exception) {
                        Log.i("CommandsListFetcher", "general error - $exception")
                        exception.printStackTrace()
                        result.onFailure(exception)
                    }

                    override fun onSuccess(device: DeviceTokenFetcher.DeviceToken) {
                        // A failure while building the URL is reported through onFailure and ends
                        // the attempt before any request is built.
                        val url = try {
                            DualsimGetCommandsListRequestUrl(context).asString()
                        } catch (t: Throwable) {
                            result.onFailure(t)
                            return
                        }

                        // A stored user_mdm value overrides every slot's MSISDN. For example, with
                        // nothing stored and a slot whose MSISDN is null, that field becomes an
                        // empty string.
                        val userMdm = WeFiSharedPrefsClient.getString(context, "user_mdm")

                        val gson = Gson()
                        val beDualsimCommandRequestJsonString = gson.toJson(
                            BeDualsimCommandRequest(
                                PreferencesController.getCnc(context),
                                simInfo?.cell?.slots?.map {
                                    // Each slot maps to a SimInfo, and missing values get
                                    // defaults: empty strings, ID -1 and both default flags false.
                                    // If there is no slot list, an empty list is sent.
                                    BeDualsimCommandRequest.SimInfo(
                                        it?.ICCID ?: "",
                                        it?.IMSI ?: "",
                                        it?.IMEI ?: "",
                                        userMdm ?: it?.MSISDN ?: "",
                                        it?.ID ?: -1,
                                        it?.isDefaultData ?: false,
                                        it?.isDefaultVoice ?: false
                                    )
                                } ?: emptyList()
                            )
                        )

                        // The Gson output is parsed with org.json and serialized again to form the
                        // request body; the debug log below parses it a second time.
                        val jsonRequestString = JSONObject(beDualsimCommandRequestJsonString).toString()
                        Log.d("CommandsListFetcher", "request = ${JSONObject(beDualsimCommandRequestJsonString)}")
                        val request = object :
                            JsonRequest<JSONArray>(
                                Request.Method.POST, url, jsonRequestString,
                                Response.Listener<JSONArray> { response ->
                                    result.onSuccess(Gson().fromJson(
                                        response.toString(),
                                        object : TypeToken<List<SimCommandResponse>>() {}.type
                                    ))
                                    Log.i("CommandsListFetcher", "response = $response")
                                },
                                Response.ErrorListener { error ->
                                    Log.i("CommandsListFetcher", "error ")
                                    Log.e("CommandsListFetcher", "${error.networkResponse} ")
                                    val errorText = error.toString()
                                    val statusCode = error.networkResponse?.statusCode

                                    // The URL, the error text and the HTTP status are logged; the
                                    // status is null when the error carries no network response,
                                    // such as a timeout.
                                    Log.e("CommandsListFetcher", "Failure. Url = $url.  Error = $errorText  $statusCode")
                                    // An unauthorized response invalidates the cached device token
                                    if (listOf(401).contains(error.networkResponse?.statusCode)) {
                                        DeviceTokenFetcher.instance.cleanCache(context)
                                        // Returning here skips result.onFailure, so after a 401
                                        // only the token cache changes.
                                        return@ErrorListener
                                    }
                                    // Every other error is logged again and then forwarded to the
                                    // caller.
                                    Log.i("CommandsListFetcher", "error ")
                                    Log.e("CommandsListFetcher", "${error.networkResponse} ")
                                    val errorTxt = error.toString()
                                    val stsCode = error.networkResponse?.statusCode
                                    Log.e("CommandsListFetcher", "Failure. Url = $url.  Error = $errorTxt  $stsCode")
                                    result.onFailure(error)
                                }) {
                            // Only the Authorization header is set, carrying the token from the
                            // successful fetch that started this request.
                            override fun getHeaders(): MutableMap<String, String> {
                                val headerList = HashMap<String, String>()
                                headerList["Authorization"] = "Bearer " + device.token
                                return headerList
                            }

                            // The reply bytes are decoded with Kotlin's default UTF-8 charset. A
                            // body that is not a JSON array becomes a ParseError, which Volley
                            // routes to the error listener above.
                            override fun parseNetworkResponse(response: NetworkResponse?): Response<JSONArray> {
                                return try {
                                    val jsonArray = String(
                                        response!!.data
                                    )
                                    Log.e("CommandsListFetcher", "Parsing Ok")
                                    return Response.success(
                                        JSONArray(jsonArray),
                                        HttpHeaderParser.parseCacheHeaders(
                                            response
                                        )
                                    )
                                } catch (e: UnsupportedEncodingException) {
                                    Log.e("CommandsListFetcher", "Parsing error = ${e.message}")
                                    Response.error(
                                        ParseError(
                                            e
                                        )
                                    )
                                } catch (e: JSONException) {
                                    Log.e("CommandsListFetcher", "JSONException error = ${e.message}")
                                    Response.error(
                                        ParseError(
                                            e
                                        )
                                    )
                                }
                            }
                        }
                        // Replaces Volley's default retry policy before the request is handed off.
                        request.retryPolicy = TimeoutRetryPolicy(
                            30000,
                            1
                        )
                        ServerTalkController.sendVolleyRequest(context, request)
                    }
                })
        }
    }
}

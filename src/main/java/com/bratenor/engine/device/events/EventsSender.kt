/*
 * Posts one event as JSON to the events endpoint, authorized with a device token. sendEvent
 * fetches the token first, and only in that callback builds a BackendEvent, serializes it and
 * hands a POST to ServerTalkController. Any response counts as success, including a body that
 * fails to parse, such as an empty one. On a 401 the cached token is cleared and the whole send
 * repeats once; other errors go to the caller as failures.
 */
package com.bratenor.engine.device.events

import android.content.Context
import android.util.Log

import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.bratenor.engine.device.token.DeviceTokenFetcher
import com.bratenor.net.dravaNo.ServerTalkController

import retry.TimeoutRetryPolicy


import java.net.HttpURLConnection

import org.json.JSONObject

class EventsSender {
    companion object {
        @JvmStatic
        val instance : EventsSender by lazy { EventsSender() }
    }

    /**
     * Receives the outcome; after a 401 retry, only the repeated attempt reports.
     */
    interface EventsSenderResult {
        fun onFailure(failure : Throwable)
        fun onSuccess()
    }

    fun sendEvent(context : Context, event : Event, result : EventsSenderResult) {
        sendEvent(context, event, result, false)
    }

    /**
     * tokenRefreshed is false on the first attempt and true on the repeat, so a second 401 fails
     * instead of looping.
     */
    private fun sendEvent(context : Context, event : Event, result : EventsSenderResult, tokenRefreshed : Boolean) {
        val sendEventCallback = object : DeviceTokenFetcher.FetchDeviceTokenResult {

            override fun onFailure(volleyError : VolleyError) {
                Log.e("EventsSenderResult", "volley error - $volleyError")
                volleyError.printStackTrace()
                result.onFailure(volleyError)
            }

            override fun onFailure(exception : Exception) {
                Log.e("EventsSenderResult", "general error - $exception")
                exception.printStackTrace()
                result.onFailure(exception)
            }

            override fun onSuccess(device: DeviceTokenFetcher.DeviceToken) {
                val eventsUrl = EventsUrl(context).asString()
                // The backend takes params as name/value objects, so each pair becomes an
                // EventParam; name and timestamp carry over unchanged.
                val backendEvent = BackendEvent(event.name, event.timestamp, event.params.map { EventParam(it.first, it.second) })
                // Goes through a Gson string because JsonObjectRequest takes a JSONObject body.
                val requestJsonObject = JSONObject(Gson().toJson(backendEvent))
                // method 1 is POST
                val volleyRequest = object : com.android.volley.toolbox.JsonObjectRequest(1, eventsUrl, requestJsonObject, Response.Listener<JSONObject> { response ->
                    Log.d("EventsSenderResult", "response = $response")
                    result.onSuccess()
                }, Response.ErrorListener { e ->
                    // An empty response body cannot be parsed; it still means success
                    if (e is ParseError) {
                        Log.d("EventsSenderResult", "empty")
                        result.onSuccess()
                        return@ErrorListener
                    }
                    // The token was rejected: drop the cached one and send again, once
                    if (!tokenRefreshed && listOf(HttpURLConnection.HTTP_UNAUTHORIZED).contains(e?.networkResponse?.statusCode)) {
                        DeviceTokenFetcher.instance.cleanCache(context)
                        sendEvent(context, event, result, true)
                        return@ErrorListener
                    }
                    Log.d("EventsSenderResult", "error, code = ${e?.networkResponse?.statusCode} = $e")
                    result.onFailure(e!!)
                }) {
                    override fun getHeaders(): Map<String, String> {
                        val headers = HashMap<String, String>()
                        // Uses the token given to this callback, so the repeated send carries
                        // whatever token its own fetch returns.
                        headers["Authorization"] = "Bearer ${device.token}"
                        headers["Accept"] = "application/json"
                        return headers
                    }
                }
                volleyRequest.setRetryPolicy(TimeoutRetryPolicy(30000, 1))
                ServerTalkController.sendVolleyRequest(context, volleyRequest)
            }
        }
        // Nothing is sent until this fetch reports back; a token-fetch error reaches the caller
        // through either onFailure overload above.
        DeviceTokenFetcher.instance.fetch(context, sendEventCallback)
    }
}

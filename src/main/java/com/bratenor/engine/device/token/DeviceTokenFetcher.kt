/*
 * Gets a device access token: a stored token that is not yet expired is used at once, otherwise
 * the device is registered and its id and password are posted to the token endpoint. The backend
 * path runs fetchFromBackend, then DeviceRegisterFetcher, then BackendRegisterCallback, which
 * decodes the expiry from the returned token, saves the token, and runs DeviceUpdateFetcher before
 * reporting success. A 401 from the token request or from the update clears the stored id and
 * password and restarts registration, with tryCount carried from attempt to attempt. Every outcome
 * goes to the caller's FetchDeviceTokenResult.
 */
package com.bratenor.engine.device.token

import android.content.Context
import android.util.Log
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import com.bratenor.engine.device.PreferencesController
import com.bratenor.engine.device.register.DeviceRegisterFetcher
import com.bratenor.engine.device.update.DeviceUpdateFetcher
import com.bratenor.net.dravaNo.ServerTalkController
import retry.TimeoutRetryPolicy
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class DeviceTokenFetcher {
    /**
     * Removes only the stored token, while the 401 path removes the device id and password
     * instead.
     */
    fun cleanCache(context: Context) {
        PreferencesController.removeTokenData(context)
    }
    /**
     * Callers start at tryCount 0 and each 401 restart passes one more, so with MAX_TRY_COUNT 2
     * the chain makes at most three attempts: 0 and 1 are below 2 and restart, and 2 reports
     * failure.
     */
    fun fetchFromBackend(
        context: Context,
        fetchDeviceTokenResult: FetchDeviceTokenResult,
        tryCount: Int = 0
    ) {
        Log.i("DeviceTokenFetcher", "fetch from backend")
        DeviceRegisterFetcher.instance.fetch(
            context,
            BackendRegisterCallback(context, this, fetchDeviceTokenResult, tryCount)
        )
    }

    fun fetch(context: Context, fetchDeviceTokenResult: FetchDeviceTokenResult) {
        Log.i("DeviceTokenFetcher", "fetch")
        val deviceToken = PreferencesController.getTokenData(context)
        // expireTime holds the token's exp claim in seconds, so the current millis are divided by
        // 1000; with expireTime 1000 and now 999 s the cached token is used. A token whose exp
        // could not be read is stored with 0, counts as empty, and goes to the backend.
        if (deviceToken.isNotEmpty() && deviceToken.expireTime > System.currentTimeMillis() / 1000) {
            Log.i("DeviceTokenFetcher", "use local token")
            fetchDeviceTokenResult.onSuccess(deviceToken)
            // The caller gets the cached token before the device update starts, and no result
            // object is passed to the update here.
            CoroutineScope(Dispatchers.IO).launch {
                DeviceUpdateFetcher.instance.fetch(context, deviceToken)
            }
        } else
            fetchFromBackend(context, fetchDeviceTokenResult)
    }

    /**
     * Returns whatever is stored, without checking emptiness or expiry.
     */
    suspend fun fetchSuspended(context: Context): DeviceToken {
        return PreferencesController.getTokenData(context)
    }

    /**
     * Keeps the tryCount of the attempt that created it, so both retry paths below pass tryCount +
     * 1 to the next attempt.
     */
    private class BackendRegisterCallback(
        private val context: Context,
        private val fetcher: DeviceTokenFetcher,
        private val result: FetchDeviceTokenResult,
        private val tryCount: Int
    ) :
        DeviceRegisterFetcher.FetchDeviceRegisterResult {

        private fun forwardVolleyError(
            retryCount: Int,
            context: Context,
            fetcher: DeviceTokenFetcher,
            result: FetchDeviceTokenResult,
            volleyError: VolleyError
        ) {
            Log.i("DeviceTokenFetcher", "fetch error ${volleyError.networkResponse?.statusCode}")
            // Only a 401 with a network response and a count below the limit restarts. A failure
            // without a response, or any other status, goes straight to the caller.
            when {
                ((volleyError.networkResponse != null) && (volleyError.networkResponse?.statusCode == 401) && (retryCount < MAX_TRY_COUNT)) -> {
                    PreferencesController.removeDeviceIdAndPassword(context)
                    fetcher.fetchFromBackend(context, result, retryCount + 1)
                }
                else -> {
                    return result.onFailure(volleyError)
                }
            }
        }

        override fun onSuccess(device: DeviceRegisterFetcher.DeviceRegistered) {
            val url = DeviceTokenRequestUrl(context).asString()
            val jsonRequest = JSONObject().also {
                it.put("deviceId", device.deviceId)
                it.put("password", device.password)
            }
            Log.d("DeviceTokenFetcher", "request for deviceId = ${device.deviceId}")
            val listener = Response.Listener<JSONObject> { response ->
                val fetchedToken = response.getString("access_token")
                val fetchedDeviceId = device.deviceId
                val expiration = fetcher.decodeToken(fetchedToken)
                // A missing or undecodable exp gives expireTime 0, which isEmpty treats as empty.
                val expirationLong = expiration?.exp?.toLong() ?: 0L
                val deviceToken = DeviceToken(fetchedToken, fetchedDeviceId, expirationLong)
                // The token is saved before the update runs, so it stays cached even if the update
                // fails.
                PreferencesController.saveTokenData(context, deviceToken)
                CoroutineScope(Dispatchers.IO).launch {
                    DeviceUpdateFetcher.instance.fetch(context,
                        deviceToken,
                        object : DeviceUpdateFetcher.FetchDeviceUpdateResult {
                            override fun onFailure(exception: Exception) {
                                Log.d("DeviceTokenFetcher", "DeviceUpdateFetcher - onException")
                                result.onFailure(exception)
                            }

                            override fun onFailure(volleyError: VolleyError) {
                                Log.d("DeviceTokenFetcher", "DeviceUpdateFetcher - onFailure with ${volleyError.networkResponse?.statusCode}")
                                // Same 401 retry rule as forwardVolleyError, using this attempt's
                                // tryCount.
                                when {
                                    ((volleyError.networkResponse != null) && (volleyError.networkResponse?.statusCode == 401) && (tryCount < MAX_TRY_COUNT)) -> {
                                        PreferencesController.removeDeviceIdAndPassword(context)
                                        fetcher.fetchFromBackend(context, result, tryCount + 1)
                                    }
                                    else -> {
                                        return result.onFailure(volleyError)
                                    }
                                }
                            }

                            // The caller gets the new token only after the device update succeeds.
                            override fun onSuccess() {
                                Log.d("DeviceTokenFetcher", "DeviceUpdateFetcher - onSuccess")
                                result.onSuccess(deviceToken)
                            }
                        }
                    )
                }
            }
            val errorListener = Response.ErrorListener { volleyError ->
                forwardVolleyError(tryCount, context, fetcher, result, volleyError)
            }
            val request = object : JsonObjectRequest(
                    Request.Method.POST,
                    url,
                    jsonRequest,
                    listener,
                    errorListener){}
            request.retryPolicy = TimeoutRetryPolicy(30000, 1)
            ServerTalkController.sendVolleyRequest(context, request)
        }

        /**
         * Registration failures go to the caller without the 401 retry. A Throwable that is not an
         * Exception is wrapped so it fits onFailure(Exception).
         */
        override fun onFailure(error: Throwable) {
            if (error is VolleyError) onVolleyError(error)
            else onException(error as? Exception ?: Exception(error))
        }

        private fun onVolleyError(volleyError: VolleyError) {
            Log.e(TAG, "4t volleyError - $volleyError")
            result.onFailure(volleyError)
        }

        private fun onException(exception: Exception) {
            Log.e(TAG, "4t exception - $exception")
            result.onFailure(exception)
        }
    }

    // Reads the expiration claim from the token's payload part.
    fun decodeToken(token: String): TokenExpiration? {
        // Decodes the second dot-separated segment as URL-safe Base64 JSON. A token with fewer
        // than two segments, bad Base64 or bad JSON yields null instead of throwing.
        return try {
            val chunks = token.split(".")
            val decoder = Base64.getUrlDecoder()
            val body = decoder.decode(chunks[1]).toString(Charsets.UTF_8)
            Gson().fromJson(body, TokenExpiration::class.java)
        } catch (e: Exception) {
            null
        }
    }

    interface FetchDeviceTokenResult {
        fun onFailure(volleyError: VolleyError)
        fun onFailure(exception: Exception)
        fun onSuccess(device: DeviceToken)
    }

    data class TokenExpiration(val exp: String?)

    data class DeviceToken(
        val token: String,
        val deviceId: String,
        val expireTime: Long,
    ) {
        /**
         * A zero expireTime also counts as empty, which covers tokens whose exp could not be read.
         */
        fun isEmpty(): Boolean {
            return token.isEmpty() || deviceId.isEmpty() || (expireTime == 0L)
        }

        fun isNotEmpty(): Boolean {
            return !isEmpty()
        }
    }

    companion object {
        val TAG = "DeviceTokenFetcher"
        /**
         * Limit compared against tryCount before each 401 restart.
         */
        private const val MAX_TRY_COUNT = 2
        @JvmStatic
        val instance: DeviceTokenFetcher by lazy { DeviceTokenFetcher() }
    }
}

/*
 * Gets a device id and password for this install, either from private shared preferences or by
 * registering with the server. fetch looks in the preference file first. When both keys exist, it
 * answers at once. Otherwise it POSTs JSON through the Volley queue to the URL from
 * DeviceRegisterRequestUrl, sending the server group, the platform type and a UUID derived from
 * ANDROID_ID. On a response, fetchSuccess stores the returned pair so later calls skip the
 * network, then passes it to the callback; on a Volley error, fetchFailure passes the error to
 * onFailure.
 */
package com.bratenor.engine.device.register

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import android.util.Log
import com.android.volley.VolleyError
import com.bratenor.engine.logic.EnginePrefs
import com.bratenor.engine.requests.VolleyHelper
import com.bratenor.infra.prefs.WeFiConfig
import org.json.JSONException
import org.json.JSONObject
import com.android.volley.toolbox.JsonObjectRequest
import java.util.UUID

public class DeviceRegisterFetcher {

    //===============================================================================
    // Nested Classes, Interfaces
    //===============================================================================

    interface FetchDeviceRegisterResult {
        @Throws(JSONException::class)
        fun onSuccess(device: DeviceRegistered)

        fun onFailure(error: Throwable)
    }

    data class DeviceRegistered(
        val `deviceId`: String,
        val `password`: String
    )

    //===============================================================================
    // Companion
    //===============================================================================

    companion object {
        /**
         * Created on first access; Kotlin's default lazy is synchronized, so all threads share one
         * instance.
         */
        @JvmStatic
        val instance: DeviceRegisterFetcher by lazy {
            DeviceRegisterFetcher()
        }

        private const val KEY_KEEPER = "keeper"
        private const val DEVICE_ID = "DEVICE_ID1"
        private const val PASSWORD = "PassworD1"

        /**
         * getString throws JSONException if either key is missing, in which case nothing is stored
         * and onSuccess is not reached.
         */
        fun fetchSuccess(context: Context, callback: FetchDeviceRegisterResult, response: JSONObject) {

            Log.e("DeviceRegisterFetcher", "Registration response received")
            val deviceId = response.getString("deviceId")
            val password = response.getString("password")

            val prefs: SharedPreferences = context.getSharedPreferences(KEY_KEEPER,Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putString(DEVICE_ID, deviceId)
            editor.putString(PASSWORD, password)
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a later fetch finds the pair.
            editor.apply()

            callback.onSuccess(DeviceRegistered(deviceId, password))

        }

        private fun fetchFailure(callback: FetchDeviceRegisterResult, error: VolleyError) {
            error.printStackTrace()
            callback.onFailure(error)
        }
    }

    //===============================================================================
    // Methods
    //===============================================================================

    public fun fetch(context: Context, callback: FetchDeviceRegisterResult) {

        val prefs: SharedPreferences = context.getSharedPreferences(KEY_KEEPER,Context.MODE_PRIVATE)
        val deviceId = prefs.getString(DEVICE_ID, "")
        val password = prefs.getString(PASSWORD, "")

        // contains is checked because the empty-string defaults above cannot tell a missing key
        // from a stored empty value.
        if (prefs.contains(DEVICE_ID) && prefs.contains(PASSWORD)) {

            callback.onSuccess(DeviceRegistered(deviceId?: "", password?: ""))

            return
        }

        val url = DeviceRegisterRequestUrl(context).asString()

        Log.e("DeviceRegisterFetcher", "DeviceRegisterRequestUrl = $url")

        val queue = VolleyHelper.getVolleyQueue(context)
        val androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
        // Without an EnginePrefs instance, fetch returns here without sending a request or calling
        // the callback.
        EnginePrefs.getInstance() ?: return
        val groupId = WeFiConfig.wefiConfigsList.firstOrNull { it.packageName == context.applicationContext.packageName }?.serverGroup ?: ""
        Log.e("DeviceRegisterFetcher", "Server group id is $groupId")
        val json = JSONObject()
        json.put("groupId", groupId)
        json.put("type", "android")
        // nameUUIDFromBytes gives the same UUID for the same ANDROID_ID, so repeated registrations
        // send the same value.
        json.put("deviceGenId", UUID.nameUUIDFromBytes(androidId.toByteArray()))
        val request = object : JsonObjectRequest(
            1, // POST
            url,
            json,
            { response -> fetchSuccess(context, callback, response) },
            { error -> fetchFailure(callback, error) }
        ) {}
        queue.add(request)

    }
}

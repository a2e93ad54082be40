/*
 * Sends a user-data string for one device to the backend as an authenticated PUT and reports the
 * outcome through a callback. fetch builds the device's URL with UserDataNetworkRequestUrl, wraps
 * the string in a JSON body, attaches the device token as a bearer header and hands the request to
 * ServerTalkController. The result arrives later through FetchSetUserDataResult, not as a return
 * value.
 */
package com.bratenor.engine.userdata

import android.content.Context
import android.util.Log
import app.dotsindicator.StringFormatter
import com.android.volley.toolbox.JsonObjectRequest
import com.bratenor.engine.device.token.DeviceTokenFetcher
import com.bratenor.engine.requests.VolleyHelper
import com.bratenor.infra.SingleWeFiApp
import com.bratenor.infra.prefs.WeFiConfig
import com.bratenor.net.dravaNo.ServerTalkController
import retry.TimeoutRetryPolicy
import org.json.JSONObject

class SetUserDataFetcher {

    companion object {
        @JvmStatic
        val instance: SetUserDataFetcher by lazy {
            SetUserDataFetcher()
        }
    }

    interface FetchSetUserDataResult {
        fun onSuccess()
        fun onFailure(error: Throwable)
    }

    fun fetch(userData: String, context: Context, device: DeviceTokenFetcher.DeviceToken, fetchResult: FetchSetUserDataResult) {

        val deviceUpdateFetcher = UserDataNetworkRequestUrl(context, device.deviceId)
        val controllerIP = deviceUpdateFetcher.asString()
        StringFormatter.log("DeviceUpdateFetcher = ", controllerIP, "SetUserDataFetcher")

        VolleyHelper.getVolleyQueue(context)
        var groupId = ""
        try {
            // A throw while reading the config list, or no entry for this package, leaves groupId
            // empty; it only feeds the log line below.
            groupId = WeFiConfig.wefiConfigsList.firstOrNull { it.packageName == context.applicationContext.packageName }?.serverGroup ?: ""
        } catch (_: Throwable) {}

        Log.d("SetUserDataFetcher", "Server group id is $groupId")
        // Throws before any request is built if installationTag is null.
        val installationTag = SingleWeFiApp.settingChanger().installationTag!!
        val partnerCode = if (installationTag.length == 0) SingleWeFiApp.settingChanger().wfConfidentialCnc.toString() else ""

        val jsonBODY = JSONObject()
        jsonBODY.put("userData", userData)

        val updateRequest = object: JsonObjectRequest(
            2, // PUT
            controllerIP,
            jsonBODY,
            { response ->
                Log.d("SetUserDataFetcher", "response = $response")
                // The response body is not passed on, so success means only that the request
                // completed without an error.
                fetchResult.onSuccess()
            },
            { error ->
                Log.e("SetUserDataFetcher", "error response = $error")
                error.printStackTrace()
                fetchResult.onFailure(error)
            }) {

            override fun getHeaders(): Map<String, String> {
                // The returned map replaces the request's headers, so Authorization is the only
                // header set here.
                val params: MutableMap<String, String> = HashMap()
                params["Authorization"] = "Bearer " + device.token

                return params
            }
        }

        updateRequest.setRetryPolicy(TimeoutRetryPolicy(30000, 1))
        ServerTalkController.sendVolleyRequest(context, updateRequest)
    }

}

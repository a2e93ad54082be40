/*
 * Fetches the device's dual-SIM state from the backend and stores it in preferences. fetchState
 * first obtains a device token through DeviceTokenFetcher, and only on success does it build the
 * state URL and send an authenticated GET through ServerTalkController. The Volley response goes
 * to handleSuccessResponse, which parses it into BeDeviceState and persists it along with the
 * auto-switch flag, while errors are only logged. Nothing is returned to the caller.
 */
package com.bratenor.engine.device.state

import android.content.Context
import android.util.Log
import com.android.volley.VolleyError
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import com.bratenor.engine.device.PreferencesController
import com.bratenor.engine.device.token.DeviceTokenFetcher
import com.bratenor.engine.sdk.SdkService
import com.bratenor.net.dravaNo.ServerTalkController
import org.json.JSONObject
import retry.TimeoutRetryPolicy

class CommandsStateFetcher {
    companion object {
        /**
         * One shared instance, created on first access.
         */
        @JvmStatic
        val instance: CommandsStateFetcher by lazy { CommandsStateFetcher() }
    }

    public interface CommandsListFetcherResult {
        fun onSuccess(commands: BeDeviceState)

        fun onFailure(failureResponse: Throwable)
    }

    fun fetchState(context: Context) {
        DeviceTokenFetcher.instance.fetch(context, object : DeviceTokenFetcher.FetchDeviceTokenResult {
            override fun onSuccess(device: DeviceTokenFetcher.DeviceToken) {
                var reqTxt: String
                try {
                    reqTxt = DualsimGetIdleStateRequestUrl(context).asString()
                } catch (ex: Throwable) {
                    // If the URL cannot be built, the fetch ends silently without sending a
                    // request.
                    return
                }

                Log.d("SimStatus", "request for state")

                // The method argument evaluates to 0, which is Volley's GET.
                val req = object : JsonObjectRequest(
                    1 - 1, reqTxt, null, Response.Listener { response ->
                        handleSuccessResponse(reqTxt, context, response)
                    },
                    Response.ErrorListener { error ->
                        handleErrorResponse(reqTxt, error)
                    }
                ) {
                    // Sends the fetched device token as a Bearer Authorization header.
                    override fun getHeaders(): MutableMap<String, String> {
                        val headers = HashMap<String, String>()
                        headers["Authorization"] = "Bearer " + device.token
                        return headers
                    }
                }

                val rp = TimeoutRetryPolicy(30000, 1)
                req.setRetryPolicy(rp)
                ServerTalkController.sendVolleyRequest(context, req)
            }

            // A token fetch failure is logged and ends the fetch, so no state request is sent.
            override fun onFailure(volleyError: VolleyError) {
                Log.i("CommandsStateFetcher", "http error - " + volleyError)
                volleyError.printStackTrace()
            }

            override fun onFailure(exception: Exception) {
                Log.i("CommandsStateFetcher", "general error - " + exception)
                exception.printStackTrace()
            }
        })
    }

    fun handleSuccessResponse(url: String, context: Context, response: JSONObject) {
        SdkService.LOG.i("Volleycall", "Success. Url = $url")
        SdkService.LOG.i("Volleycall", "Success. response = $response")

        val cfg = Gson()
        // Gson ignores the Moshi @Json annotations and maps by field name, which matches each
        // @Json name here.
        val state = cfg.fromJson(response.toString(), BeDeviceState::class.java)

        val pc = PreferencesController
        pc.setDualsimState(context, state)

        // When autoSwitchEnabled is null, the previously stored flag is left unchanged; otherwise
        // it is written both through PreferencesController and to CMD_COMMANDS_KEEPER under
        // AUTOSWITCH.
        if (null != state && null != state.autoSwitchEnabled) {
            val flag = state.autoSwitchEnabled ?: false
            pc.setDualsimNeedToSwitch(context, flag)
            val prefs = context.getSharedPreferences("CMD_COMMANDS_KEEPER", Context.MODE_PRIVATE)
            prefs.edit().putBoolean("AUTOSWITCH", flag).apply()
        }
    }

    private fun handleErrorResponse(url: String, volleyError: VolleyError?) {
        val error = volleyError?.toString()

        var statusCode: Int? = null
        if (null != volleyError) {
            // The status code stays null when Volley has no network response, such as on a
            // timeout.
            statusCode = volleyError.networkResponse?.statusCode
        }

        var vertical = "Url = $url.  Error = $error  $statusCode"
        SdkService.LOG.i("Volleycall", "Failure. $vertical")
    }
}

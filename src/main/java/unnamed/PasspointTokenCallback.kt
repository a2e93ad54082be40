/*
 * Continues a Passpoint profile fetch once a device token is known: it requests this device's
 * Passpoint settings from the server and routes every failure to the waiting job callback. Both
 * token-failure overloads log, print the stack trace and forward to that same callback.
 */
package unnamed

import android.content.Context
import android.util.Log
import app.di.viewmodel.CallbackDispatcher
import com.android.volley.VolleyError
import com.bratenor.engine.device.token.DeviceTokenFetcher
import com.bratenor.engine.profiles.ProfileFetchJobFetchPasspointNetworks1
import com.bratenor.engine.requests.VolleyHelper
import com.bratenor.net.dravaNo.ServerTalkController
import retry.RetryPolicy

class PasspointTokenCallback(val context: Context, val callback: ProfileFetchJobFetchPasspointNetworks1, val passpointCallback: PasspointNetworkFetcher) : DeviceTokenFetcher.FetchDeviceTokenResult {

    override fun onFailure(volleyError: VolleyError) {
        Log.e("PasspointNetworkFetcher", "general error - $volleyError")
        volleyError.printStackTrace()
        callback.onFailure(volleyError)
    }

    override fun onSuccess(device: DeviceTokenFetcher.DeviceToken) {
        val request = ProfileRequest(context)
        // The path ends with the device id, so deviceId abc gives base +
        // net/api/profileSettings/passpoint/abc.
        request.endPoint = request.base + "net/api/profileSettings/passpoint/" + device.deviceId
        val endPoint = request.endPoint

        VolleyHelper.getVolleyQueue(context)
        // Errors come back through ResponseCallback kind 0. It receives the same fetcher and job
        // callback so it can refetch or finish the job.
        ServerTalkController.sendVolleyRequest(
                context,
                AuthorizedRequest(
                        endPoint,
                        device,
                        CallbackDispatcher(10, context, callback),
                        ResponseCallback(context, passpointCallback, callback, endPoint, 0)
                ).apply {
                    setRetryPolicy(RetryPolicy(30000, 1))
                }
        )
    }

    override fun onFailure(exception: Exception) {
        Log.e("PasspointNetworkFetcher", "general error - $exception")
        exception.printStackTrace()
        callback.onFailure(exception)
    }

}

/*
 * Stores the MDM value the client passes under the "user_mdm" preference, then asks for a device
 * token and, once one arrives, sends the device update with it on an IO coroutine. The value is
 * written before the token request starts, so it is stored even when the token or the update
 * fails. Neither failure is retried here; both are only logged.
 */
package com.bratenor.engine.sdk.callback

import android.util.Log
import com.android.volley.VolleyError
import com.bratenor.data.WeFiSharedPrefsClient
import com.bratenor.engine.device.token.DeviceTokenFetcher
import com.bratenor.engine.device.update.DeviceUpdateFetcher
import com.bratenor.engine.sdk.SdkClient
import com.bratenor.engine.sdk.SdkEventsHandler
import com.bratenor.engine.sdk.action.SdkDirectRunnable
import com.bratenor.infra.SingleWeFiApp
import com.bratenor.sdk.common.WeFiSdkClientIdentity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Stores the MDM number the client gave ("user_mdm", which the device update, the SIM commands and
 * their status reports send in place of each slot's MSISDN) and sends the device update again.
 */
class SetUserMdmRunnable(clntId: WeFiSdkClientIdentity, clntsColl: SdkEventsHandler, private val mdm: String) :
    SdkDirectRunnable(clntId, clntsColl) {

    /**
     * activate does not wait for the token or the update: it returns once the token request is
     * made, and the update runs later from the success callback.
     */
    override fun activate(clnt: SdkClient, clntId: WeFiSdkClientIdentity) {
        val context = SingleWeFiApp.getInstance().App()
        WeFiSharedPrefsClient.putString(context, "user_mdm", mdm)
        DeviceTokenFetcher.instance.fetch(context, object : DeviceTokenFetcher.FetchDeviceTokenResult {
            override fun onSuccess(device: DeviceTokenFetcher.DeviceToken) {
                // A new scope that nothing keeps or cancels; the update runs on an IO thread
                // rather than on the thread that delivered the token.
                CoroutineScope(Dispatchers.IO).launch {
                    DeviceUpdateFetcher.instance.fetch(context, device)
                }
            }

            // Both failure kinds only log. The stored MDM stays in place and no update is sent.
            override fun onFailure(volleyError: VolleyError) {
                Log.e("SetUserMdmRunnable", "Unable to get Token")
            }

            override fun onFailure(exception: Exception) {
                Log.e("SetUserMdmRunnable", "Unable to get Token")
            }
        })
    }

    override fun nullCallbackAllowed(): Boolean {
        return false
    }
}

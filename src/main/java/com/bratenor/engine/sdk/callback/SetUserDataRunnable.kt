/*
 * Uploads user-supplied data in two chained asynchronous steps. First it fetches a device token,
 * then it passes that token, the data and the application context to the user-data fetcher. A
 * profile fetch job is scheduled only after the upload succeeds. Each failure in either step is
 * only logged, and the chain stops there without a retry.
 */
package com.bratenor.engine.sdk.callback

import android.content.Context
import android.util.Log
import com.android.volley.VolleyError
import com.bratenor.engine.device.token.DeviceTokenFetcher
import com.bratenor.engine.profiles.ProfileFetchJob
import com.bratenor.engine.sdk.SdkClient
import com.bratenor.engine.sdk.SdkEventsHandler
import com.bratenor.engine.sdk.action.SdkDirectRunnable
import com.bratenor.engine.userdata.SetUserDataFetcher
import com.bratenor.infra.SingleWeFiApp
import com.bratenor.sdk.common.WeFiSdkClientIdentity

class SetUserDataRunnable (clntId: WeFiSdkClientIdentity, clntsColl: SdkEventsHandler, private val userData : String) :
    SdkDirectRunnable(clntId, clntsColl) {

    override fun activate(clnt: SdkClient, clntId: WeFiSdkClientIdentity) {
        val context = SingleWeFiApp.getInstance().App()
        val deviceTokenFetcher = DeviceTokenFetcher.instance
        deviceTokenFetcher.fetch(context, object : DeviceTokenFetcher.FetchDeviceTokenResult {
            override fun onSuccess(device: DeviceTokenFetcher.DeviceToken) {
                // This runs inside the token callback because the user-data request needs the
                // device token that was just fetched.
                val setUserDataFetcher = SetUserDataFetcher.instance
                setUserDataFetcher.fetch(
                    userData,
                    context,
                    device,
                    object : SetUserDataFetcher.FetchSetUserDataResult {
                        override fun onFailure(t: Throwable) {
                            Log.e("SetUserDataRunnable", "Unable to send user data")
                        }
                        override fun onSuccess() {
                            val ctx : Context = SingleWeFiApp.getInstance().App()
                            // Profile fetching is rescheduled only on a successful upload.
                            ProfileFetchJob.scheduleJob(ctx, true)
                            Log.e("SetUserDataRunnable", "User data was sent")
                        }
                    })
            }

            // A token failure can arrive either as a Volley error or as a general exception, and
            // both cases are handled the same way.
            override fun onFailure(volleyError: VolleyError) {
                Log.e("SetUserDataRunnable", "Unable to get Token")
            }

            override fun onFailure(exception: Exception) {
                Log.e("SetUserDataRunnable", "Unable to get Token")
            }
        })
    }

    override fun nullCallbackAllowed(): Boolean {
        return false
    }
    companion object {
        const val STORE_PREF_NAME = "AES_STORE_PREFS"
        const val AES_SECRET = "AES_SECRET"
    }
}

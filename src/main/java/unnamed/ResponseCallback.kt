/*
 * Serves two unrelated callbacks from one class whose constructor fields are untyped and cast
 * separately on each path. onCancel treats them as a view, a controller, animation info and an
 * operation. onErrorResponse treats them as a context, a fetcher, a result callback and a request
 * URL. For errors, kind chooses the fetcher family: 0 is Passpoint, 2 is beacon, 3 is OpenRoaming
 * and any other value is premium network. Arguments that do not match the kind fail with
 * ClassCastException.
 */
package unnamed

import android.content.Context
import android.util.Log
import android.view.View
import androidx.fragment.app.Y
import androidx.fragment.app.k_2
import androidx.fragment.app.x0_2
import com.android.volley.VolleyError
import com.bratenor.engine.beakon.BeakonSender
import com.bratenor.engine.beakon.BeakonSenderSendBeakon1
import com.bratenor.engine.device.PreferencesController
import com.bratenor.engine.device.token.DeviceTokenFetcher
import com.bratenor.engine.openroaming.OpenRoamingNetworkFetcher
import com.bratenor.engine.openroaming.OpenRoamingNetworkFetcherFetchOpenRoaming1
import com.bratenor.engine.premiumnetwork.PremiumNetworkFetcher
import com.bratenor.engine.premiumnetwork.PremiumNetworkFetcherFetchPremNetwork1
import com.bratenor.engine.profiles.ProfileFetchJobFetchPasspointNetworks1
import java.net.HttpURLConnection

// kind selects which request this error callback belongs to
class ResponseCallback(val context: Any?, val owner: Any?, val extra: Any?, val url: Any?, val kind: Int) : g1.j, M.c_2 {

    override fun onCancel() {
        val endViewTransitionCallback = context as View
        val controller = owner as k_2
        val animationInfo = extra as androidx.fragment.app.f_2
        val operation = url as x0_2
        endViewTransitionCallback.clearAnimation()
        controller.a.endViewTransition(endViewTransitionCallback)
        animationInfo.a()
        if (Y.H(2)) {
            Log.v("FragmentManager", "Animation from operation $operation has been cancelled.")
        }
    }


    override fun onErrorResponse(error: VolleyError?) {
        when (kind) {
            2 -> {
                BeakonSenderSendBeakon1.onVolleyFailure(context as Context, owner as BeakonSender, extra as BeakonSender.Beakon, url as String, error)
            }
            0 -> {
                val appContext = context as Context
                val fetcher = owner as PasspointNetworkFetcher
                val callback = extra as ProfileFetchJobFetchPasspointNetworks1
                val requestUrl = url as String
                // A null error or a missing network response gives a null code, which matches
                // neither check and reaches the last branch, where error!! throws if error itself
                // was null.
                val statusCode = error?.networkResponse?.a

                if (statusCode in listOf(HttpURLConnection.HTTP_UNAUTHORIZED)) {
                    // The token was rejected: drop the cached one and fetch again
                    DeviceTokenFetcher.getInstance().cleanCache(appContext)
                    // The same job callback is passed on, so the new attempt finishes the original
                    // job.
                    fetcher.fetch(appContext, callback)
                } else if (statusCode in listOf(HttpURLConnection.HTTP_FORBIDDEN)) {
                    // A 403 counts as having no Passpoint networks: an empty JSON array is saved
                    // as the profile, and the callback gets an empty list instead of a failure.
                    PreferencesController.saveProfile(appContext, PreferencesController.ProfilesType.Passpoint, "[]")
                    callback.onSuccess(emptyList())
                } else {
                    Log.e("PasspointNetworkFetcher", "error ")
                    Log.e("Volleycall", "Failure. Url = " + requestUrl + ".  Error = " + error?.toString() + "  " + error?.networkResponse?.a)
                    callback.onFailure(error!!)
                }
            }
            3 -> {
                OpenRoamingNetworkFetcherFetchOpenRoaming1.onVolleyFailure(context as Context, owner as OpenRoamingNetworkFetcher, extra as OpenRoamingNetworkFetcher.OpenRoamingResult, url as String, error)
            }
            else -> {
                // Kind 1 and any other unlisted value land here.
                PremiumNetworkFetcherFetchPremNetwork1.onVolleyFailure(context as Context, owner as PremiumNetworkFetcher, extra as PremiumNetworkFetcher.PremNetResult, url as String, error)
            }
        }
    }
}

/*
 * Background WorkManager job that pauses, initialises the engine, fetches premium network entries
 * and installs each one as a Wi-Fi network suggestion built through C8021xAP. doWork runs the
 * steps in order. doCall wraps the fetcher's callback in suspendCoroutine, so the job waits until
 * onFailure or onSuccess resumes it. On success the install time is stored under
 * PREMIUM_UPDATE_DATE in the "profiles_date" preferences, which OpenRoamingWorker also writes
 * under its own key.
 */
package com.bratenor.engine.profiles

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.bratenor.engine.logic.SingleServiceContext
import com.bratenor.engine.premiumnetwork.BePremiumNetwork
import com.bratenor.engine.premiumnetwork.PremiumNetworkFetcher
import com.bratenor.infra.SingleWeFiApp
import com.bratenor.test8021x.C8021xAP
import kotlinx.coroutines.delay
import java.util.Calendar
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class PremiumNetworkWorker(val context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams)
{
    suspend fun doCall()
    {
        suspendCoroutine<Unit?> { cont ->

            val premiumNetworkFetcher = PremiumNetworkFetcher.instance

            premiumNetworkFetcher.fetchPremNetwork(context, object : PremiumNetworkFetcher.PremNetResult
            {
                override fun onFailure(t: Throwable)
                {
                Log.e("PremiumNetworkWorker", "error")
                Log.e("PremiumNetworkWorker", "t = ${t.message}")

                cont.resume(Unit)
                }

                override fun onSuccess(premnetworks: List<BePremiumNetwork>)
                {
                    Log.e("PremiumNetworkWorker", "received")

                    for(premiumNetwork in premnetworks)
                    {
                        Log.e("PremiumNetworkFetcher", "install " + premiumNetwork.ssid)

                        // Missing string fields become empty strings, and a missing realm becomes
                        // a one-element list holding an empty string. A null priority falls back
                        // to 10, so an entry with only an ssid still yields an AP.
                        val AP = C8021xAP(
                            premiumNetwork.ssid ?: "",
                            premiumNetwork.identity ?: "",
                            premiumNetwork.password ?: "",
                            premiumNetwork.encryptionType ?: "",
                            premiumNetwork.domainSuffixMatch ?: "",
                            premiumNetwork.anonymousIdentity ?: "",
                            listOf(premiumNetwork.realm ?: ""),
                            caCertificateString = premiumNetwork.caCert ?: "",
                            priority = premiumNetwork.priority ?: 10,
                        )

                        // The suggestion is added only on Android Q (API 29) and above, with one
                        // addNetworkSuggestions call per network.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {


                            val suggestion = AP.suggestionNewFormat()
                            val wifiManager: WifiManager = context.getApplicationContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
                            wifiManager.addNetworkSuggestions(listOf(suggestion))
                        }
                    }

                    val pref = context.getSharedPreferences("profiles_date", Context.MODE_PRIVATE)
                    pref.edit().putLong("PREMIUM_UPDATE_DATE", Calendar.getInstance().timeInMillis).apply()

                    cont.resume(Unit)
                }
            })
        }
    }

    override suspend fun doWork(): Result
    {
        // wait before initialising the engine
        delay(10000)

        SingleWeFiApp.init(context.getApplicationContext(), SingleServiceContext(true))

        // Together with the first delay, the fetch starts at least 15 seconds (10000 + 5000 ms)
        // after the work begins.
        delay(5000)

        doCall()

        // Returned whether or not the fetch succeeded, so WorkManager does not retry a failed
        // fetch.
        return Result.success()
    }
}

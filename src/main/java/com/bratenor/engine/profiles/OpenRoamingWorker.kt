/*
 * Background WorkManager job that pauses, initialises the engine, then fetches OpenRoaming network
 * entries and gives each to the Wi-Fi system as a network suggestion. doWork runs the steps in
 * order. doCall turns the fetcher's callback into a suspending call, so doWork returns only after
 * onFailure or onSuccess resumes it. A successful fetch also records its time in the shared
 * "profiles_date" preferences.
 */
package com.bratenor.engine.profiles

import android.content.Context
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import suggestions.OpenRoamingSuggestionFactory
import com.bratenor.engine.logic.SingleServiceContext
import com.bratenor.engine.openroaming.BeOpenRoaming
import com.bratenor.engine.openroaming.OpenRoamingNetworkFetcher
import com.bratenor.infra.SingleWeFiApp
import kotlinx.coroutines.delay
import java.util.Calendar
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class OpenRoamingWorker(val context: Context, workerParams: WorkerParameters): CoroutineWorker(context, workerParams)
{
    suspend fun doCall()
    {
        // Suspends until one of the two callbacks calls cont.resume; each callback resumes exactly
        // once, and the resumed value is discarded.
        suspendCoroutine<Unit?> { cont ->

            val openRoamingNetworkFetcher = OpenRoamingNetworkFetcher.instance

            openRoamingNetworkFetcher.fetchPremNetwork(context, object : OpenRoamingNetworkFetcher.OpenRoamingResult
            {
                override fun onFailure(ignored: Throwable?)
                {
                    Log.e("OpenRoamingWorker", "failure")
                    cont.resume(Unit)
                }

                override fun onSuccess(openRoamingList: List<BeOpenRoaming>)
                {
                    Log.e("OpenRoamingWorker", "received")

                    for(openroamingnetwork: BeOpenRoaming in openRoamingList)
                    {
                        val openRoamingSuggestion: WifiNetworkSuggestion
                        // Suggestions are built and added only on Android R (API 30) and above. On
                        // older devices the loop adds nothing, but the update time below is still
                        // written.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                        {
                            openRoamingSuggestion = OpenRoamingSuggestionFactory.toSuggestion(openroamingnetwork, true)
                            val wifiManager: WifiManager = context.getApplicationContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
                            wifiManager.addNetworkSuggestions(listOf(openRoamingSuggestion))
                        }
                    }

                    // Written only on the success path, so a failed fetch leaves the previous
                    // OPEN_ROAMING_UPDATE_DATE unchanged.
                    val pref = context.getSharedPreferences("profiles_date", Context.MODE_PRIVATE)
                    pref.edit().putLong("OPEN_ROAMING_UPDATE_DATE", Calendar.getInstance().timeInMillis).apply()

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

        delay(5000)

        doCall()

        // Reports success even when the fetch failed, so WorkManager does not retry this run.
        return Result.success()
    }
}

/*
 * Runs as a JobScheduler job that fetches profiles, OpenRoaming networks and premium networks, and
 * adds the networks as Wi-Fi network suggestions. onStartJob runs fetchAndAddProfiles (skipped
 * when the package name is the partner app's), then fetchOpenRoaming, whose success and failure
 * callbacks both go on to fetchPremiumNetworks. The job then queues its own next run. Every
 * schedule request goes through scheduleJob, which posts doSchedule to the main looper 10 s later.
 * doSchedule cancels and replaces the single pending job, and uses the shared callTime to drop
 * unforced requests that come within 500 ms of the last accepted one.
 */
package com.bratenor.engine.profiles

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import com.bratenor.core.CoreFactory
import com.bratenor.engine.openroaming.BeOpenRoaming
import com.bratenor.engine.openroaming.OpenRoamingNetworkFetcher
import com.bratenor.engine.premiumnetwork.BePremiumNetwork
import com.bratenor.engine.premiumnetwork.PremiumNetworkFetcher
import com.bratenor.engine.profiles.partitions.PartitionsFetcher
import com.bratenor.engine.profiles.result.ProfilesFailureReason
import com.bratenor.engine.profiles.result.ProfilesFailureResponse
import com.bratenor.engine.profiles.result.ProfilesResult
import com.bratenor.engine.profiles.result.ProfilesResultComponent
import com.bratenor.engine.profiles.result.ProfilesSuccessResponse
import com.bratenor.infra.os.factories.OsObjects
import com.bratenor.test8021x.C8021xAP
import com.bratenor.util.infra.log.LogSection
import com.bratenor.util.infra.log.LoggerWrapper
import suggestions.OpenRoamingSuggestionFactory
import java.util.Calendar

class ProfileFetchJob : JobService() {

    /**
     * Keeps the periodic chain going: the next run is queued on both the normal path and the
     * exception path.
     */
    override fun onStartJob(jobParameters: JobParameters?): Boolean {

        LOG.i("PartitionListRequestor - Job Started")

        try {
            var cnc : Long = CoreFactory.GetCnc()
            var temp = jobParameters?.extras?.get("jobtype")
            android.util.Log.d(TAG, "Job Started - " + temp + " - cnc = " + cnc)

            // Unforced, so doSchedule drops it if another schedule was accepted under 500 ms
            // earlier; the forced call below replaces whatever it queued.
            rescheduleJob(this, forced = false, period = jobPeriod)

            // Profiles are not fetched when running inside the partner app
            if (packageName != "com.example.partnerapp") fetchAndAddProfiles(this)
            // Runs in every package; the premium fetch is started from its callbacks, not from
            // here.
            fetchOpenRoaming(this)

            // Forced, so it always runs. doSchedule cancels job id 2 first, which leaves one
            // pending run about 10 s + 60 s out.
            rescheduleJob(this, forced = true, period = jobPeriod)

            LOG.i("PartitionListRequestor - Rescheduling")

            android.util.Log.d(TAG, "Rescheduling")
        }
        catch (e : Exception) {
            android.util.Log.d(TAG, "PartitionListRequestor - Job Start Failed - " + jobParameters?.extras?.get("jobtype") + " - cnc =  error = " + e.message + " ")
            // Any exception from the fetches still queues the next run, so one failure does not
            // end the periodic chain.
            rescheduleJob(this, forced = true, period = jobPeriod)

        }

        // False tells the system no work is still running, so this run counts as finished when the
        // method returns.
        return false
    }

    override fun onStopJob(jobParameters: JobParameters?): Boolean {
        // True asks the system to reschedule this job if it is stopped before finishing.
        return true
    }


    companion object {
        private val TAG = "Partitions"
        internal val LOG = LoggerWrapper.getLogger(LogSection.WiFi)


        /**
         * A single id for the delayed run: cancel and schedule both use it, so at most one run of
         * this job stays queued.
         */
        private const val jobIdDelayed = 2
        /**
         * 60 * 1000 = 60,000 ms, the minimum delay between runs when the caller gives no period.
         */
        const val jobPeriod = 60 * 1000L



        /**
         * Time of the last accepted doSchedule. It is only read and written inside doSchedule,
         * which runs only from the main-looper post in scheduleJob.
         */
        private var callTime : Long = 0

        private fun doSchedule(context: Context, force: Boolean = true, period : Long = 1) {

            var handler =  android.os.Handler()
            handler.postDelayed({}, 1000)

            try {
                LOG.i("Partitions scheduleJob - period = " + period)

                // Example: a request accepted at t=1000 sets callTime; an unforced request at
                // t=1300 (300 ≤ 500) is dropped; one at t=1600 (600 > 500) proceeds.
                if (System.currentTimeMillis() - callTime > 500 || force) {

                    callTime = System.currentTimeMillis()

                    LOG.i("Partitions scheduleJob")

                    val jobScheduler =
                        context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

                    // Cancels the queued run of this job only (the watchdog's job stays).
                    jobScheduler.cancel(jobIdDelayed)

                    // With a period of zero or less, the method only cancels the pending run and
                    // queues nothing.
                    if (period > 0) {
                        LOG.i("Partitions scheduling delayed job")
                        android.util.Log.d(TAG, "scheduling delayed job")

                        val bundle = PersistableBundle()
                        bundle.putString("jobtype", "delayed")

                        val builder = JobInfo.Builder(
                            jobIdDelayed,  // JobService that will be called
                            ComponentName(context.packageName, ProfileFetchJob::class.java.name)
                        )

                        // Minimum latency, not an exact time: the job may start later. Any network
                        // satisfies it, and persisting it keeps the job across reboots, which
                        // needs the boot-completed permission.
                        builder.setMinimumLatency(period)
                            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                            .setExtras(bundle)
                            .setPersisted(true)

                        // The result is RESULT_SUCCESS or RESULT_FAILURE and is only logged; a
                        // failure is not retried.
                        val result = jobScheduler.schedule(builder.build())

                        LOG.i("Partitions scheduleJob result = " + result)

                        android.util.Log.d(TAG, "scheduleJob result = " + result)
                    }

                } else {
                    LOG.i("Partitions scheduleJob - too soon - not sent")
                }
            } catch (e: java.lang.Exception) {
                // Scheduling errors are only logged, so a failure here leaves no run queued.
                LOG.i("Partitions scheduleJob failed. Message = " + e.message)
            }
        }

        fun fetchAndAddProfiles(context : Context) : Boolean {
            val osFactory = OsObjects.factory()
            // Uses the last known fix from the provider named "GOOGLE_API". With no fix, the
            // request goes out with 0.0/0.0 and the fixed accuracy of 4.0.
            val location = osFactory.locationManager().getLastKnownLocation("GOOGLE_API")
            val partitionLocation = PartitionsFetcher.PartitionRequestLocation(latitude = location?.latitude ?: 0.0,
                longitude = location?.longitude ?: 0.0, accuracy = 4.0F)

            val retVal = PartitionListRequestor.instance.fetchAndAddProfiles(context, null, partitionLocation, object : ProfilesResult {
                override fun onFailure(profilesFailureResponse: ProfilesFailureResponse) {
                    when (profilesFailureResponse.component)
                    {
                        ProfilesResultComponent.Authorisation -> {
                            // Only an Authorisation failure with ZeroCNC triggers a forced
                            // reschedule, with the default 60 s period; every other failure is
                            // ignored.
                            if (profilesFailureResponse.failureReason == ProfilesFailureReason.ZeroCNC) {
                                LOG.i("Partitions - CNC is 0. Rescheduling")
                                rescheduleJob(context, true)
                            }
                        }
                        else -> {
                        }
                    }
                }
                override fun onSuccess(profilesSuccessResponse: ProfilesSuccessResponse) {
                    LOG.i("Partitions job finished. Removed: " +
                            profilesSuccessResponse.profilesRemoved.map { it.name } +
                            ". Added: " +
                            profilesSuccessResponse.profilesAdded.map { it.name })
                }
            })
            return retVal
        }

        /**
         * Adds each received entry as a suggestion only on API 30 (R) or later; on older versions
         * the list is ignored, but the update time is still stored.
         */
        fun fetchOpenRoaming(context : Context) {
            OpenRoamingNetworkFetcher.instance.fetchPremNetwork(context, object : OpenRoamingNetworkFetcher.OpenRoamingResult {
                override fun onSuccess(openRoamingList: List<BeOpenRoaming>) {
                    android.util.Log.e("OpenRoamingWorker", "received")
                    for (guidebeOpenRoaming in openRoamingList) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            val suggestion = OpenRoamingSuggestionFactory.toSuggestion(guidebeOpenRoaming, true)
                            val wifiManager = context.applicationContext.getSystemService(
                                Context.WIFI_SERVICE) as WifiManager
                            // Each network is added in its own call, and the returned status code
                            // is ignored.
                            wifiManager.addNetworkSuggestions(listOf(suggestion))
                        }
                    }

                    val prefs = context.getSharedPreferences("profiles_date",Context.MODE_PRIVATE)
                    // Written on every success, even when the list is empty or nothing was added;
                    // apply() saves to disk asynchronously.
                    prefs.edit().putLong("OPEN_ROAMING_UPDATE_DATE",Calendar.getInstance().getTimeInMillis()).apply()

                    if (context.packageName != "com.example.partnerapp") fetchPremiumNetworks(context)

                }

                override fun onFailure(ignored: Throwable?) {
                    ignored?.printStackTrace()

                    // Premium networks are fetched after an OpenRoaming failure as well, except in
                    // the partner package.
                    if (context.packageName != "com.example.partnerapp") fetchPremiumNetworks(context)

                    android.util.Log.e("OpenRoamingWorker", "failure = " + ignored?.message)
                }
            })
        }

        fun fetchPremiumNetworks(context : Context) {
            PremiumNetworkFetcher.instance.fetchPremNetwork(context, object : PremiumNetworkFetcher.PremNetResult {
                override fun onSuccess(premnetworks: List<BePremiumNetwork>) {
                    android.util.Log.e("PremiumNetworkWorker", "received")
                    for (premnetwork in premnetworks) {
                        android.util.Log.e("PremiumNetworkFetcher", "install " + premnetwork.ssid)

                        // Null fields become empty strings and priority defaults to 10; the realm
                        // becomes a one-element list, which holds "" when the realm is null.
                        val ap = C8021xAP(
                            ssid = premnetwork.ssid ?: "",
                            identity = premnetwork.identity ?: "",
                            password = premnetwork.password ?: "",
                            encryptionType = premnetwork.encryptionType ?: "",
                            domainSuffixMatch = premnetwork.domainSuffixMatch ?: "",
                            anonymousIdentity = premnetwork.anonymousIdentity ?: "",
                            naiRealmNames = listOf(premnetwork.realm ?: ""),
                            caCertificateString = premnetwork.caCert ?: "",
                            priority = premnetwork.priority ?: 10
                        )

                         // Suggestions are added only on API 29 (Q) or later; below that the
                         // networks are skipped, but PREMIUM_UPDATE_DATE is still written.
                         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            val suggestion = ap.suggestionNewFormat()
                            val wifiManager = context.applicationContext.getSystemService(
                                Context.WIFI_SERVICE
                            ) as WifiManager
                            wifiManager.addNetworkSuggestions(listOf(suggestion))
                        }
                    }

                    val prefs = context.getSharedPreferences("profiles_date",Context.MODE_PRIVATE)
                    prefs.edit().putLong("PREMIUM_UPDATE_DATE",Calendar.getInstance().getTimeInMillis()).apply()

                }

                override fun onFailure(t: Throwable) {
                    // Failures are only logged; PREMIUM_UPDATE_DATE is not written, so it keeps
                    // the time of the last success.
                    android.util.Log.e("PremiumNetworkWorker", "error")
                    android.util.Log.e("PremiumNetworkWorker", "t = " + t.message)
                }
            })
        }

        /**
         * Asks the requestor to remove fetched profiles; both outcomes are ignored.
         */
        fun removeFetchedProfiles(context : Context) {
            PartitionListRequestor.instance.removeFetchedProfiles(context, object :
                ProfilesResult {
                override fun onFailure(profilesFailureResponse: ProfilesFailureResponse) {
                }
                override fun onSuccess(profilesSuccessResponse: ProfilesSuccessResponse) {
                }
            })
        }

        /**
         * Its defaults (unforced, 60 s period) differ from scheduleJob's (forced, 1 ms period).
         */
        fun rescheduleJob(context: Context, forced: Boolean = false, period : Long = jobPeriod) {
            android.util.Log.d(TAG, "rescheduleJob")
            scheduleJob(context, forced, period)
        }

        @JvmOverloads
        fun scheduleJob(context: Context, forced: Boolean = true, period : Long = 1) {
            android.util.Log.d(TAG, "scheduling scheduler")
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.postDelayed(
                {
                    doSchedule(context, forced, period)
                }, 10000
            )
        }
    }
}

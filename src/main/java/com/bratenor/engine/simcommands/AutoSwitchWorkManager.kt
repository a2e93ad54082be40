/*
 * Runs as a background WorkManager job that watches internet reachability on a multi-SIM device,
 * posts the SIM state over HTTP and moves the default data SIM when the connection stays down.
 * `schedule` or `scheduleCancelled` enqueues one unique job under WORK_TAG, guarded by the shared
 * `scheduled` flag. `doWork` checks the auto-switch setting unless `forced` is set, then probes
 * the internet up to three times. On success it posts state through `sendNewState`, reapplies the
 * saved dual-SIM state through `setIdleStateIfNeeded` and re-enqueues itself 20 minutes out.
 * Otherwise it switches data to another slot, waits, rechecks and re-enqueues the same way.
 */
package com.bratenor.engine.simcommands

import android.content.Context
import android.database.sqlite.SQLiteReadOnlyDatabaseException
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import com.bratenor.data.WeFiSharedPrefsClient
import com.bratenor.engine.device.PreferencesController
import com.bratenor.engine.device.commands.AutoSimChangeRequest
import com.bratenor.engine.device.commands.DualsimAutosimChangeRequestUrl
import com.bratenor.engine.device.commands.SimCommandsUseCase
import com.bratenor.engine.device.data.SimCommandResponse
import com.bratenor.engine.device.dualsim.BeDualsimCommandRequest
import com.bratenor.engine.device.dualsim.NetworkMonitoringUtil
import com.bratenor.engine.device.simInfo.GetSimInfoUseCase
import com.bratenor.engine.device.simaction.SendSimActionUseCase
import com.bratenor.engine.device.token.DeviceTokenFetcher
import com.bratenor.engine.requests.VolleyHelper
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import org.json.JSONObject

/**
 * Each run that reaches the multi-SIM branch queues a delayed successor, so the job repeats every
 * 20 minutes until a run finds auto-switch disabled, no SIM info, or fewer than two slots.
 */
class AutoSwitchWorkManager(val context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    companion object {
        /**
         * When true, `doWork` skips the auto-switch setting check and instead writes
         * AUTOSWITCH=true into the CMD_COMMANDS_KEEPER preferences before continuing.
         */
        var forced = false
        const val WORK_TAG = "AutoSwitchWorkManager"
        /**
         * Set by both schedule functions and reset to false only when a run finds auto-switch
         * disabled. After any other outcome, later schedule calls in the same process return
         * early.
         */
        @Volatile
        var scheduled = false

        /**
         * 30 seconds between failed internet checks. Three failures therefore wait about 90
         * seconds in total before the SIM switch, since the delay also follows the third attempt.
         */
        private const val DELAY_BETWEEN_REQUESTS: Long = 30000L

        private fun logResponse(response: JSONObject?) {
            Log.i("SimCommand", "response = $response")
        }

        /**
         * A 401 clears the cached device token so the next fetch obtains a fresh one, and nothing
         * is logged. Every other status only logs.
         */
        private fun handleSendError(manager: AutoSwitchWorkManager, url: String, e: VolleyError?) {
            val codeToIgnore = listOf(401)
            val errorCode = e?.networkResponse?.statusCode
            if (codeToIgnore.contains(errorCode)) {
                DeviceTokenFetcher.instance.cleanCache(manager.context)
                return
            }
            val code = e?.networkResponse?.statusCode
            Log.i("SimCommand", "error " + code)
            Log.e("SimCommand", e!!.networkResponse?.toString() + " ")
            Log.e(
                "SimCommand",
                "Failure. Url = $url.  Error = $e  " + e.networkResponse?.statusCode
            )
        }

        /**
         * KEEP leaves any pending or running job under WORK_TAG in place and drops the new
         * request.
         */
        @Synchronized
        fun schedule(context: Context) {
            if (scheduled) {
                return
            }
            scheduled = true
            Log.i("SimCommand", "check if not scheduled")
            val manager = WorkManager.getInstance(context)
            val request = OneTimeWorkRequest.Builder(AutoSwitchWorkManager::class.java)
                .addTag(WORK_TAG)
                .build()
            manager.enqueueUniqueWork(WORK_TAG, ExistingWorkPolicy.KEEP, request)
        }

        /**
         * Like `schedule` but with REPLACE, which cancels any existing job under WORK_TAG. It
         * still returns early while `scheduled` is true, so the replacement only happens when the
         * flag is false.
         */
        @Synchronized
        fun scheduleCancelled(context: Context) {
            if (scheduled) {
                return
            }
            scheduled = true

            Log.i("SimCommand", "check if not scheduled")
            val manager = WorkManager.getInstance(context)
            val request = OneTimeWorkRequest.Builder(AutoSwitchWorkManager::class.java)
                .addTag(WORK_TAG)
                .build()
            manager.enqueueUniqueWork(WORK_TAG, ExistingWorkPolicy.REPLACE, request)
        }

    }

    /**
     * Uses DNS resolution of a fixed host as the reachability test. The InetAddress string form is
     * never empty, so the result is true whenever resolution succeeds and false when it throws.
     */
    private fun isInternetAvailable(): Boolean {
        var result = false
        try {
            result = InetAddress.getByName("google.com").toString() != ""
        } catch (e: Exception) {
            // an unresolvable host counts as no internet
        }
        Log.i("SimCommand", "internet check, internet is $result")
        return result
    }

    /**
     * Returns silently when SIM info is missing or the URL cannot be built. `queue.add` is
     * asynchronous, so this returns before any response, and the outcome reaches only the log and
     * token-cache callbacks.
     */
    private suspend fun sendNewState() {
        val simInfo = GetSimInfoUseCase().invoke(context) ?: return
        val token = DeviceTokenFetcher.instance.fetchSuspended(context)
        Log.i("SimCommand", "preparing for sending status")
        val sourceDevice = try {
            DualsimAutosimChangeRequestUrl(
                context
            ).asString()
        } catch (e: Throwable) {
            return
        }
        val queue = VolleyHelper.getVolleyQueue(context)
        val userMdm = WeFiSharedPrefsClient.getString(context, "user_mdm")
        // Null slot fields become "", -1 or false. A non-null user_mdm preference replaces every
        // slot's MSISDN. For example, a slot with ID 2 and null ICCID yields SimInfo("", IMSI,
        // IMEI, user_mdm, 2, ...).
        val simListCreated = simInfo.cell?.slots?.map {
            BeDualsimCommandRequest.SimInfo(
                it?.ICCID ?: "",
                it?.IMSI ?: "",
                it?.IMEI ?: "",
                userMdm ?: it?.MSISDN ?: "",
                it?.ID ?: -1,
                it?.isDefaultData ?: false,
                it?.isDefaultVoice ?: false
            )
        } ?: listOf()
        val dataSent = AutoSimChangeRequest(simListCreated)
        val body = Gson().toJson(dataSent)
        Log.i("SimCommand", "request body = " + JSONObject(body))
        // The anonymous subclass exists only to add the bearer Authorization header. The body is
        // the same Gson serialization that was logged above.
        val request: JsonObjectRequest = object : JsonObjectRequest(Request.Method.POST, sourceDevice,
                JSONObject(Gson().toJson(dataSent)),
            Response.Listener<JSONObject> { logResponse(it) },
            Response.ErrorListener { handleSendError(this@AutoSwitchWorkManager, sourceDevice, it) }) {
            override fun getHeaders(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["Authorization"] = "Bearer " + token.token
                return params
            }
        }
        queue.add(request)
    }

    /**
     * Compares the saved dual-SIM state with the slot currently marked default for data, and
     * issues a ChangeSim with the saved values when they differ. For example, if the saved
     * identifier maps to slot 1 and slot 2 is default data, it requests slot 1 and waits 20
     * seconds.
     */
    private suspend fun setIdleStateIfNeeded(sureChecked: Boolean = false) {
        Log.i("SimCommand", "setIdleStateIfNeeded")
        val curState = PreferencesController.getDualsimState(context)
        Log.i("SimCommand", "reading idle state")
        if (curState == null) {
            Log.i("SimCommand", "idle state not found")
            return
        }
        Log.i("SimCommand", "reading current state")
        val simInfo = GetSimInfoUseCase().invoke(context)
        if (simInfo == null) {
            Log.i("SimCommand", "idle state not found")
            return
        }
        val curSimId = SimCommandsUseCase().getSimIdByIdentifyer(simInfo, curState.identifier, curState.defaultData)
        // An unmatched saved state becomes -1, so it triggers a change unless the current data
        // slot ID is itself -1.
        val selectedId = curSimId?:-1
        Log.i("SimCommand", "requestedDataSim = $selectedId")
        // Despite the name, this is the slot that is default for data right now. It is null when
        // no slot is marked, and that also forces the change.
        val requestedDataSim: Int? =
            simInfo.cell?.slots?.firstOrNull { it?.isDefaultData == true }?.ID
        Log.i("SimCommand", "currentDataSim = $requestedDataSim")
        if (requestedDataSim == null || selectedId != requestedDataSim) {
            Log.i("SimCommand", "processSimChange")
            SimCommandsUseCase().processSimChange(
                context,
                SimCommandResponse.ChangeSim(
                    curState.defaultData ?: "",
                    curState.defaultVoice ?: "",
                    curState.identifier ?: "",
                    "",
                    null
                )
            )
            Log.i("SimCommand", "sim change sent to device")
            delay(20000)
        } else {
            Log.i("SimCommand", "sim match idle state, no switch")
            return
        }

        // Only callers passing true get the follow-up check that undoes the switch when it left
        // the device offline.
        if (!sureChecked) {
            return
        }
        if (!isInternetAvailable()) {
            Log.i("SimCommand", "no internet after switching to idle state...")
            // `simInfo` was read before the ChangeSim, so these are the pre-switch data and voice
            // slots, and the action below moves back to them.
            var dataSim = simInfo.cell?.slots?.firstOrNull { it?.isDefaultData == true }?.ID ?: -1
            var voiceSim = simInfo.cell?.slots?.firstOrNull { it?.isDefaultVoice == true }?.ID ?: -1
            SendSimActionUseCase().invoke(SendSimActionUseCase.SimAction(
                simInfo.wifi?.isWifiEnabled ?: true,
                simInfo.cell?.isDataEnabled ?: true,
                dataSim, voiceSim
            ), context)
            Log.i("SimCommand", "sim change sent to device")
        }
    }

    /**
     * A read-only SQLite error returns retry, so WorkManager runs the job again with backoff. Any
     * other Exception returns failure, which ends the chain because no successor is queued.
     */
    override suspend fun doWork(): Result {
        return try {
            Log.i("SimCommand", "AutoSwitchWorkManager doWork")
            if (forced) {
                context.getSharedPreferences(
                    "CMD_COMMANDS_KEEPER",
                    Context.MODE_PRIVATE
                ).edit().putBoolean("AUTOSWITCH", true).apply()
            } else {
                // When isAutoSwitchEnabled is false the run ends here without touching any SIM.
                if (!NetworkMonitoringUtil(
                        context
                    ).isAutoSwitchEnabled
                ) {
                    Log.i("SimCommand", "Auto-switch was disabled cancelling...")
                    Log.i(
                        "SimCommand",
                        "saved idle state = " + PreferencesController.getDualsimState(context)
                    )
                    // Lets a later `schedule` call enqueue again, since this run queues no
                    // successor.
                    scheduled = false
                    return Result.success()
                }
            }
            val simInfo = GetSimInfoUseCase().invoke(context)
            if (simInfo != null) {
                Log.i(
                    "SimCommand",
                    "AutoSwitchWorkManager get sim info"
                )
                // With zero or one slot there is nothing to switch between. The run falls through
                // to success without queuing a successor.
                val slotCount = simInfo.cell?.slots?.size ?: 0
                if (slotCount > 1) {
                    Log.i(
                        "SimCommand",
                        "AutoSwitchWorkManager more than one sim"
                    )
                    for (i in 1..3) {
                        Log.i(
                            "SimCommand",
                            "check internet in " + i + " attempt"
                        )
                        if (isInternetAvailable()) {
                            Log.i(
                                "SimCommand",
                                "internet available"
                            )
                            sendNewState()
                            Log.i(
                                "SimCommand",
                                "status updated"
                            )
                            // The state posted just above was read before this may change the data
                            // SIM, so the server sees the pre-change slots.
                            setIdleStateIfNeeded(true)
                            // Queues the next run 20 minutes out under the same unique name,
                            // replacing whatever is pending there.
                            val manager = WorkManager.getInstance(context)
                            val work = OneTimeWorkRequest.Builder(AutoSwitchWorkManager::class.java)
                                .setInitialDelay(20, TimeUnit.MINUTES)
                                .addTag(WORK_TAG)
                                .build()
                            manager.enqueueUniqueWork(WORK_TAG, ExistingWorkPolicy.REPLACE, work)
                            Log.i(
                                "SimCommand",
                                "enqueue work"
                            )
                            return Result.success()
                        } else {
                            delay(DELAY_BETWEEN_REQUESTS)
                        }
                    }
                    // `sim1Id` is the first slot not marked default data and becomes the new data
                    // slot. `sim2Id` is the current one, used only in the log. Slots [ID 0 default
                    // data, ID 1] give sim1Id=1 and sim2Id=0, and voice stays on its current slot.
                    val sim1Id =
                        simInfo.cell?.slots?.firstOrNull { it?.isDefaultData != true }?.ID ?: -1
                    val sim2Id =
                        simInfo.cell?.slots?.firstOrNull { it?.isDefaultData == true }?.ID ?: -1
                    val voiceSim =
                        simInfo.cell?.slots?.firstOrNull { it?.isDefaultVoice == true }?.ID ?: -1

                    Log.i(
                        "SimCommand",
                        "switching sim from " + sim2Id + " to " + sim1Id
                    )
                    // Unknown Wi-Fi or mobile-data flags default to enabled, so the action does
                    // not turn either off.
                    SendSimActionUseCase().invoke(SendSimActionUseCase.SimAction(
                        simInfo.wifi?.isWifiEnabled ?: true,
                        simInfo.cell?.isDataEnabled ?: true,
                        sim1Id, voiceSim
                    ), context)
                    Log.i("SimCommand", "sim change sent to device")
                    // Gives the switch 20 seconds to take effect before the single recheck.
                    delay(20000)
                    if (isInternetAvailable()) {
                        Log.i(
                            "SimCommand",
                            "single check after switch - internet exist"
                        )
                        sendNewState()
                    } else {
                        Log.i(
                            "SimCommand",
                            "single check after switch - no internet"
                        )
                        // Called without sureChecked, so it only reapplies the saved state and
                        // never reverts it.
                        setIdleStateIfNeeded()
                    }
                    Log.i(
                        "SimCommand",
                        "reschedule after sim without internet "
                    )
                    // The successor is queued whether or not the recheck found internet.
                    val manager = WorkManager.getInstance(context)
                    val work = OneTimeWorkRequest.Builder(AutoSwitchWorkManager::class.java)
                        .setInitialDelay(20, TimeUnit.MINUTES)
                        .addTag(WORK_TAG)
                        .build()
                    manager.enqueueUniqueWork(WORK_TAG, ExistingWorkPolicy.REPLACE, work)
                }
            }
            Log.i("SimCommand", "enqueue work in the end")
            // Also reached when SIM info is null or there are fewer than two slots, in which case
            // no successor has been queued.
            Result.success()
        } catch (s: SQLiteReadOnlyDatabaseException) {
            return Result.retry()
        } catch (t: Exception) {
            return Result.failure()
        }
    }
}

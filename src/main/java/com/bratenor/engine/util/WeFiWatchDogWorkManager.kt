/*
 * Runs a watchdog pass each time this work executes: it schedules the next periodic run, then
 * decides from stored preferences and consent flags whether to start the engine service. When the
 * checks pass it also arms a one-shot alarm whose broadcast reaches WeFiWatcherReceiver, which
 * enqueues this worker again, so the checks repeat. A pause flag is kept in the private file
 * config.txt, and a pressed quit button ends the process. SetAlarm and onReceive synchronize on
 * the same object, so two passes in one process never overlap.
 */
package com.bratenor.engine.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteReadOnlyDatabaseException
import android.os.Process
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.bratenor.engine.logic.EnginePrefs
import com.bratenor.engine.logic.SingleServiceContext
import com.bratenor.engine.util.jobs.WeFiPeriodicWatcher
import com.bratenor.ext.util.base.BaseUtilExt
import com.bratenor.infra.SingleWeFiApp
import com.bratenor.infra.ers.ErrorReportsMngr
import com.bratenor.infra.prefs.WeFiPrefsDefaults
import com.bratenor.util.base.WeFiTimeType
import com.bratenor.util.infra.log.FlowLogger
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter

class WeFiWatchDogWorkManager(val context: Context, workerParams: WorkerParameters) : CoroutineWorker(
    context,
    workerParams
) {
    companion object {
        const val DATA_ACTION_TAG = "action"
    }

    /**
     * onReceive catches every Throwable itself, so the catches below see only failures from
     * reading the input, logging or enqueuing; a read-only database asks WorkManager to retry,
     * anything else fails this run.
     */
    override suspend fun doWork(): Result {
        try {
            val action = inputData.getString(DATA_ACTION_TAG)
            Log.i("WeFiWD", BaseUtilExt.buildStr("WeFiWatcherReceiver - onReceive:", action))

            // Scheduled before the checks, so the next run stays queued even if a check fails or
            // the process is killed below.
            WeFiPeriodicWatcher.enqueuePeriodicWork(context)
            WeFiWatcherReceiverImpl.onReceive(context, action)
            return Result.success()
        } catch (_: SQLiteReadOnlyDatabaseException) {
            return Result.retry()
        } catch (_: Exception) {
            return Result.failure()
        }
    }

    object WeFiWatcherReceiverImpl {
        /**
         * Joins all lines of config.txt with no separator and parses them with toBoolean, which is
         * true only for "true" in any letter case: "TRUE" plus a newline gives true, while "yes"
         * or an empty file gives false. A missing file is created holding the default, which is
         * returned; other read errors return the default without writing.
         */
        private fun getPauseState(context: Context, default: Boolean): Boolean {
            try {
                val inputStream = context.openFileInput("config.txt")
                if ( inputStream != null ) {
                    val inputStreamReader = InputStreamReader(inputStream)
                    val bufReader = BufferedReader(inputStreamReader)
                    val stringBuilder = StringBuilder()
                    var line: String? = null
                    while ( { line = bufReader.readLine(); line }() != null ) {
                        stringBuilder.append(line)
                    }
                    inputStream.close()
                    val result = stringBuilder.toString()
                    return result.toBoolean()
                }
            }
            catch (e: FileNotFoundException) {
                Log.e("getPauseState() ", "File not found: $e")
                setPauseState(default, context)
            } catch (e: IOException) {
                Log.e("getPauseState() ", "Can not read file: $e")
            } catch (e: Exception) {
                Log.e("getPauseState() ", "Exception: $e")
            }

            return default
        }

        /**
         * Overwrites config.txt with "true" or "false"; a failure is only logged, so a later read
         * may again find no file and fall back to its default.
         */
        private fun setPauseState(pauseState: Boolean, ctx: Context) {
            Log.e("setPauseState() ", "<<< $pauseState")
            try {
                val outputStreamWriter = OutputStreamWriter(
                    ctx.openFileOutput(
                        "config.txt",
                        Context.MODE_PRIVATE
                    )
                )
                outputStreamWriter.write(pauseState.toString())
                outputStreamWriter.close()
                Log.e("setPauseState() ", "<<< ok" )
            } catch (e: java.lang.Exception) {
                Log.e("setPauseState() ", "Exception: $e")
            }
        }

        /**
         * Only when watchDogAlarmEnabled is set, this arms a one-shot RTC_WAKEUP alarm 30 000 ms
         * after WeFiTimeType's current time that broadcasts to WeFiWatcherReceiver.
         */
        @Synchronized
        fun SetAlarm(context: Context)
        {
            if ( SingleServiceContext.settingChanger().watchDogAlarmEnabled ) {
                val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val i = Intent( context, WeFiWatcherReceiver::class.java)
                // The request code and intent are the same on each call, so getBroadcast matches
                // the existing PendingIntent and AlarmManager.set replaces the earlier alarm
                // rather than adding another.
                val pi = PendingIntent.getBroadcast(/* context = */ context,
                    /* requestCode = */ 0,
                    /* intent = */ i,
                    /* flags = */ PendingIntent.FLAG_IMMUTABLE
                )
                am.set(AlarmManager.RTC_WAKEUP, WeFiTimeType.currentTimeMillis() + 30*1000, pi)
            }
        }

        @Synchronized
        fun onReceive(context: Context, action: String?) {
            try
            {
                // Initialized first because every flag below is read through SingleServiceContext,
                // EnginePrefs or SingleWeFiApp.
                SingleWeFiApp.init(context.applicationContext, SingleServiceContext(true))
                EnginePrefs.getInstance().loadPrefs(context.applicationContext)

                val isWatchDogEnabled = SingleServiceContext.settingChanger().watchDogEnabled
                val isQuitButtonPressed = EnginePrefs.getInstance().isQuitButtonWasPressed
                val isQuitInProgress = EnginePrefs.getInstance().quitInProgress
                var isWeFiRunningAllowed = true

                // If the check throws, running stays allowed.
                try { isWeFiRunningAllowed = SingleServiceContext.getInstance().checkWeFiRunAllowed() }
                catch (_ : Throwable) {}

                val isStayInDormant = EnginePrefs.getInstance().isStayInDormant
                val showEulaReminder = WeFiPrefsDefaults.getInstance().ui_ShowEulaReminder()
                val isEulaRequired = WeFiPrefsDefaults.getInstance().ui_getIsEulaRequired()
                val isEulaApproved = SingleWeFiApp.isEulaAlreadyApproved(context)
                val isEulaCancelled = SingleWeFiApp.isEulaRejected(context)
                val isPPCancelled = SingleWeFiApp.isPrivacyPolicyRejected(context)
                // Default false; on the first pass this also creates config.txt holding false.
                val isPauseState: Boolean = getPauseState(context, false)

                val result = StringBuilder()
                    .append("WWR ").append(action)
                    .append(", isWatchDogEnabled= ").append(isWatchDogEnabled)
                    .append(", !isQuitButtonPressed= ").append(!isQuitButtonPressed)
                    .append(", isQuitInProgress= ").append(isQuitInProgress)
                    .append(", isStayInDormant= ").append(isStayInDormant)
                    .append(", isWeFiRunningAllowed= ").append(isWeFiRunningAllowed)
                    .append(", showEulaReminder= ").append(showEulaReminder)
                    .append(", isEulaApproved= ").append(isEulaApproved)
                    .append(", isEulaRequired= ").append(isEulaRequired)
                    .append(", isEulaCancelled= ").append(isEulaCancelled)

                    .append(", isPPCancelled= ").append(isPPCancelled)
                    .append(", !pauseState= ").append(!isPauseState)
                    .append(" ==> ")
                Log.i("WeFiWD", "result is $result")

                if( isWatchDogEnabled &&
                    !isQuitButtonPressed &&
                    isWeFiRunningAllowed &&
                    !isStayInDormant &&

                    ((!isEulaRequired) || (isEulaRequired && isEulaApproved)) &&

                    !isPauseState
                )
                {
                    // While a quit is in progress the service is not started, yet the alarm is
                    // still re-armed, and the log gets neither "launching" nor "not launching".
                    if ( !isQuitInProgress )  {
                        Log.i("WeFiWD", "SingleWeFiApp.startEngineService with false")
                        SingleWeFiApp.startEngineService(false, context, null)
                        result.append("launching")
                    }
                    SetAlarm(context)
                }
                else
                    result.append("not launching")

                // The reminder goes out as an implicit broadcast only while a required EULA is
                // neither approved nor rejected and the privacy policy is not rejected; a send
                // failure is ignored.
                if ( showEulaReminder &&
                    !isQuitButtonPressed &&
                    !isEulaApproved &&
                    isEulaRequired &&
                    !isEulaCancelled &&
                    !isPPCancelled

                ) {
                    try {
                        context.sendBroadcast(Intent("eulaReminderAction"))
                    }catch (_: Throwable){}

                    result.append(", eula reminder")
                }

                // The log line is written before the process kills itself, and a killed pass never
                // returns to doWork.
                if (isQuitButtonPressed && !isQuitInProgress) {
                    FlowLogger.i(result.append(", pk"))
                    Process.killProcess(Process.myPid())
                }
                else
                    FlowLogger.i(result)

            } catch (e: Throwable) {
                // Reported but not rethrown, so doWork still returns success after a failed pass.
                ErrorReportsMngr.errorReport(e)
            }
        } // onReceive
    } // object

} // class

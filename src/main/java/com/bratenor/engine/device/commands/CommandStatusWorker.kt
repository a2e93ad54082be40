/*
 * Runs the SIM command status report as WorkManager work. schedule enqueues a one-time request
 * that waits for a connected network and carries the command id in its input data. doWork passes
 * that id to a new CommandStatusSender. A missing id still counts as success, a read-only database
 * error ends the work as failed, and any other exception asks WorkManager to retry it.
 */
package com.bratenor.engine.device.commands

import android.content.Context
import android.database.sqlite.SQLiteReadOnlyDatabaseException

import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

class CommandStatusWorker(
    val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        return try {
            inputData.getString(SIM_COMMAND_ID)?.let {
                CommandStatusSender().sendStatus(context, it)
            }
            // Success is returned as soon as sendStatus returns, which is before its delayed POST
            // runs in its own coroutine. HTTP failures therefore never trigger a WorkManager
            // retry.
            Result.success()
        } catch (e: SQLiteReadOnlyDatabaseException) {
            Result.failure()
        } catch (e: Exception) {
            Result.retry()
        }
    }

    companion object {

        private const val SIM_COMMAND_ID = "SIM_COMMAND_ID"
        fun schedule(context: Context, simCommandId: String) {
            val workManager = WorkManager.getInstance(context)

            // Each call enqueues a new, independent one-time request, so scheduling the same id
            // twice reports its status twice.
            val periodicWorkRequestBuilder =
                OneTimeWorkRequest.Builder(CommandStatusWorker::class.java)
            val constraintsBuilder = Constraints.Builder().apply {
                setRequiredNetworkType(NetworkType.CONNECTED)
            }
            periodicWorkRequestBuilder.setConstraints(constraintsBuilder.build())

            val data = Data.Builder().putAll(
                mapOf(
                    SIM_COMMAND_ID to simCommandId
                )
            ).build()
            periodicWorkRequestBuilder.setInputData(data)
            workManager.enqueue(
                periodicWorkRequestBuilder.build()
            )
        }
    }
}

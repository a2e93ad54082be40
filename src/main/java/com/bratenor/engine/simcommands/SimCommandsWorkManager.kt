package com.bratenor.engine.simcommands

import android.content.Context
import android.database.sqlite.SQLiteReadOnlyDatabaseException
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.bratenor.engine.device.commands.SimCommandsUseCase
import java.util.concurrent.TimeUnit

/**
 * Periodic fetch of the backend's dual-SIM commands: each run fetches the device state and the
 * pending commands and applies them (SimCommandsUseCase).
 */
class SimCommandsWorkManager(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        return try {
            SimCommandsUseCase()(applicationContext)
            Result.success()
        } catch (e: SQLiteReadOnlyDatabaseException) {
            Result.failure()
        } catch (e: Exception) {
            Result.retry()
        }
    }

    companion object {
        const val WORK_NAME = "SimCommandsWorkManager"

        /**
         * Replaces the schedule: every [repeatInterval] (or every FREQUENCY seconds once a
         * change-frequency command has stored one), first after [initialDelay], while a network
         * is connected.
         */
        fun schedule(context: Context, repeatInterval: Long, repeatUnit: TimeUnit, initialDelay: Long, delayUnit: TimeUnit) {
            val frequencySeconds = context.getSharedPreferences(SimCommandsUseCase.CMD_COMMANDS_KEEPER, Context.MODE_PRIVATE)
                .getLong(SimCommandsUseCase.FREQUENCY, 0L)
            val builder = if (frequencySeconds > 0) {
                PeriodicWorkRequest.Builder(SimCommandsWorkManager::class.java, frequencySeconds, TimeUnit.SECONDS)
            } else {
                PeriodicWorkRequest.Builder(SimCommandsWorkManager::class.java, repeatInterval, repeatUnit)
            }
            val request = builder
                .setInitialDelay(initialDelay, delayUnit)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE, request)
        }
    }
}

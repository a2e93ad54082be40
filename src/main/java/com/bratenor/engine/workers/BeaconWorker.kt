/*
 * Runs as a WorkManager job that sends each stored beacon through BeakonSender and then removes it
 * from the view model's entity store. The beacons are read from the shared OtherViewModelsHolder
 * and sent one at a time. Any throwable raised while sending is caught here, and the worker then
 * returns Success.
 */
package com.bratenor.engine.workers

import android.content.Context
import android.database.sqlite.SQLiteReadOnlyDatabaseException
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bratenor.engine.beakon.BeakonSender
import welbefen.database.entity.BeaconEntity
import welbefen.viewModels.BeaconViewModel
import welbefen.viewModels.other.OtherViewModelsHolder

class BeaconWorker(val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): Result {
        // A throw from any send ends the loop, so beacons not yet sent stay in the store: each
        // removal happens only after its own send.
        try {
            val beaconViewModel: BeaconViewModel = OtherViewModelsHolder.beaconViewModel
            val entities = beaconViewModel.entities
            // toList iterates a copy taken before the loop, so removals from the store during the
            // loop do not change what is being walked.
            for (beaconEntity: BeaconEntity in entities.value.toList()) {
                BeakonSender.instance.sendBeakon(
                    context,
                    BeakonSender.Beakon(
                        beaconEntity.name,
                        beaconEntity.payload
                    )
                )
                // drop the sent beacon from the stored list
                beaconViewModel.entityStore.items().remove(beaconEntity)
            }
        } catch (ex: Throwable) {
        }
        return try {
            Result.Success()
        } catch (ex: SQLiteReadOnlyDatabaseException) {
            Result.Failure()
        } catch (ex: Exception) {
            Result.Retry()
        }
    }
}

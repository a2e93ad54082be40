package com.bratenor.engine.simcommands

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters

/**
 * The system changed the SIM state (a card inserted, removed or loaded): the same device update as
 * [ManuallySimChangedWorker], queued under its own name so that neither replaces the other.
 */
class ManuallySimChangedSystemWorker(context: Context, workerParams: WorkerParameters) :
    ManuallySimChangedWorker(context, workerParams) {

    companion object {
        const val WORK_TAG = "ManuallySimChangedSystemWorker"

        fun schedule(context: Context) {
            ManuallySimChangedWorker.enqueue(context, OneTimeWorkRequest.Builder(ManuallySimChangedSystemWorker::class.java), WORK_TAG)
        }
    }
}

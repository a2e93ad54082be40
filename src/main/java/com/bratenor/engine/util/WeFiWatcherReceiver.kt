/*
 * Does its work on a new HandlerThread per broadcast, so onReceive returns at once; the
 * WorkManager comes from WorkManagerHolder, which initializes it when no instance exists yet.
 */
package com.bratenor.engine.util

import app.core.WorkSpecData
import app.util.ProfileUpdater
import base.WorkRequestBuilder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import androidx.work.f_2
import androidx.work.v_2

/**
 * Hands each received broadcast, on a background thread, to [WeFiWatchDogWorkManager]
 * as a work request carrying the intent's action.
 */
class WeFiWatcherReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Each broadcast gets its own thread, which ends itself once the posted task finishes.
        val thread = HandlerThread("WeFiWatcherReceiverThread")
        thread.start()
        val threadHandler = Handler(thread.getLooper())
        threadHandler.post {
            try {
                val workManager = WorkManagerHolder(context).workManager
                val builder: WorkRequestBuilder = v_2(WeFiWatchDogWorkManager::class.java)
                val map = LinkedHashMap<String, Any?>()
                map[WeFiWatchDogWorkManager.DATA_ACTION_TAG] = intent.getAction()
                val data = f_2(map)
                ProfileUpdater.toByteArray(data)
                (builder.workSpec as WorkSpecData).input = data
                workManager.a(builder.build())
            } catch (_: Throwable) {}

            thread.quitSafely()
        }
    }
}

package com.bratenor.engine.util.jobs;

import android.content.Context;

/**
 * Schedules the periodic WeFi watcher job.
 */
public class WeFiPeriodicWatcher {

    public static void enqueuePeriodicWork(Context context) {
        WeFiWatcherJobService.schedulePeriodicJob(context);
    }
}

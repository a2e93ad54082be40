/*
 * Test helpers that find work enqueued under a unique name and run it once, outside the scheduler.
 * The work's spec is read from WorkManager's database, and its stored worker class name and input
 * data are turned into a worker through the configured factory. The helpers then wait on the
 * worker's startWork future. WorkManager must already be initialised for the context, since both
 * methods go through WorkManagerImpl.getInstance.
 */
package com.bratenor.engine;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.WorkForegroundUpdater;
import androidx.work.impl.utils.WorkProgressUpdater;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** Runs enqueued work as WorkManager's worker wrapper does: its worker class and input from the work's spec. */
public final class WorkRuns {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private WorkRuns() {}

    /** The first work enqueued under the unique name. */
    public static WorkInfo unique(Context context, String name) throws Exception {
        // Blocks for up to 10 seconds on the query future; a slower answer throws
        // TimeoutException.
        List<WorkInfo> infos = WorkManagerImpl.getInstance(context).getWorkInfosForUniqueWork(name).get(10, TimeUnit.SECONDS);
        // An empty list means nothing was enqueued under the name, so the caller gets null instead
        // of an exception.
        return infos.isEmpty() ? null : infos.get(0);
    }

    public static ListenableWorker.Result run(Context context, WorkInfo work) throws Exception {
        WorkManagerImpl wm = WorkManagerImpl.getInstance(context);
        Configuration conf = wm.getConfiguration();
        WorkSpec spec = CompletableFuture.supplyAsync( // WorkManager reads its database off the main thread
                () -> wm.getWorkDatabase().workSpecDao().getWorkSpec(work.getId().toString())).get();
        // Builds the parameters for a first attempt (run attempt count 0, empty runtime extras),
        // with the spec's stored input data; the progress and foreground updaters write to the
        // database the spec came from.
        WorkerParameters params = new WorkerParameters(work.getId(), spec.input, work.getTags(),
                new WorkerParameters.RuntimeExtras(), 0, conf.getExecutor(), wm.getWorkTaskExecutor(),
                conf.getWorkerFactory(), new WorkProgressUpdater(wm.getWorkDatabase(), wm.getWorkTaskExecutor()),
                new WorkForegroundUpdater(wm.getWorkDatabase(), wm.getProcessor(), wm.getWorkTaskExecutor()));
        // If the factory returns no worker, the default fallback builds the class named in the
        // spec.
        ListenableWorker worker = conf.getWorkerFactory()
                .createWorkerWithDefaultFallback(context, spec.workerClassName, params);
        // Waits up to 60 seconds for the worker's Result and returns it as is, whether success,
        // failure or retry.
        return worker.startWork().get(60, TimeUnit.SECONDS);
    }
}

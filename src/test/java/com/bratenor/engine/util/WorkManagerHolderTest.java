package com.bratenor.engine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The SDK starts WorkManager itself (the manifest has no startup provider): the first holder
 * initialises it, later holders get the same instance, and enqueued work runs.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkManagerHolderTest {

    static int sRuns;

    public static class CountingWorker extends Worker {
        public CountingWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            sRuns++;
            return Result.success();
        }
    }

    @Test
    public void initialisesOnceAndRunsEnqueuedWork() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        sRuns = 0;
        OneTimeWorkRequest request = OneTimeWorkRequest.from(CountingWorker.class);
        // The SDK reaches WorkManager from its receivers' background threads, as here.
        Future<WorkManager> enqueued = Executors.newSingleThreadExecutor().submit(() -> {
            WorkManager first = new WorkManagerHolder(context).getWorkManager();
            assertSame(first, new WorkManagerHolder(context).getWorkManager());
            first.enqueue(request);
            return first;
        });
        while (!enqueued.isDone()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        enqueued.get();
        // App.onCreate may have started WorkManager already (its own executors run the work later)
        long end = System.currentTimeMillis() + 10000;
        while (sRuns == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        assertEquals(1, sRuns);
    }
}

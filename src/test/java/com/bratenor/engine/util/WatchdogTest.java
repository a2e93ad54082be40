package com.bratenor.engine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;

import com.bratenor.engine.JobParams;
import com.bratenor.engine.util.jobs.WeFiWatcherJobService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The watchdog as the app's start leaves it: the SDK's engine start schedules the periodic watcher
 * job, which stays scheduled past the profile fetch's own scheduling; when the scheduler runs it (and
 * when the device boots) the watcher starts the engine service again.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchdogTest {

    @Test
    public void watcherJobScheduledAtStartRestartsTheEngine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // the profile fetch schedules itself
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        JobInfo watcher = jobs.getPendingJob(WeFiWatcherJobService.JOB_ID);
        assertNotNull(watcher);

        WeFiWatcherJobService service = Robolectric.buildService(WeFiWatcherJobService.class).create().get();
        service.onStartJob(JobParams.of(watcher));
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals("com_bratenor_wefi_EngineService", started.getAction());

        new WeFiWatcherReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals("com_bratenor_wefi_EngineService", shadowOf(app).getNextStartedService().getAction());
    }
}

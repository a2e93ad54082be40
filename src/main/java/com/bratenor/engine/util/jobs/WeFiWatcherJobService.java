/*
 * Runs a periodic job that survives reboots, triggers the watcher receiver logic and records an
 * analytics event each time it fires. schedulePeriodicJob builds the job under the shared JOB_ID
 * and hands it to JobScheduler only if no pending job already has that ID, so repeated calls leave
 * the running schedule alone. onStartJob runs the watcher synchronously and then reports the job
 * finished. finishJob cancels one job by ID if it is pending, while cancelAllJobs clears every job
 * this app has scheduled.
 */
package com.bratenor.engine.util.jobs;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.bratenor.engine.util.WeFiWatcherReceiver;
import com.bratenor.infra.AnalyticsManager;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.util.Iterator;

/**
 * JobService that periodically runs the WeFi watcher.
 */
public class WeFiWatcherJobService extends JobService {

    private static final String ACTION = "WeFiPeriodicWatcher";
    private static final String TAG = "WeFiWatcherJobService";
    /**
     * 900,000 ms, which is 15 minutes, the shortest period JobScheduler accepts for a periodic
     * job.
     */
    private static final long PERIODIC_INTERVAL = 1000 * 60 * 15;
    private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.PERIODIC_WATCHER);
    public static int JOB_ID = 60036448;

    /**
     * Cancels every job of the calling app, not just JOB_ID, and does nothing if the scheduler
     * service is unavailable.
     */
    public static void cancelAllJobs(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null){
            jobScheduler.cancelAll();
            LOG.d(TAG + " -> All jobs is canceled");
        }
    }

    public static void finishJob(Context context, int jobId){
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null){
            // The ID is looked up among pending jobs first, so the cancel and its log happen only
            // for a job that is actually scheduled.
            Iterator<JobInfo> jobInfoIterator = jobScheduler.getAllPendingJobs().iterator();
            while (jobInfoIterator.hasNext()) {
                JobInfo jobInfo = jobInfoIterator.next();
                if (jobInfo.getId() == jobId) {
                    jobScheduler.cancel(jobId);
                    LOG.d(TAG + " -> The job: " + jobId + " is canceled");
                    break;
                }
            }
        }
    }

    private static boolean isJobScheduled(Context context, int jobId) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null){
            Iterator<JobInfo> jobInfoIterator = jobScheduler.getAllPendingJobs().iterator();
            while (jobInfoIterator.hasNext()) {
                JobInfo jobInfo = jobInfoIterator.next();
                if(jobInfo.getId() == jobId){
                    LOG.d(TAG + " -> isJobScheduled -> The job already scheduled: " + JOB_ID);
                    return true;
                }
            }
        }
        return false;
    }

    public static void schedulePeriodicJob(Context context) {
        LOG.d(TAG + " -> schedulePeriodicJob ");
        ComponentName serviceComponent = new ComponentName(context, WeFiWatcherJobService.class);
        JobInfo.Builder jobInfoBuilder = new JobInfo.Builder(JOB_ID, serviceComponent);
        // A persisted job survives a device reboot, which the platform allows only when the app
        // holds the boot-completed permission.
        jobInfoBuilder.setPersisted(true)
                .setPeriodic(PERIODIC_INTERVAL);

        JobInfo jobInfo = jobInfoBuilder.build();

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Scheduling again with the same ID would replace the pending job, so the check keeps the
        // existing period running.
        if (jobScheduler != null && !isJobScheduled(context, JOB_ID)) {
            jobScheduler.schedule(jobInfo);
            LOG.d(TAG + " -> schedulePeriodicJob -> Scheduling -> job: " + JOB_ID);
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        LOG.d(TAG + " -> Scheduling -> onStartJob: " + params.toString());
        //Start our WeFiWatcher implementation
        WeFiWatcherReceiver.WeFiWatcherReceiverImpl.onReceive(getApplicationContext(), ACTION);
        AnalyticsManager.getInstance().trackEvent(ACTION, 1L, TAG);
        // The work above has already run, so the job is reported finished at once, and false asks
        // for no retry; the periodic schedule continues.
        jobFinished(params, false);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        LOG.d(TAG + " -> Scheduling -> onStopJob: " + params.toString());
        return true;
    }
}

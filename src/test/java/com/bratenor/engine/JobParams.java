package com.bratenor.engine;

import android.app.job.JobInfo;
import android.app.job.JobParameters;

import java.lang.reflect.Constructor;

import org.robolectric.util.ReflectionHelpers;

/** The parameters that the job scheduler hands a job service when it runs a pending job. */
public final class JobParams {
    private JobParams() {}

    public static JobParameters of(JobInfo job) throws Exception {
        Constructor<?> c = null; // the scheduler's constructor: the one with the most parameters
        for (Constructor<?> k : JobParameters.class.getDeclaredConstructors())
            if (c == null || k.getParameterCount() > c.getParameterCount()) c = k;
        Object[] args = new Object[c.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> t = c.getParameterTypes()[i];
            args[i] = t == int.class ? 0 : t == boolean.class ? false : t == long.class ? 0L : null;
        }
        c.setAccessible(true);
        JobParameters p = (JobParameters) c.newInstance(args);
        ReflectionHelpers.setField(p, "jobId", job.getId());
        ReflectionHelpers.setField(p, "extras", job.getExtras());
        return p;
    }
}

package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for the crash reporter's core (Crashlytics is not served): its worker queue (e), its
 * report controller (m) and the task (q) that completes once cached reports have been handled.
 */
public class a {
    public final Workers e = new Workers();
    public final ReportController m = new ReportController();
    public final TaskCompletionSource<Object> q = new TaskCompletionSource<>();
    public boolean initialized;

    /** Marks core's start-up as done. */
    public static void a(a core) {
        core.initialized = true;
    }
}

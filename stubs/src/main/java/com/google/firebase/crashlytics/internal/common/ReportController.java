package com.google.firebase.crashlytics.internal.common;

import android.util.Log;

/** Stand-in for the crash reporter's report controller: sending cached reports (none are kept here). */
public class ReportController {
    /** Where the reports are kept. */
    public crashfiles.ReportPersistence c;
    public int sendCount;

    /** Sends the cached reports on worker; with no upload service linked in, there are none to send. */
    public void y(Object settings, Worker worker) {
        worker.executor.execute(() -> {
            sendCount++;
            Log.d("FirebaseCrashlytics", "No cached reports to send");
        });
    }
}

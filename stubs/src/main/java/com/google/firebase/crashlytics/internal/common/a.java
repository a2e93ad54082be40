package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.TaskCompletionSource;
import crashfiles.ReportFileStore;
import java.io.File;
import java.io.FilenameFilter;
import ui.buttons.DataCollectionState;

/**
 * Stand-in for the crash reporter's core (the served Crashlytics holds no class under this obfuscated name): its worker queue (e), its
 * report controller (m), its report folders (g), the data-collection state (b) and the task (q)
 * that completes once cached reports have been handled.
 */
public class a {
    /** Crash files are the ones named "*.crash". */
    public static final FilenameFilter r = (dir, name) -> name.endsWith(".crash");
    public final ReportFileStore g;
    public final DataCollectionState b = new DataCollectionState();
    public final Workers e = new Workers();
    public final ReportController m = new ReportController();
    public final TaskCompletionSource<Object> q = new TaskCompletionSource<>();
    public boolean initialized;

    public a(File filesDir) {
        g = new ReportFileStore(new File(filesDir, ".crashlytics"));
        m.c = new crashfiles.ReportPersistence(g);
    }

    /** Marks core's start-up as done. */
    public static void a(a core) {
        core.initialized = true;
    }
}

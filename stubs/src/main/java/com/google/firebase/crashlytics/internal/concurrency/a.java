package com.google.firebase.crashlytics.internal.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the crash reporter's workers (Crashlytics is not served): c.b runs blocking work. */
public class a {
    /** The blocking worker: b is its executor. */
    public static final class Blocking {
        public final ExecutorService b = Executors.newSingleThreadExecutor();
    }

    public final Blocking c = new Blocking();
}

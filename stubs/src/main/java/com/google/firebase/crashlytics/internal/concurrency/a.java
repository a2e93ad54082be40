package com.google.firebase.crashlytics.internal.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the crash reporter's workers (the served Crashlytics holds no class under this obfuscated name): c.b runs blocking work. */
public class a {
    /** The blocking worker: b is its executor. */
    public static final class Blocking {
        public final ExecutorService b = Executors.newSingleThreadExecutor();
    }

    public final Blocking c = new Blocking();
}

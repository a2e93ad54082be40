package com.ironsource.environment.thread;

import java.util.concurrent.CountDownLatch;

/** Stand-in for the mediation SDK's thread helper (not served by a registry). */
public final class IronSourceThreadManager {
    private IronSourceThreadManager() {
    }

    /** Runs the work, then releases whoever waits on the latch (also when the work throws). */
    public static void b(Runnable work, CountDownLatch latch) {
        try {
            if (work != null) {
                work.run();
            }
        } finally {
            if (latch != null) {
                latch.countDown();
            }
        }
    }
}

/*
 * Wraps a scheduled future so that cancelling it also purges cancelled entries from the shared
 * scheduler's queue, which keeps the logged waiting counts accurate.
 */
package com.bratenor.util.infra;

import java.util.concurrent.ScheduledFuture;

public class WeFiScheduledFuture {

    private final ScheduledFuture<?> m_scheduled;

    public WeFiScheduledFuture(ScheduledFuture<?> schedule) {
        m_scheduled = schedule;
    }

    public void cancel(boolean mayInterruptIfRunning) {
        m_scheduled.cancel(mayInterruptIfRunning);
        WeFiThreadPool.s_scheduledTrdPoolExecutor.purge();
    }
}

/*
 * Base class for pooled tasks: a subclass implements onRun, and run wraps it with thread naming,
 * priority, per-pool activity timestamps, pending-count bookkeeping and debug logging.
 * submitOnThreadPool hands the task to WeFiThreadPool, which records the pool with setPool and
 * raises that pool's pending count, and run lowers the count again when it finishes. The static
 * activity map is keyed by pool, so each pool shows one latest start time, which is reset to -1
 * when a task ends. Any Throwable from onRun is reported and swallowed, so the finishing steps
 * still run.
 */
package com.bratenor.util.infra;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.ers.ErrorReportsMngr;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.EnumMap;

import org.json.JSONException;

public abstract class WeFiRunnable implements Runnable {

    protected static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.INFRA);

    private static final String ACTION_START = "+~Rn(";
    private static final String ACTION_END = "-~Rn(";
    private static final Object LOC_OBJ = new Object();
    /**
     * Shared sequence for m_counter, incremented under LOC_OBJ so constructors running at the same
     * time get distinct numbers, starting at 1.
     */
    private static long s_counter;

    private final long m_counter;
    private final String m_actionName;
    /**
     * m_pool is set by WeFiThreadPool.submit and decides whose pending count run lowers;
     * m_executor decides where the task is submitted, how its thread is named and which activity
     * slot it updates.
     */
    private PoolExecutor m_pool;
    private PoolExecutor m_executor;
    private long m_submitTime = WeFiTimeType.currentTimeMillis();
    private static final EnumMap<PoolExecutor, ThreadActivityInfo> s_lastActiveTimeMap = new EnumMap<>(PoolExecutor.class);
    private boolean m_doLog = true;

    public WeFiRunnable(PoolExecutor i_executor, String i_actionName, boolean doLog) {
        this(i_executor, i_actionName);
        m_doLog = doLog;
    }

    public WeFiRunnable(PoolExecutor i_executor, String i_actionName) {
        synchronized (LOC_OBJ) {
            m_executor = i_executor;
            m_counter = ++s_counter;
            // A null or empty name falls back to the concrete class name.
            if (TextUtils.isEmpty(i_actionName))
                m_actionName = getClass().getName();
            else
                m_actionName = i_actionName;
        }
    }

    private String crashHelpfulString(Throwable e)
    {
        return m_actionName;
    }

    //Active time:
    public static ThreadActivityInfo getLastActivityInfo(PoolExecutor poolExecutor) {
        // The entry is created on first lookup, so callers get an info object for any pool, even
        // one that has never run a task.
        final EnumMap<PoolExecutor, ThreadActivityInfo> map = s_lastActiveTimeMap;
        ThreadActivityInfo info = map.get(poolExecutor);
        if (info == null ) {
            info = new ThreadActivityInfo();
            map.put(poolExecutor, info);
        }
        return info;
    }

    private void removeActiveTime() {
        if (m_executor != null) {
            try {
                ThreadActivityInfo info = getLastActivityInfo(m_executor);
                info.setLastActivityTime(-1);
            } catch(Exception e) {
                ErrorReportsMngr.errorReport(e);
            }
        }
    }

    private void setActiveTime(long timeStamp) {
        if (m_executor != null) {
            ThreadActivityInfo info = getLastActivityInfo(m_executor);
            info.setLastActivityTime(timeStamp);
        }
    }

    private void setThreadName() {
        Thread t = Thread.currentThread();
        // A single-thread pool's thread gets the bare pool name; otherwise the thread id is
        // appended, e.g. id 17 gives the pool name plus ":17".
        if (m_executor.getNumberOfThreads() == 1)
            t.setName(m_executor.name());
        else
            t.setName(m_executor.name() + ":" + t.getId());
    }

    public void directRun() {
        // With no executor, run skips thread naming, priority and the activity timestamp; m_pool
        // is left as it is, so a task that already has a pool still lowers that pool's count.
        m_executor = null;
        run();
    }

    public String getActionName() {
        return m_actionName;
    }

    public abstract void onRun() throws RemoteException, IOException, NoSuchAlgorithmException, CertificateException, JSONException;

    @Override
    public void run() {
        Integer pending;
        final long timeStarted = WeFiTimeType.currentTimeMillis();
        try {
            if (m_executor != null) {
                setThreadName();

                // Threads of the low-priority pool run at MIN_PRIORITY + 2, which is 3 on Java's 1
                // to 10 scale.
                if (m_executor == PoolExecutor.LOW_PRIORITY) {
                    Thread thread = Thread.currentThread();
                    thread.setPriority(Thread.MIN_PRIORITY + 2);
                }
            }
            setActiveTime(timeStarted);
            if (m_doLog) {
                // The logged line shows the pool's pending count and the milliseconds waited since
                // m_submitTime.
                pending = WeFiThreadPool.s_counters.get(m_pool);
                if (LoggerWrapper.getMinLogLevel() <= Log.DEBUG)
                    LOG.d(ACTION_START, m_counter + ") ", m_actionName, " (Pending:", pending,
                                " " + (WeFiTimeType.currentTimeMillis() - m_submitTime), ") ", ACTION_START);
            }
            onRun();

        } catch (Throwable e) {
            ErrorReportsMngr.errorReport(e, "m_actionName=", crashHelpfulString(e));
            Log.w("WeFiRunnable", "message: " + e.getMessage() + "  " + WeFiUtil.getStackTraceStr(6, 0));
        }
        // Reached after success and after a reported failure alike; the count stays -1 when the
        // task never went through WeFiThreadPool.submit.
        pending = -1;
        if (m_pool != null)
            pending = WeFiThreadPool.decreaseCount(m_pool);
            final long totalTime = (WeFiTimeType.currentTimeMillis() - timeStarted);
            if (m_doLog) {
                if (LoggerWrapper.getMinLogLevel() <= Log.DEBUG)
                    LOG.d(ACTION_END, m_counter + ") ", m_actionName, " (Pending:", pending,
                            HashCombiner.formatElapsed(totalTime, " "), ") ", ACTION_END);
            }
        // The slot belongs to the pool rather than the thread, so ending one task clears it for
        // the whole pool.
        removeActiveTime();
    }

    public void setPool(PoolExecutor pool) {
        m_pool = pool;
    }

    public void setSubmitTimeNow() {
        m_submitTime = WeFiTimeType.currentTimeMillis();
    }

    public void submitOnThreadPool() {
        // LOOPER tasks are posted to the single handler thread, and all others go to the executor
        // for their pool.
        m_submitTime = WeFiTimeType.currentTimeMillis();
        if (m_executor == PoolExecutor.LOOPER)
            WeFiThreadPool.submitOnLooper(this);
        else {
            WeFiThreadPool.submit(this, m_executor);
        }
    }

    @Override
    public String toString() {
        return m_actionName;
    }
}

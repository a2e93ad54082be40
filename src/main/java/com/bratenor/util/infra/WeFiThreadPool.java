/*
 * Static registry of executors created lazily, one per PoolExecutor value, plus an Android handler
 * thread for LOOPER tasks and a three-thread scheduler for timer tasks. submit creates a pool's
 * executor on first use, records the pool on the task and raises its pending count, and the task's
 * run lowers the count when it is done. shutDownNow drains every executor and nulls the map, which
 * makes later submit calls return without running anything, then stops the looper and the
 * scheduler. Failures are passed to ErrorReportsMngr rather than thrown, so the scheduling methods
 * and shutDownNow can return null.
 */
package com.bratenor.util.infra;

import android.os.Handler;
import android.os.HandlerThread;

import com.bratenor.util.infra.ers.ErrorReportsMngr;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The thread-pool is a singleton providing thread re-usability */
public class WeFiThreadPool
{
    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.INFRA);

    private static EnumMap<PoolExecutor, ExecutorService> s_execs = new EnumMap<>(PoolExecutor.class);
    /**
     * Pending tasks per pool, raised on submit and lowered at the end of run; increaseCount and
     * decreaseCount synchronize on the map itself.
     */
    final static EnumMap<PoolExecutor, Integer> s_counters = new EnumMap<>(PoolExecutor.class);
    private static final int SCHEDULED_POOL_NUMBER_OF_THREADS = 3;
    private static HandlerThread m_looperHandlerThread;
    private static Handler m_looperHandler;
    static ScheduledThreadPoolExecutor s_scheduledTrdPoolExecutor = new ScheduledThreadPoolExecutor(SCHEDULED_POOL_NUMBER_OF_THREADS);

    /**
     * Returns the count after lowering it, e.g. 3 pending becomes 2; the entry must already exist,
     * and submit seeds it with 0 when it creates the pool's executor.
     */
    public static Integer decreaseCount(PoolExecutor i_pool) {
        synchronized (s_counters) {
            Integer count = s_counters.get(i_pool);
            count = count - 1;
            s_counters.put(i_pool, count);
            return count;
        }
    }

    private static Integer increaseCount(PoolExecutor i_pool) {
        synchronized (s_counters) {
            Integer count = s_counters.get(i_pool);
            count = count + 1;
            s_counters.put(i_pool, count);
            return count;
        }
    }

    private static void initLooperThread() {
        // Create a new HandlerThread and Handler for it
        m_looperHandlerThread = new HandlerThread("LooperThread");
        m_looperHandlerThread.start();
        // The handler is bound to the new thread's looper, so posted runnables run on that thread
        // in the order they were posted; getLooper waits until the looper is ready.
        m_looperHandler = new Handler(m_looperHandlerThread.getLooper());
        LOG.d("Started Offline handler thread");
    }

    public static WeFiScheduledFuture scheduleFixedRateTask(WeFiTimerTask i_task, long i_delay, long i_period) {
        try {
            // Delay and period are in milliseconds, and the task runs on one of the scheduler's
            // threads.
            ScheduledFuture<?> schedule = s_scheduledTrdPoolExecutor.scheduleAtFixedRate(i_task, i_delay, i_period, TimeUnit.MILLISECONDS);
            LOG.d("scheduleFixedRateTask: schedule task: " , i_task, ", Number of tasks waiting = " , s_scheduledTrdPoolExecutor.getQueue().size());
            return new WeFiScheduledFuture(schedule);
        } catch (Throwable e) {
            ErrorReportsMngr.errorReport(e);
            // Returns null on failure, e.g. when the scheduler has been shut down and rejects new
            // tasks.
            return null;
        }
    }

    public static WeFiScheduledFuture scheduleOneTimeTask(WeFiTimerTask i_task, long i_delay) {
        try {
            ScheduledFuture<?> schedule = s_scheduledTrdPoolExecutor.schedule(i_task, i_delay, TimeUnit.MILLISECONDS);
            LOG.d("scheduleOneTimeTask: schedule task: " , i_task, ", Number of tasks waiting = " , s_scheduledTrdPoolExecutor.getQueue().size());
            return new WeFiScheduledFuture(schedule);
        } catch (Throwable e) {
            ErrorReportsMngr.errorReport(e);
            return null;
        }
    }

    public static void shutDown() {
        try {
            for (PoolExecutor it : PoolExecutor.values()) {
                ExecutorService exec = s_execs.get(it);
                if (exec != null)
                    exec.shutdown();
            }
        } catch (Throwable e) {
            ErrorReportsMngr.errorReport(e);
        }
    }

    public static List<Runnable> shutDownNow() {
        try {
            List<Runnable> result = new ArrayList<Runnable>();
            // A call made after an earlier shutDownNow returns an empty list.
            if (s_execs == null)
                return result;

            for (PoolExecutor pool : PoolExecutor.values()) {
                LOG.i("shutDownNow - exec is:", pool);

                ExecutorService exec = s_execs.get(pool);
                if (exec != null) {
                    // shutdownNow interrupts running tasks and returns the queued ones that never
                    // started; these are gathered from all pools for the caller.
                    List<Runnable> remain = exec.shutdownNow();
                    if (remain != null && remain.size() > 0) {
                        LOG.i("exec:", pool, ",remain=", remain.size());
                        result.addAll(remain);
                    }
                }
            }

            LOG.i("s_execs clear");
            s_execs.clear();
            // Nulling the map is what stops later submits, and this class never recreates it.
            s_execs = null;

            stopLooperThread();
            shutdownScheduledThread();
            return result;
        } catch (Throwable e) {
            ErrorReportsMngr.errorReport(e);
            return null;
        }
    }

    private static void shutdownScheduledThread() {
        if(s_scheduledTrdPoolExecutor != null) {
            s_scheduledTrdPoolExecutor.shutdownNow();
            LOG.d("scheduled thread was shutted down");
        }
    }

    private static void stopLooperThread() {
        if(m_looperHandlerThread != null) {
            // Stop the HandlerThread
            m_looperHandlerThread.getLooper().quit();
            LOG.d("Stopped Offline handler thread");
        }
    }

    public static void submit(WeFiRunnable task, PoolExecutor i_pool) {
        try {
            if (s_execs == null)
                return;

            ExecutorService exec = s_execs.get(i_pool);
            // The first submit for a pool builds its executor: a single-thread executor when the
            // pool has one thread, otherwise a fixed pool of that size, e.g. 4 threads.
            if (exec == null) {
                validateExecutorCreation(i_pool);

                int numOfThreads = i_pool.getNumberOfThreads();
                if (numOfThreads == 1)
                    exec = Executors.newSingleThreadExecutor();
                else
                    exec = Executors.newFixedThreadPool(numOfThreads);

                // Seeding the counter with 0 keeps increaseCount and decreaseCount from unboxing a
                // missing entry.
                s_counters.put(i_pool, 0);
                s_execs.put(i_pool, exec);
                LOG.i("New thread pool created: ", i_pool);
            }

            // The pool is set on the task before it is queued, so run knows which counter to
            // lower.
            task.setPool(i_pool);
            increaseCount(i_pool);
            exec.submit(task);
        } catch (Throwable e) {
            ErrorReportsMngr.errorReport(e, "task=", task != null ? task.getClass().getName() : "null");
        }
    }

    public static void submitOnLooper(WeFiRunnable task) {
        try {
            if (m_looperHandlerThread == null || m_looperHandler == null)
                WeFiThreadPool.initLooperThread();
            // A task submitted from the looper thread itself runs inline instead of waiting behind
            // the current message.
            if (Thread.currentThread().equals(m_looperHandlerThread))
            {
                LOG.d("Already running in looper thread - activating run on ", task.getClass().getName());
                task.run();
            }
            else
            {
                LOG.d("Posting task ", task.getClass().getName(), " on looper thread");

                m_looperHandler.post(task);
            }
        } catch (Throwable e) {
            ErrorReportsMngr.errorReport(e, "task=", task);
        }
    }


    private static void validateExecutorCreation(PoolExecutor i_pool) {
        Map<Thread, StackTraceElement[]> threadSet = Thread.getAllStackTraces();
        Set<Thread> threads = threadSet.keySet();

        // Scan live threads until one belonging to this pool is found
        Iterator<Thread> iterator = threads.iterator();
        while (iterator.hasNext()) {
            Thread next = iterator.next();
            String threadName = next.getName();

            if (threadName.contains(i_pool.name())) {
                break;
            }
        }
    }
}

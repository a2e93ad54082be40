package com.bratenor.util.infra.log;

import android.util.Log;

import com.bratenor.util.base.BaseUtil;
import com.bratenor.util.base.LogChannel;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.WeFiUtil;
import com.bratenor.util.infra.ers.ErrorReportsMngr;

import java.util.Arrays;
import java.util.EnumMap;

/**
 * Gives each LogSection one cached wrapper offering per-level calls (v, d, i, w, e, plus
 * stack-appending ds and es). Every call writes the raw values to logcat under the section label.
 * When Logger.isLevelAllowed passes, it also routes them through one static Logger that adds
 * formatting and filtering. That Logger is built in the static block with app tag "WeFiLog" and
 * can be replaced through setAppTag. ex sends the throwable to ErrorReportsMngr and does not go
 * through the Logger.
 */
public class LoggerWrapper implements LogChannel {

    /**
     * One wrapper per section, created lazily by getLogger and shared by every caller asking for
     * that section.
     */
    private static final EnumMap<LogSection, LoggerWrapper> s_logs = new EnumMap<LogSection, LoggerWrapper>(
            LogSection.class);

    private static Logger s_androidLogger;

    private static void setAppTag(final String appTag) {
        s_androidLogger = new Logger(new AndroidLogger(appTag));
    }

    /**
     * A non-null logger is used as is and appTag is ignored. Null builds a Logger over an
     * AndroidLogger tagged with appTag.
     */
    public static void setAppTag(final String appTag, final Logger logger) {
        if (logger == null) {
            setAppTag(appTag);
        } else {
            s_androidLogger = logger;
        }
    }


    private final LogSection m_logSection;

    private static boolean s_isWelogSet = false;

    static {
        setAppTag("WeFiLog");
    }

    private LoggerWrapper(final LogSection wlogSection) {
        m_logSection = wlogSection;
        if (!s_isWelogSet) {
            s_isWelogSet = true;
        }
    }

    /**
     * Always throws, so callers must use getLogger.
     */
    public static LoggerWrapper getFileLogger(final LogSection fileSection) {
        throw new UnsupportedOperationException("File logger is currently not supported");
    }

    /**
     * Repeated calls for the same section return the same instance.
     */
    public static LoggerWrapper getLogger(final LogSection wlogSection) {
        if (!s_logs.containsKey(wlogSection)) {
            s_logs.put(wlogSection, new LoggerWrapper(wlogSection));
        }
        return s_logs.get(wlogSection);

    }

    public static int getMinLogLevel() {
        return Logger.getMinLogLevel();
    }


    /**
     * When called on the engine core pool thread, refreshes that pool's last-activity time, so any
     * logging there also marks the thread as active. A failure inside the Logger is caught and
     * written directly to logcat with the message and stack text, so it does not reach the caller.
     */
    private void logLine(final int level, final Object... objs) {
        // Record activity of the engine core thread
        final String threadName = Thread.currentThread().getName();
        if (threadName.equals(PoolExecutor.ENGINE_CORE.name())) {
            WeFiRunnable.getLastActivityInfo(PoolExecutor.ENGINE_CORE)
                    .setLastActivityTime(WeFiTimeType.currentTimeMillis());
        }
        
        try {
            s_androidLogger.log(m_logSection, level, objs);
        } catch (Exception ex) {
            Log.e("WeFiLog", "Could not write line: "
                    + (BaseUtil.buildStr(objs)) + ", Exception:\n"
                    + Log.getStackTraceString(ex));
        }
    }

    public static void setMinLogLevel(final int level) {
        Logger.setMinLogLevel(level);
    }

    /**
     * Copies into an array one slot longer. For example, {"a", 1} becomes {"a", 1, stack}, and a
     * null array becomes {null, stack}.
     */
    private static Object[] appendStack(final Object[] objs, final String stack) {
        if (objs == null) {
            return new Object[] { null, stack };
        }
        final Object[] all = Arrays.copyOf(objs, objs.length + 1);
        all[objs.length] = stack;
        return all;
    }

    @Override
    public void d(final Object... objs) {


        // The logcat write happens before the level check, so it runs even for sections filtered
        // out. Lines that pass the check are written a second time through the Logger under its
        // own tag.
        Log.d(m_logSection.stringValue(), Arrays.toString(objs));

        if (Logger.isLevelAllowed(m_logSection, 3)) {

            logLine(3, objs);
        }
    }

    @Override
    public void ds(final Object... objs) {

        Log.d(m_logSection.stringValue(), Arrays.toString(objs));

        if (Logger.isLevelAllowed(m_logSection, 3)) {
            // Passes the original values plus the caller's stack text.
            logLine(3, appendStack(objs, WeFiUtil.getStackTraceStr(2)));
        }
    }

    @Override
    public void e(final Object... objs) {
        Log.e(m_logSection.stringValue(), Arrays.toString(objs));

        if (Logger.isLevelAllowed(m_logSection, 6)) {
            logLine(6, objs);

        }
    }

    @Override
    public void es(final Object... objs) {

        Log.e(m_logSection.stringValue(), Arrays.toString(objs));

        if (Logger.isLevelAllowed(m_logSection, 6)) {
            // Same as e, but the Logger copy gets the caller's stack text appended as a last
            // element. The direct logcat line does not.
            logLine(6, appendStack(objs, WeFiUtil.getStackTraceStr(2)));
        }
    }

    @Override
    public void ex(Throwable e, final Object... objs) {
        // Reported as a "DFE" error, then written to logcat only. The Logger and the section level
        // check are never used here.
        ErrorReportsMngr.developerForcedError(e, objs);
        Log.e(m_logSection.stringValue(), Arrays.toString(objs));


    }

    @Override
    public void i(final Object... objs) {

        Log.i(m_logSection.stringValue(), Arrays.toString(objs));

        if (Logger.isLevelAllowed(m_logSection, 4)) {
            logLine(4, objs);
        }
    }

    public void setFileLogger(boolean fileLoggerEnabled) {
        // Changes the shared Logger's sink, so the setting affects every section at once.
        s_androidLogger.setFileLogger(fileLoggerEnabled);
    }

    @Override
    public void v(final Object... objs) {
        Log.v(m_logSection.stringValue(), Arrays.toString(objs));

        if (Logger.isLevelAllowed(m_logSection, 2)) {
            logLine(2, objs);
        }
    }

    @Override
    public void w(final Object... objs) {
        Log.w(m_logSection.stringValue(), Arrays.toString(objs));

        if (Logger.isLevelAllowed(m_logSection, 5)) {
            logLine(5, objs);
        }
    }

}

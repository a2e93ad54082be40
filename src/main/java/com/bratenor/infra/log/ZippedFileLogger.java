/*
 * Logs each line to logcat and, while zipped logging is on, also keeps a timestamped copy in a
 * static buffer shared by all instances. When the buffer would reach its size or the line count
 * reaches the dump rate, the buffered text is taken out under the lock and handed to a
 * ZippedFileRnbl, which writes it to the gzip files on a pool thread. getZipLogFilesList flushes
 * synchronously first so the returned files include the buffered lines.
 */
package com.bratenor.infra.log;

import android.util.Log;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiThreadPool;
import com.bratenor.util.infra.log.BasicLogger;

import java.io.File;

public class ZippedFileLogger extends BasicLogger {

    private static final Object LOCKER = new Object();

    private static final int LOG_BUFFER_SIZE = 4 * 1024;

    private static final StringBuilder LOG_CONTENT = new StringBuilder(LOG_BUFFER_SIZE);

    /**
     * Lines currently held in LOG_CONTENT; reset to 0 whenever the buffer is emptied.
     */
    private static int s_linesCounter = 0;

    private int mProcessId;
    private int m_dumpRate;

    private String getLogLevelStr(int logLevel) {
        String log;
        switch (logLevel) {
            case Log.VERBOSE:
                log = "V";
                break;
            case Log.DEBUG:
                log = "D";
                break;
            case Log.INFO:
                log = "I";
                break;
            case Log.WARN:
                log = "W";
                break;
            case Log.ERROR:
                log = "E";
                break;
            default:
                log = "U";
        }
        return log;
    }

    public static File[] getZipLogFilesList() {
        if (ZippedFilesUtils.s_writeToFileLogger) {
            // Writes the buffer on this thread rather than through the pool, so the files listed
            // next already contain it.
            dumpLogToZip(true);
            return ZippedFileRnbl.getZippedFilesList();
        } else {
            return null;
        }
    }

    private static void dumpLogToZip(final boolean force) {
        final String dumpStr;
        // The buffer is copied and cleared under the lock, and the slower file write runs after
        // the lock is released.
        synchronized (LOCKER) {
            dumpStr = LOG_CONTENT.toString();
            LOG_CONTENT.delete(0, LOG_CONTENT.length());
            s_linesCounter = 0;
        }
        if (dumpStr != null && dumpStr.length() != 0) {
            dumpLogToZip(dumpStr, force);
        }
    }

    private static void dumpLogToZip(final String dumpStr, boolean force) {
        ZippedFileRnbl zippedFileRnbl = new ZippedFileRnbl(dumpStr);
        if (force) {
            zippedFileRnbl.dumpLinesToZip();
        } else {
            WeFiThreadPool.submit(zippedFileRnbl, PoolExecutor.GLOBAL_TASKS);
        }
    }

    //tag - tag attached to log, also used for Logcat.
    //dumpRate - this is how often (lines count) to flush the log.
    public ZippedFileLogger(final String tag, final int dumpRate, final long fileMaxSize, File dir) {
        try {
            mProcessId = android.os.Process.myPid();
        } catch (Throwable t) {
            mProcessId = -1;
        }
        m_dumpRate = dumpRate;
        if (dir != null) {
            ZippedFileRnbl.setlogsDirectory(dir);
        }

        ZippedFilesUtils.s_tag = tag;
        ZipLoggerFile.setFileMaxSize(fileMaxSize);
        // A null dir turns zipped logging off; because the switch starts true,
        // setFileLogger(false) hands off whatever is buffered before clearing the switch.
        boolean writeToFileLogger = (dir != null);
        setFileLogger(writeToFileLogger);
        ZippedFilesUtils.debugLogcat("ZippedFileLogger: tag=", tag, ", dumpRate=", dumpRate, ", fileMaxSize=" + fileMaxSize, ", writeToFileLogger=", writeToFileLogger);
    }

    //always succeeds
    @Override
    public boolean init() {
        return true;
    }

    @Override
    public boolean initSucceeded()
    {
        return true;
    }

    //log one line (already formatted) to the log. Should be passed to the log with a one shot call.
    @Override
    public void logLine(int logLevel, String line) {
        android.util.Log.println(logLevel, ZippedFilesUtils.s_tag, line);
        if(ZippedFilesUtils.s_writeToFileLogger) {
            String level = getLogLevelStr(logLevel);
            String dumpStr = null;
            synchronized (LOCKER) {
                String currentTime = WeFiTimeType.MONTH_DAY_TIME_MS.localTimeStr();
                String logLine = BaseUtilExt.buildStr(currentTime, " (", mProcessId, ") ", level, "/", ZippedFilesUtils.s_tag, "   ", line, "\n");
                int totalLength = LOG_CONTENT.length() + logLine.length();
                if ((totalLength >= LOG_BUFFER_SIZE) || (s_linesCounter == m_dumpRate)) {
                    dumpStr = LOG_CONTENT.toString();
                    LOG_CONTENT.delete(0, LOG_CONTENT.length());
                    s_linesCounter = 0;
                }
                LOG_CONTENT.append(logLine);
                s_linesCounter++;
            }
            if (dumpStr != null) {
                dumpLogToZip(dumpStr, false);
            }
        }
    }

    @Override
    public void setFileLogger(boolean enable)
    {
        // Only a change of state does anything; switching off first hands the buffered lines to
        // the pool so they still reach a file.
        if (enable == ZippedFilesUtils.s_writeToFileLogger)
            return;
        if (ZippedFilesUtils.s_writeToFileLogger && !enable)
        { //from true to false - dump to zip
            dumpLogToZip(false);
        }
        ZippedFilesUtils.s_writeToFileLogger = enable;
    }

}

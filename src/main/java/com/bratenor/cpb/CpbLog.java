/*
 * Builds each message as "[thread:id] " followed by the arguments and sends it to LoggerWrapper at
 * the chosen level. It also stores a timestamped copy in a static buffer capped at 2000 lines.
 * Every level method returns the builder, so callers such as BypassLogger reuse the text.
 * getLogBuffer joins the stored lines for the zipped logs. Buffer access is synchronized on the
 * class.
 */
package com.bratenor.cpb;

import android.util.Log;

import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.util.ArrayList;

/**
 * Logging helper for captive portal bypass messages: verbose, debug, info, warn, error.
 * Every invocation also appends the line to an in-memory buffer holding the latest lines.
 */

public class CpbLog { //for CaptivePortalBypass related messages
    private static final String TAG = "CPB";

    private static final ArrayList<String> sLogBuffer = new ArrayList<>();
    /**
     * When a 2001st line is added, the oldest is dropped, so the buffer holds at most 2000 lines.
     */
    private static final int MAX_LINES_IN_BUFFER = 2000;

    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.CPB);

    public static final StringBuilder d(Object... args) {
        final StringBuilder sb = getLine(args);
        LOG.d(sb);
        return sb;
    }

    public static final StringBuilder e(Object... args) {
        final StringBuilder sb = getLine(args);
        LOG.e(sb);
        return sb;
    }

    /**
     * For example, on thread "main" with id 2, the arguments {"a", null, 3} give "[main:2]
     * a<<-NULL->>3".
     */
    public static final StringBuilder getLine(Object[] args) {
        final StringBuilder sb = new StringBuilder();
        Thread thr = Thread.currentThread();
        sb.append('[').append(thr.getName()).append(':').append(thr.getId()).append("] ");
        for (Object arg : args) {
            if (arg == null)
                sb.append("<<-NULL->>");
            else
                sb.append(arg);
        }
        // The line is buffered before any caller appends more, so a stack trace that t() appends
        // later reaches the logger but not the buffer.
        putLineInBuffer(sb.toString());
        return sb;
    }

    /**
     * Holds the same class lock as putLineInBuffer, so the joined text is a consistent snapshot.
     * Each stored line already ends with '\n'.
     */
    public synchronized static String getLogBuffer() {
        int i = 0;
        StringBuilder res = null;
        try {
            res = new StringBuilder();
            for (i = 0; i < sLogBuffer.size(); i++) {
                res.append(sLogBuffer.get(i));
            }
        } catch (Throwable th) {
            t(th);
        }
        return ((res == null) ? "" : res.toString());
    }

    public static final StringBuilder i(Object... args) {
        final StringBuilder sb = getLine(args);
        LOG.i(sb);
        return sb;
    }

    public static final StringBuilder o(Object[] args) {
        final StringBuilder sb = getLine(args);
        LOG.d(sb);
        return sb;
    }

    private synchronized static void putLineInBuffer(String strOut) {
        try {
            strOut = Cmn.currTime() + " " + strOut + '\n';
            sLogBuffer.add(strOut);
            if (sLogBuffer.size() > MAX_LINES_IN_BUFFER) {
                sLogBuffer.remove(0);
            }
        } catch (Throwable th) {
            // Falls back to printStackTrace, because calling t() here would re-enter this method.
            th.printStackTrace();
        }
    }

    public static final StringBuilder t(final Throwable e, Object... args) {
        final StringBuilder sb = getLine(args);
        if (e != null) {
            sb.append('\n');
            sb.append(Log.getStackTraceString(e));
        } else {
            sb.append('\n');
            sb.append("<<-Null Exception->>");
        }
        // Exceptions are logged at debug level with a "!E! " marker, not at error level.
        LOG.d("!E! ", sb);
        return sb;
    }

    public static final StringBuilder v(Object... args) {
        final StringBuilder s = getLine(args);
        LOG.v(s);
        return s;
    }

    public static final StringBuilder w(Object... args) {
        final StringBuilder sb = getLine(args);
        LOG.w(sb);
        return sb;
    }
}

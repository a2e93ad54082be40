/*
 * Holds the tag and on/off switch shared by the zipped-logger classes and writes their debug and
 * error messages to logcat with a fixed prefix. Errors carry a shortened stack trace.
 */
package com.bratenor.infra.log;

import android.text.TextUtils;
import android.util.Log;

import com.bratenor.ext.util.base.BaseUtilExt;

class ZippedFilesUtils {

    static String s_tag = "WeFiLog";

    /**
     * Starts true; cleared by setFileLogger or after repeated append failures, and checked before
     * every buffered write.
     */
    static boolean s_writeToFileLogger = true;

    public static void debugLogcat(Object... objects) {
        Log.d(s_tag, BaseUtilExt.buildStr("<ZipLogger> ", BaseUtilExt.buildStr(objects)));
    }

    public static void errorLogcat(Object... objects) {
        Log.e(s_tag, BaseUtilExt.buildStr("<ZipLogger> Error: ", BaseUtilExt.buildStr(objects)));
    }

    public static void errorLogcat(String description, Throwable t) {
        String err =  BaseUtilExt.buildStr("<ZipLogger> Error: ", description, ": ", getUniqueStringForError(t));
        Log.e(s_tag, err);
    }

    //first line of the stack trace up to the first frame from com.bratenor
    private static StringBuilder getUniqueStringForError(Throwable t) {
        String sst = Log.getStackTraceString(t);

        // When a colon comes before the first newline, only the text before it is kept, dropping
        // the exception message.
        String split[] = (sst.indexOf(":") < sst.indexOf("\n"))? sst.split(":", 2): sst.split("\n", 2);

        StringBuilder res = new StringBuilder(split[0]).append(":");

        boolean appendStack = false;

        String[] st = sst.split("\n", 0);

        StringBuilder sb = new StringBuilder();

        sb.append(res);
        sb.append("\n");

        // Blanking the first line makes the loop skip it, so only frame lines follow the header;
        // for an IOException with a java.io frame, then a com.bratenor frame, then more, the
        // result holds the header and those two frames.
        st[0] = "";

        for(String line : st) {
            if (TextUtils.isEmpty(line)) continue;
            // The break comes after the append, so the first com.bratenor frame is included and
            // nothing after it.
            if (appendStack) break;

            sb.append(line);
            sb.append("\n");

            if ( line.startsWith("\tat com.bratenor") ) {
                appendStack = true;
            }

        }

        return sb;
    }
}

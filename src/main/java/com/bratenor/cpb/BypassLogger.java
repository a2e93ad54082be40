/*
 * Collects one capture session's messages into three in-memory texts (a timestamped full log, an
 * HTML stream and an output stream) while forwarding each message to CpbLog, then writes them and
 * CpbLog's rolling buffer to files and zips them. The constructor fixes a file-name prefix once,
 * from the time and the current WiFi SSID and BSSID, and every file written later uses it. Ld, Lh
 * and Lo all pass through log(), which adds the timestamped line to the full log; Lh and Lo also
 * keep the plain text in their own stream. Failures are logged through CpbLog.t and not rethrown.
 */
package com.bratenor.cpb;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Logs several types of messages, and allows creation of a zip file containing all text logs
 */
public class BypassLogger {
    public final String LoggedSSID;
    public final String LoggedBSSID;
    public final String LogsPrefix;

    private StringBuilder mLog = new StringBuilder(); //Full debug log
    /**
     * Receives only the untimestamped text of Lh calls, one line each; Ld and Lo calls never reach
     * it.
     */
    private StringBuilder mHtml = new StringBuilder();
    /**
     * Receives only Lo text. Like mHtml, it is written as its own file by getZippedLogsFile.
     */
    private StringBuilder mOutput = new StringBuilder();

    private static final String LOG_SUFFIX = ".log.txt";
    private static final String HTML_SUFFIX = ".html.txt";
    private static final String OUTPUT_SUFFIX = ".output.txt";
    private static final String FULL_LOG_SUFFIX = ".full_log.txt";
    private static final String ZIP_SUFFIX = ".zip";

    public BypassLogger(Context ctx) {
        String logsPrefix = "";
        // With no context, the prefix is "NO_CONTEXT" and both logged identifiers are empty
        // strings.
        if (ctx != null) {
            String ssid = Cmn.currSSID(ctx);
            LoggedSSID = ssid;
            String bssid = Cmn.currBSSID(ctx);
            LoggedBSSID = bssid;
            logsPrefix = "";
            try {
                // Starts from the file-safe time, then adds the network. For example, SSID
                // "\"Cafe\"" and BSSID "aa:bb:cc:dd:ee:ff" give "<time>_Cafe_aabbccddeeff", so the
                // prefix has no quotes or colons. If a step throws, the prefix keeps whatever was
                // built before it.
                logsPrefix = Cmn.currTimeFS();
                if (Cmn.isWiFiConnected(ctx)) {
                    if (ssid != null)
                        logsPrefix += "_" + ssid.replace("\"", "");
                    if (bssid != null)
                        logsPrefix += "_" + bssid.replace("\"", "").replace(":", "");
                } else {
                    logsPrefix += "_WiFI_Disconnected";
                }
            } catch (Throwable th) {
                CpbLog.t(th);
            }
        } else {
            logsPrefix = "NO_CONTEXT";
            LoggedSSID = "";
            LoggedBSSID = "";
        }

        LogsPrefix = logsPrefix;
        // The prefix appears in the start message only on the null-context path.
        if (ctx == null)
            Ld("Starting Bypass. Log prefix ", " ", LogsPrefix);
        else
            Ld("Initial BypassLogger created.", " ");
    }

    /**
     * Formats the arguments through CpbLog, which also writes them to CpbLog's logger and line buffer.
     * Returns the text without a timestamp, or an empty string if formatting fails.
     */
    private String log(Object[] args) {
        String appendString = "";
        try {
            StringBuilder sbLog = CpbLog.o(args); //this also logs through CpbLog and its buffer

            appendString = sbLog.toString();
            // The timestamp goes only into mLog; the returned text is unstamped. On failure "" is
            // returned, so Lh and Lo then append a bare newline.
            mLog.append(Cmn.currTime()).append(" ").append(appendString).append('\n');
        } catch (Throwable th) { //will not usually happen, but if CpbLog threw an exception, it could happen
            CpbLog.t(th);
        }
        return appendString;
    }

    public void Ld(Object... args)
    {
        log(args);
    }

    public void Lh(Object... args)
    {
        try {
            String appendString = log(args);
            mHtml.append(appendString).append('\n');
        } catch (Throwable th) {
            CpbLog.t(th);
        }
    }

    public void Lo(Object... args)
    {
        try {
            String appendString = log(args);
            mOutput.append(appendString).append('\n');
        } catch (Throwable th) {
            CpbLog.t(th);
        }
    }

    public void closeAndSend() {
        CpbLog.e("closeAndSend is unimplemented");
    }


    public String getHtml() {
        return mHtml.toString();
    }

    public String getLog() {
        return mLog.toString();
    }

    public String getOutput() {
        return mOutput.toString();
    }

    /**
     * Collect logs into zip file and return it
     */
    public File getZippedLogsFile(Context ctx) {
        try {
            List<File> filesToZip = new ArrayList<>();
            // Create files from stringbuffers and add them to zip file
            File zipingDir = Cmn.getExternalLogsPath(ctx);
            // All four texts are written to the logs folder under the shared prefix, so a second
            // call overwrites the files of the first. If a write fails, stringToFile returns null,
            // and the zip step then throws, which makes this method return null.
            final File fileLog = Cmn.stringToFile(mLog.toString(), zipingDir.getAbsolutePath(), LogsPrefix + LOG_SUFFIX);
            final File fileHtm = Cmn.stringToFile(mHtml.toString(), zipingDir.getAbsolutePath(), LogsPrefix + HTML_SUFFIX);
            final File fileOut = Cmn.stringToFile(mOutput.toString(), zipingDir.getAbsolutePath(), LogsPrefix + OUTPUT_SUFFIX);
            // CpbLog's buffer holds lines from every CpbLog caller, including those that did not
            // go through this logger.
            final File sdkLog = Cmn.stringToFile(CpbLog.getLogBuffer(), zipingDir.getAbsolutePath(), LogsPrefix + FULL_LOG_SUFFIX);

            filesToZip.add(fileLog);
            filesToZip.add(fileHtm);
            filesToZip.add(fileOut);
            filesToZip.add(sdkLog);
            // For example, "<prefix>_Maker_Model (X)_SDK30.zip" becomes "<prefix>_Maker_Model
            // X_SDK30.zip" after the next step.
            String zipFileName = LogsPrefix + "_"
                    + Build.MANUFACTURER + "_"
                    + Build.MODEL + "_SDK" + Build.VERSION.SDK_INT + ZIP_SUFFIX;
            zipFileName = zipFileName.replace("(", "")
                    .replace(")", "")
                    .replace(":", "")
                    .replace(":", "");
            File fileZip = new File(zipingDir, zipFileName);

            Cmn.zip(filesToZip, fileZip);
            return fileZip;
        } catch (Throwable th) {
            CpbLog.t(th);
            return null;
        }
    }


    public void t(Throwable th) { //Exception
        try {
            String strMsg = CpbLog.t(th).toString();
            // CpbLog.t returns the message with its stack trace, and that text is stored in the
            // full log under an " Exception! " marker.
            mLog.append(Cmn.currTime()).append(" Exception! ").append(strMsg).append('\n');
        } catch (Throwable th1) {
            CpbLog.t(th1);
        }
    }
}

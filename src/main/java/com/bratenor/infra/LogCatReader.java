/*
 * Each readLogCat call runs logcat once as a child process and streams its output line by line
 * through the filter check. The process is destroyed afterward, whether reading finished or
 * failed.
 */
package com.bratenor.infra;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Dumps the device log ("logcat -d") and writes the lines that contain any of the given filters
 * (case-insensitive) to the writer, for error reports.
 */
public class LogCatReader {
    private final String m_name;
    private final WeFiOutputStreamWriter m_writer;

    public LogCatReader(String name, WeFiOutputStreamWriter writer) {
        m_name = name;
        m_writer = writer;
    }

    public void readLogCat(String[] filters) {
        Process process = null;
        try {
            // -d dumps the buffer and exits, so the read loop reaches end of stream; -v time adds
            // a timestamp to each line.
            process = Runtime.getRuntime().exec(new String[] {"logcat", "-d", "-v", "time"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only the line is lower-cased, so filters must be given in lower case: "wifi"
                // matches "WiFi on", but "WiFi" never matches.
                String lower = line.toLowerCase(Locale.US);
                for (String filter : filters) {
                    if (lower.contains(filter)) {
                        m_writer.write(line + "\n");
                        break;
                    }
                }
            }
            reader.close();
        } catch (Exception e) {
            Log.w(m_name, "readLogCat failed: " + e);
        } finally {
            if (process != null)
                process.destroy();
        }
    }
}

/*
 * Wraps one gzip log file in the zipped-log directory: it names new files, orders them by creation
 * time, appends text as gzip data and reports when a file has reached the size limit. The size
 * limit and the failure count are static and shared by every instance, and too many failed appends
 * in a row turn off zipped logging for the whole process.
 */
package com.bratenor.infra.log;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.util.base.WeFiTimeType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.zip.GZIPOutputStream;

class ZipLoggerFile {

    private static final String FILE_NAME_PREFIX = "_WfZipLog_";
    private static final String FILE_NAME_SUFFIX = ".txt.gz";
    private static final int MAX_FAIL_COUNT = 3;

    /**
     * Counts failed appends in a row across all files; a successful append resets it to 0, and the
     * fourth failure in a row clears the global file-logging switch.
     */
    private static int s_failCount = 0;
    /**
     * Stays 0 until setFileMaxSize is called, so until then isFull reports every file, even an
     * empty one, as full; the limit is compared with the compressed size on disk.
     */
    private static long s_fileMaxSize = 0;

    private File m_file;

    public ZipLoggerFile(File file) {
        m_file = file;
    }

    /**
     * Orders files by the number before the first underscore, which getNewLogFileName fills with
     * the current time in milliseconds, so sorting puts the oldest file first. A non-numeric
     * prefix counts as 0 on the left side and 1 on the right.
     */
    public static int compare(File f0, File f1){
        String fn0 = f0.getName();
        String sn0 = fn0.substring(0, fn0.indexOf("_"));
        Long n0;
        try {
            n0 = Long.valueOf(sn0);
        } catch (Throwable t) {
            n0 = 0L;
        }
        String fn1 = f1.getName();
        String sn1 = fn1.substring(0, fn1.indexOf("_"));
        Long n1;
        try {
            n1 = Long.valueOf(sn1);
        } catch (Throwable t) {
            n1 = 1L;
        }
        return  n0.compareTo(n1);
    }

    public static String getNewLogFileName() {
        String time= new SimpleDateFormat("yyyyMMdd_HHmmss").format(System.currentTimeMillis());
        return BaseUtilExt.buildStr(WeFiTimeType.currentTimeMillis(), FILE_NAME_PREFIX, time, FILE_NAME_SUFFIX);
    }

    public static void setFileMaxSize(final long size) {
        s_fileMaxSize = size;
    }

    public boolean append(final String strValue) {
        OutputStreamWriter out = null;
        boolean success = true;
        try {
            FileOutputStream fos = new FileOutputStream(m_file, true);
            // Each call opens a new gzip stream on the file in append mode, so every append adds
            // one complete gzip member after the earlier ones.
            GZIPOutputStream gzipOS = new GZIPOutputStream(fos);
            out = new OutputStreamWriter(gzipOS);
            out.write(strValue);
            s_failCount = 0;
        } catch (Throwable t) {
            success = false;
            t.printStackTrace();
            s_failCount++;
            if (s_failCount > MAX_FAIL_COUNT) {
                ZippedFilesUtils.errorLogcat("dumpLinesToZip: Stopping Zipped Logger!");
                ZippedFilesUtils.s_writeToFileLogger = false;
            }
            ZippedFilesUtils.errorLogcat("dumpLinesToZip", t);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable t) {
                    ZippedFilesUtils.errorLogcat("compressString (finally)", t);
                }
            }

        }
        return success;
    }

    public void createFileIfRequired() {
        if (m_file.exists()) return;
        OutputStreamWriter writer ;
        try {
            // Closing the writer below writes the gzip header and trailer, leaving a valid empty
            // gzip file.
            ZippedFilesUtils.debugLogcat("createFileIfRequired: create new empty gzip", m_file.getName());
            FileOutputStream fos = new FileOutputStream(m_file, true);
            GZIPOutputStream gzipOS = new GZIPOutputStream(fos);
            writer = new OutputStreamWriter(gzipOS);
        } catch (Throwable t) {
            ZippedFilesUtils.errorLogcat("createFileIfRequired", t);
            return;
        }
        try {
            writer.close();
        } catch (Throwable t) {
            ZippedFilesUtils.errorLogcat("createFileIfRequired (finally)", t);
        }
    }

    public boolean isFull() {
        return m_file.length() >= s_fileMaxSize;
    }

}

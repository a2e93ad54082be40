/*
 * Writes buffered log text into gzip files in one directory, run either directly or as a pool
 * task. Each write goes to the newest file while it is under the size limit, otherwise to a newly
 * named file, and choosing a new name also prunes the oldest files. All file work is serialized on
 * one static lock, and setlogsDirectory must run before any write or listing because both read
 * sLogDirectory.
 */
package com.bratenor.infra.log;

import android.util.Log;

import com.bratenor.util.infra.WeFiRunnable;

import java.io.File;
import java.util.Arrays;

class ZippedFileRnbl extends WeFiRunnable {

    private static final String TAG = "ZippedFileRnbl";

    private static final int SEND_FILES_SIZE = 3;

    private static final String ROOT = "/wefi/WeFiZippedLogs/";

    private static final Object LOCKER = 0;

    private String m_linesToDump;

    private static File sLogDirectory;

    /**
     * Returns up to three files, newest first: with five files sorted oldest to newest as f0 to
     * f4, the result is f4, f3, f2. It then creates a new empty file, which sorts last, so the
     * next write appends to it instead of to the listed files.
     */
    public static File[] getZippedFilesList() {
        File[] outFiles;
        synchronized (LOCKER) {
            File[] filesList = sLogDirectory.listFiles();
            if (!isListEmpty(filesList)) {
                Arrays.sort(filesList, new ZippedFilesComparator());
                int size =  filesList.length;
                if (filesList.length < SEND_FILES_SIZE)  size =  filesList.length;
                else size = SEND_FILES_SIZE;
                outFiles = new File[size];
                int resStart = 0;
                for(int i = filesList.length -1; i >= filesList.length - size; i--) {
                    outFiles[resStart] = filesList[i];
                    resStart++;
                }
            } else {
                outFiles = null;
            }
            ZipLoggerFile nf = getNewLogFile(filesList);
            if (nf != null) {
                nf.createFileIfRequired();
            }
        }
        return outFiles;
    }

    public ZippedFileRnbl(String linesToDump) {
        super(null, "dumpLogToZip", false);
        m_linesToDump = linesToDump;
    }

    private static ZipLoggerFile getNewLogFile(File[] filesList) {
        ZipLoggerFile outFile = null;
        try {
            if (sLogDirectory != null) {
                // Only a name is chosen here; the file itself appears on the first append or on
                // createFileIfRequired.
                File file = new File(sLogDirectory, ZipLoggerFile.getNewLogFileName());
                Log.d("ZippedFileRnbl", "getNewLogFile: " + file.getAbsolutePath());
                ZippedFilesUtils.debugLogcat("getNewLogFile: ", file.getName());
                outFile = new ZipLoggerFile(file);
                removeOldFilesIfRequired(filesList);
            }
        } catch (Throwable t) {
            ZippedFilesUtils.errorLogcat("getCurrentFile (new file)", t);
        }
        return outFile;
    }

    /**
     * Returns null when the newest file is full or cannot be examined, which makes the caller
     * start a new file.
     */
    private ZipLoggerFile getCurrentFile(File[] filesList) {
        ZipLoggerFile outFile = null;
        boolean isFull;
        try {
            File file = filesList[filesList.length - 1];
            outFile = new ZipLoggerFile(file);
            isFull = outFile.isFull();
        } catch (Throwable t) {
            ZippedFilesUtils.errorLogcat("getCurrentFile (exist file)", t);
            return null;
        }
        if (!isFull) return outFile;
        else return null;
    }

    //if the list size greater or equal 9 - remove old files (oldest file is filesList[0])
    private static void removeOldFilesIfRequired(File[] filesList) {
        if (!isListEmpty(filesList) && filesList.length >= 9) {
            // With 11 files, the 3 oldest at indices 0 to 2 are deleted, so 8 remain beside the
            // file being created.
            int deleteFilesNumber = filesList.length - 8;
            for(int i =0; i < deleteFilesNumber; i++) {
                ZippedFilesUtils.debugLogcat("removeOldFile: ", filesList[i].getName());
                filesList[i].delete();
            }
        }
    }

    public static void setlogsDirectory(File logsDirectory) {
        Log.d(TAG, "setlogsDirectory dir: " + logsDirectory.getAbsolutePath());
        sLogDirectory = getLogsDir(logsDirectory.getAbsolutePath());
    }

    private static boolean isListEmpty(File[] filesList) {
        return (filesList == null) || (filesList.length == 0);
    }

    private static File getLogsDir(String logsDirPath) {
        // The path resolves to wefi/WeFiZippedLogs under the given directory, created if absent.
        File logsDir = new File(logsDirPath, ROOT);
        logsDir.mkdirs();
        return logsDir;
    }

    public void dumpLinesToZip() {
        synchronized (LOCKER) {
            File[] filesList = sLogDirectory.listFiles();
            ZipLoggerFile cf = null;
            if (!isListEmpty(filesList)) {
                Arrays.sort(filesList, new ZippedFilesComparator());
                cf = getCurrentFile(filesList);
            }
            boolean newCreated = false;
            if (cf == null) {
                cf = getNewLogFile(filesList);
                newCreated = true;
            }
            // If appending to an existing file fails, one retry goes to a fresh file; a failure on
            // a file that was just created is not retried.
            if ((cf != null) && (!cf.append(m_linesToDump))) {
                if (!newCreated) {
                    cf = getNewLogFile(filesList);
                    cf.append(m_linesToDump);
                }
            }
        }
    }

    @Override
    public void onRun() {
        dumpLinesToZip();
    }
}

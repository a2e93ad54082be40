/*
 * Lists zipped log files that have not been reported before. The set of reported paths is kept in
 * a config string, loaded in the constructor and rewritten on each call. Each path is wrapped as
 * "@path@", so one path never matches as part of another: "@/x/a.zip@" does not contain
 * "@/a.zip@". Logger settings are passed to the engine preferences.
 */
package com.bratenor.engine.logic.crossplatform.impl;

import com.bratenor.behave.debug.WfLogFilesProviderItf;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.log.ZippedFileLogger;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.lang.xcpt.WfException;

import java.io.File;
import java.util.ArrayList;

import app.config.WfConfig;

public class WfLogFilesProviderImpl implements WfLogFilesProviderItf
{
    private static LoggerWrapper LOG = LoggerWrapper.getLogger (LogSection.INFRA);
    private static String debugInfoConfigPath()
    {
        return "/wefi/runtime/debug_info_params";
    }

    private static final String SENT_FILES = "sent_files";
    private java.lang.String m_prevPersistFilePath;

    public WfLogFilesProviderImpl ()
    {
        WfConfig cfg = WfConfig.getInstance();
        // The stored marker string is null on first use, so every file counts as new.
        m_prevPersistFilePath = cfg.getString (debugInfoConfigPath(),SENT_FILES, null);
    }

    @Override
    public void ChangeLoggerProperties (boolean isDebugInfoEnabled)
    {
        LOG.d ("WfLogFilesProviderImpl ChangeLoggerProperties, isDebugInfoEnabled=",isDebugInfoEnabled);
        EnginePrefs.getInstance().changeLoggerProperties(isDebugInfoEnabled);
    }

    @Override
    public ArrayList<java.lang.String> GetLogFiles ()
    {
        File[] zippedLogsList = ZippedFileLogger.getZipLogFilesList();
        if (zippedLogsList!=null) {
            ArrayList<java.lang.String> logPathsList = new ArrayList<java.lang.String>();
            StringBuilder filePathSB = new StringBuilder();
            // The marker string is built from every current file, not only the new ones. Paths of
            // deleted files therefore drop out of the stored set.
            for (File zippedLogFile : zippedLogsList) {
                java.lang.String path = zippedLogFile.getAbsolutePath();
                java.lang.String pathMark = BaseUtilExt.buildStr("@", path, "@");
                filePathSB.append(pathMark);
                // Example: stored "@/a.zip@" with files /a.zip and /b.zip returns [/b.zip] and
                // stores "@/a.zip@@/b.zip@".
                if ((m_prevPersistFilePath == null || !m_prevPersistFilePath.contains(pathMark))) {
                    logPathsList.add(path);
                }
            }
            // The in-memory set is replaced before saving, so a failed save still prevents the
            // same files from being reported again during this instance's lifetime.
            m_prevPersistFilePath = filePathSB.toString ();
            try {
                WfConfig cfg = WfConfig.getInstance();
                cfg.setString (debugInfoConfigPath(),SENT_FILES, m_prevPersistFilePath);
            } catch (WfException e) {
                // A failed write is only logged, and the list is still returned.
                LOG.ex (e);
            }
            return logPathsList;
        }
        // Null means the file list itself was unavailable, and then nothing is stored. An empty
        // array instead stores an empty string and returns an empty list.
        return null;
    }
}

package com.bratenor.infra.log;

import com.bratenor.util.infra.log.BasicLogger;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class FileLogger extends BasicLogger
{
    private final Logger LOGGER;
    private final String m_fileDir;
    private final String m_filePattern;  //File writing: pattern including directory
    private final int m_maxBytes;  //log rotation
    private final int m_maxLogFiles;  //log rotation
    private boolean m_initSucceeded;

    //filePattern: not used, the pattern is built from fileDir ("<fileDir>/wefi.log.%g", %g is the generation number of the file in the rotation)
    //maxBytes: approximate max bytes before log is rotated (created new log file)
    //maxLogFiles: how many files in rotation
    public FileLogger(final String logger, final String fileDir, final String filePattern, final int maxBytes, final int maxLogFiles)
    {

        // Loggers with the same name are one shared instance, so handlers attached by every
        // FileLogger for that name accumulate.
        LOGGER = Logger.getLogger(logger);

        m_fileDir = fileDir;
        m_filePattern = fileDir + "/wefi.log.%g";
        m_maxBytes = maxBytes;  //log rotation
        m_maxLogFiles = maxLogFiles;  //log rotation
        m_initSucceeded = init();
    }

    //creates the log directory and attaches a rotating file handler to the logger
    @Override
    public boolean init()
    {
        try
        {
            new File(m_fileDir).mkdirs();  //in case it's not created

            // A maxBytes of 0 means no size limit. A maxLogFiles below 1 throws
            // IllegalArgumentException, which this catch does not handle.
            FileHandler logfileHandler = new FileHandler(m_filePattern, m_maxBytes, m_maxLogFiles, true /*append*/);
            logfileHandler.setFormatter(new SimpleLogFormatter());
            // Each call attaches another handler, so calling init again writes every line twice.
            LOGGER.addHandler(logfileHandler);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public boolean initSucceeded()
    {
        return m_initSucceeded;
    }

    //just the message
    public class SimpleLogFormatter extends Formatter
    {
        /**
         * Adds no line separator, so callers must end lines themselves.
         */
        public String format(final LogRecord record)
        {
            return record.getMessage();
        }
    }

    //log one line (already formatted) to the log. Should be passed to the log with a one shot call.
    @Override
    public void logLine(int logLevel, String line)
    {
        // logLevel is ignored: every line is written at INFO, and lines are dropped if init
        // failed.
        if (m_initSucceeded)
            LOGGER.info(line);
    }

    @Override
    public void setFileLogger(boolean enable)
    {
        //switching at runtime is not supported
    }

}

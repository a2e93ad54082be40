package com.bratenor.sqlite;

import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * Creates database handles; WfSqliteGlobals keeps the single process-wide instance.
 */
public interface WfSqliteFactoryItf extends WfUnknownItf
{
    /// <summary>
    /// Open or create new SQLite DB file
    /// </summary>
    /// <param name="filePath"> full path to db file (can contain just the file name) </param>
    WfSqliteDbItf OpenOrCreateWriteable(String filePath);

    /// <summary>
    /// Open existing SQLite DB file
    /// </summary>
    /// <param name="filePath"> full path to db file (can contain just the file name) </param>
    WfSqliteDbItf OpenReadOnly(String filePath);
}

/*
 * Loads an OPA cache file's SQLite database into memory. readMetadata takes the file's timestamp
 * from the globals table, and readRecords turns every row of the records table into an OpaRecord.
 * The results are held in public fields that the cache-handle methods report. The invalid flag is
 * set from outside and is reported by isFailed. Both readers close their cursor even when reading
 * throws.
 */
package opa;

import app.wifi.cache.CacheFileHandle;

import com.bratenor.sqlite.WfSqliteCursorItf;
import com.bratenor.sqlite.WfSqliteDbItf;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.xcpt.WfException;

import fileutil.FileNameUtil;

import java.util.ArrayList;

/**
 * Cache handle of an SQLite OPA file: its "globals" table (one row: db_ver, timestamp) and its
 * "records" table of OpaRecords. The loader sets invalid when reading fails.
 */
public final class OpaFile implements CacheFileHandle
{
    /**
     * This order fixes the cursor indexes used in readRecords, from 0 for type through 8 for
     * duration. Reordering it means changing those indexes too.
     */
    private static final String[] RECORD_COLUMNS = {
            "type", "name", "latitude", "longitude", "signal", "frequency", "connection_type",
            "timestamp", "duration"
    };

    public String fileName;
    public long timestamp;
    public boolean invalid;
    public ArrayList records;

    @Override
    public final void Close()
    {
    }

    @Override
    public final int GetFileId()
    {
        return 0;
    }

    @Override
    public final long getTimestamp()
    {
        return timestamp;
    }

    @Override
    public final String getPath()
    {
        // The path is the display form of the file name built by FileNameUtil, whereas getName
        // returns the raw file name.
        return FileNameUtil.displayName(fileName);
    }

    @Override
    public final String getName()
    {
        return fileName;
    }

    @Override
    public final boolean isFailed()
    {
        return invalid;
    }

    @Override
    public final void setValid(boolean valid)
    {
    }

    /** Reads the file's timestamp from its single globals row; an empty table throws. */
    public final void readMetadata(WfSqliteDbItf db) throws WfException
    {
        ArrayList<String> columns = new ArrayList<String>();
        columns.add("db_ver");
        columns.add("timestamp");
        String nullString = WfStringUtils.NullString();
        // Columns are requested as db_ver then timestamp, which is why the timestamp is read at
        // index 1.
        WfSqliteCursorItf cursor = db.Query("globals", columns, nullString, nullString, nullString, nullString);
        try
        {
            // Only the first row is read; any further rows are ignored.
            if (!cursor.MoveToNext())
                throw new WfException("Globals table should contain a single row, but contains none");
            timestamp = cursor.GetInt64(1);
        } finally
        {
            cursor.Close();
        }
    }

    /** Reads every row of the records table, in table order; a null name becomes "". */
    public final void readRecords(WfSqliteDbItf db)
    {
        ArrayList<String> columns = new ArrayList<String>();
        for (String column : RECORD_COLUMNS)
            columns.add(column);
        String nullString = WfStringUtils.NullString();
        WfSqliteCursorItf cursor = db.Query("records", columns, nullString, nullString, nullString, nullString);
        try
        {
            // Presizes the list with the cursor's row count. Any previous records list is replaced
            // rather than appended to.
            records = new ArrayList(cursor.GetCount());
            while (cursor.MoveToNext())
            {
                String name = cursor.GetString(1);
                // Arguments follow the RECORD_COLUMNS order, and index 8 becomes
                // durationInSeconds.
                records.add(new OpaRecord(cursor.GetInt32(0), name == null ? "" : name, cursor.GetFloat64(2),
                        cursor.GetFloat64(3), cursor.GetInt32(4), cursor.GetInt32(5), cursor.GetInt32(6),
                        cursor.GetInt64(7), cursor.GetInt32(8)));
            }
        } finally
        {
            cursor.Close();
        }
    }
}

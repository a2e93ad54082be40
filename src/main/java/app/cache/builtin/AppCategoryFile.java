/*
 * Loads a read-only SQLite cache file that maps application names to category strings, and exposes
 * it through the CacheFileHandle contract. load opens the database through the global SQLite
 * factory. It then calls readGlobals to get the file timestamp and queryCategories, which hands
 * its cursor to readCategories to fill the categories map. An error during loading is logged as a
 * crash report and sets failed instead of being thrown, so callers must check isFailed.
 */
package app.cache.builtin;

import app.wifi.cache.CacheFileHandle;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.file.FileMgrItf;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;
import com.bratenor.sqlite.WfSqliteCursorItf;
import com.bratenor.sqlite.WfSqliteDbItf;
import com.bratenor.sqlite.WfSqliteFactoryItf;
import com.bratenor.sqlite.WfSqliteGlobals;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.xcpt.WfException;

import fileutil.FileNameUtil;

import java.util.ArrayList;
import java.util.Map;

public final class AppCategoryFile implements CacheFileHandle {
    /**
     * Raw path as passed to load; getName returns it unchanged, while getPath returns its display
     * form.
     */
    public String filePath;
    /**
     * Value of the timestamp column of the globals table, not the file's modification time; it
     * stays 0 if loading fails before readGlobals runs.
     */
    public long timestamp;
    /**
     * Set only by load, when any Throwable escapes opening or reading the database.
     */
    public boolean failed;
    /**
     * Maps application name to category, both non-null strings; stays null if loading failed
     * before readCategories ran.
     */
    public Map categories;

    @Override
    public final void Close() {
    }

    @Override
    public final int GetFileId() {
        // Every instance reports id 0; the fileId passed to CommCache.loadFile is not stored.
        return 0;
    }

    @Override
    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final String getPath() {
        return FileNameUtil.displayName(this.filePath);
    }

    @Override
    public final String getName() {
        return this.filePath;
    }

    @Override
    public final void setValid(boolean valid) {
    }

    @Override
    public final boolean isFailed() {
        return failed;
    }

    /**
     * Never throws: every failure, including a missing SQLite factory, ends in the catch below.
     * The returned object always carries filePath, and the caller tells success from failure by
     * the failed flag.
     */
    public static AppCategoryFile load(FileMgrItf fileMgr, String filePath) {
        AppCategoryFile file = new AppCategoryFile();
        file.filePath = filePath;
        try {
            fileMgr.GetLastModificationTimeInMillisSince1970UTC(filePath);
            WfSqliteFactoryItf factory = WfSqliteGlobals.GetFactory();
            if (factory == null) {
                throw new WfException("SQLite factory not set");
            }
            WfSqliteDbItf db = factory.OpenReadOnly(filePath);
            try {
                file.readGlobals(db);
                file.queryCategories(db);
            } finally {
                // Close errors are swallowed so they cannot replace an exception already thrown by
                // the reads.
                if (db != null) {
                    try {
                        db.Close();
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Throwable th) {
            WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "AppCategoryFile", th, ": Error loading " + FileNameUtil.displayName(filePath));
            file.failed = true;
        }
        return file;
    }

    /**
     * Reads only the first row of globals, and column 1 becomes timestamp. An empty table raises
     * WfException, which load turns into failed.
     */
    public final void readGlobals(WfSqliteDbItf db) throws WfException {
        ArrayList<String> globalsDb = new ArrayList<String>();
        globalsDb.add("db_ver");
        globalsDb.add("timestamp");
        String nullString = WfStringUtils.NullString();
        WfSqliteCursorItf globalsCur = db.Query(
                "globals",
                globalsDb,
                nullString, nullString, nullString, nullString);
        try {
            if (globalsCur.MoveToNext()) {
                globalsCur.GetInt32(0);
                this.timestamp = globalsCur.GetInt64(1);
                return;
            }
            throw new WfException("Globals table should contain a single row, but contains none");
        } finally {
            globalsCur.Close();
        }
    }

    /**
     * Logs a description of the query and the row count, then converts the rows; the cursor is
     * closed even if the conversion throws.
     */
    public final void queryCategories(WfSqliteDbItf db) {
        ArrayList<String> columns = new ArrayList<String>();
        columns.add("app_name");
        columns.add("app_cat");
        String nullString = WfStringUtils.NullString();
        StringBuilder builder = new StringBuilder();
        builder.append("Asking query: table=").append("categories").append(',');
        builder.append("cols=(");
        int n = columns.size();
        for (int i = 0; i < n; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(columns.get(i));
        }
        builder.append(',');
        builder.append("selection=").append(nullString);
        builder.append(',');
        builder.append("orderBy=").append(nullString);
        builder.append(',');
        builder.append("limit=").append(nullString);
        WfLog.Debug("AppCategoryFile", builder.toString());
        WfSqliteCursorItf cursor = db.Query("categories", columns, nullString, nullString, nullString, nullString);
        WfLog.Debug("AppCategoryFile",
                new StringBuilder("Got ").
                        append(cursor.GetCount()).
                        append(" AppCategory records from ").
                        append(FileNameUtil.displayName(this.filePath)).
                        append(". Converting...").
                        toString()
        );
        try {
            readCategories(cursor);
            WfLog.Debug("AppCategoryFile", "AppCategory records converted");
        } finally {
            cursor.Close();
        }
    }

    public final void readCategories(WfSqliteCursorItf cursor) {
        // A new map is created on each call, so rows from an earlier call are dropped.
        this.categories = BaseUtilExt.createMap();
        while (cursor.MoveToNext()) {
            String appName = cursor.GetString(0);
            // NULL columns are stored as empty strings, so the map never holds null keys or
            // values.
            if (appName == null) {
                appName = "";
            }

            String appCat = cursor.GetString(1);
            if (appCat == null) {
                appCat = "";
            }

            WfLog.Debug("AppCategoryFile", "appName=" + appName + "," + "appCat=" + appCat + ",");
            // A repeated app name keeps the category of its last row: rows (mail, work) then
            // (mail, social) leave mail mapped to social.
            this.categories.put(appName, appCat);
        }
        Map categoryMap = this.categories;
        int size = categoryMap != null ? categoryMap.size() : 0;
        WfLog.Debug("AppCategoryFile",
                new StringBuilder().
                        append("AppCategoriesRecords size=").
                        append(size).
                        toString()
        );
    }
}

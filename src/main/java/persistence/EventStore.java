/*
 * Keeps pending events and dropped-event counts in one SQLite database reached through a
 * SQLiteOpenHelper. Each operation opens the writable database itself. recordDroppedEvents adds to
 * a count keyed by log source and reason, and runInTransaction wraps a caller's query in a
 * transaction. useCursor runs a reader and closes the cursor afterwards. The clock and the cleanup
 * age are exposed for code that decides when an event is too old.
 */
package persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import contexts.TransportQuery;
import readers.CursorReader;

/** The events waiting to be sent, and the counts of dropped ones, in one SQLite database. */
public final class EventStore implements EventRecordStore, MetricsStore {
    /** The store's clock (ms). */
    public static final class Clock {
        /**
         * Wall-clock milliseconds, so the value moves if the device clock is changed.
         */
        public long time() {
            return System.currentTimeMillis();
        }
    }

    /** How long an event may wait before it is dropped (ms). */
    public static final class StoreConfig {
        public final long eventCleanUpAge;

        public StoreConfig(long eventCleanUpAge) {
            this.eventCleanUpAge = eventCleanUpAge;
        }
    }

    public final Clock clock = new Clock();
    public final StoreConfig storeConfig;
    private final SQLiteOpenHelper helper;

    public EventStore(SQLiteOpenHelper helper, StoreConfig storeConfig) {
        this.helper = helper;
        this.storeConfig = storeConfig;
    }

    public SQLiteDatabase openDatabase() {
        // getWritableDatabase may create or upgrade the database on its first call, and it throws
        // if the database cannot be opened.
        return helper.getWritableDatabase();
    }

    /** reader's result for cursor, which is closed afterwards. */
    public static Object useCursor(Cursor cursor, CursorReader reader) {
        try {
            return reader.read(cursor);
        } finally {
            cursor.close();
        }
    }

    /** Adds count to the events of transportName dropped for reason. */
    public void recordDroppedEvents(int count, LogEventDropped.Reason reason, String transportName) {
        SQLiteDatabase database = openDatabase();
        // The reason is stored by enum ordinal, so reordering the LogEventDropped.Reason constants
        // would change what stored rows mean.
        String[] args = {transportName, String.valueOf(reason.ordinal())};
        Cursor cursor = database.rawQuery("SELECT events_dropped_count FROM log_event_dropped WHERE log_source = ? AND reason = ?", args);
        try {
            // An existing row is incremented in place; for example, a stored 3 plus a count of 2
            // gives 5. Without a row, the insert below starts the total at count.
            if (cursor.moveToFirst()) {
                database.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                        new Object[] {count, transportName, reason.ordinal()});
                return;
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("log_source", transportName);
        values.put("reason", reason.ordinal());
        values.put("events_dropped_count", count);
        database.insert("log_event_dropped", null, values);
    }

    /** query's result, in one transaction. */
    public Object runInTransaction(TransportQuery query) {
        SQLiteDatabase database = openDatabase();
        database.beginTransaction();
        try {
            Object result = query.run(database);
            // The transaction is marked successful only when query returns normally. If query
            // throws, endTransaction rolls everything back and the exception propagates.
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }
}

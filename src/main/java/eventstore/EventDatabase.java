package eventstore;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import runtime.EventContext;

/** The events waiting to be sent (table events) and the dropped-event counts, in one SQLite database. */
public final class EventDatabase {
    /** How many events one upload takes at most. */
    public static final class Config {
        public final int loadBatchSize;

        public Config(int loadBatchSize) {
            this.loadBatchSize = loadBatchSize;
        }
    }

    public final Config config;
    private final SQLiteOpenHelper helper;

    public EventDatabase(SQLiteOpenHelper helper, Config config) {
        this.helper = helper;
        this.config = config;
    }

    public SQLiteDatabase database() {
        return helper.getWritableDatabase();
    }

    /** The events' ids as "(1,2,3)". */
    public static String toIdList(Iterable<StoredEvent> events) {
        StringBuilder ids = new StringBuilder("(");
        for (StoredEvent event : events) {
            if (ids.length() > 1) {
                ids.append(',');
            }
            ids.append(event.id);
        }
        return ids.append(')').toString();
    }

    /** Adds count to the events of logSource dropped for reason. */
    public void recordDroppedEvent(long count, LogEventDropped.Reason reason, String logSource) {
        SQLiteDatabase db = database();
        ContentValues values = new ContentValues();
        values.put("log_source", logSource);
        values.put("reason", reason.ordinal());
        values.put("events_dropped_count", count);
        db.insert("log_event_dropped", null, values);
    }

    /** At most limit events for context's backend and priority, oldest first. */
    public List<Object> loadEvents(SQLiteDatabase db, EventContext context, int limit) {
        List<Object> events = new ArrayList<>();
        Cursor cursor = db.query("events", new String[] {"_id", "name"}, "backend_name = ? AND priority = ?",
                new String[] {context.backendName, String.valueOf(context.priority.ordinal())}, null, null, "_id", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                events.add(new StoredEvent(cursor.getLong(0), context, new StoredEvent.Event(cursor.getString(1), new HashMap<>())));
            }
        } finally {
            cursor.close();
        }
        return events;
    }
}

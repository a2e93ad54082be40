/*
 * Runs one raw query for the distinct transport names in the events table and returns them, in
 * cursor order, as TransportTarget objects.
 */
package contexts;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.List;

/** A query on the event store (kind 13: the destinations that have events waiting). */
public final class TransportQuery {
    public final int kind;

    public TransportQuery(int kind) {
        this.kind = kind;
    }

    public Object run(SQLiteDatabase database) {
        List<TransportTarget> targets = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT distinct transport_name FROM events", new String[0]);
        try {
            while (cursor.moveToNext()) {
                targets.add(new TransportTarget(cursor.getString(0)));
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws; an empty
            // table just yields an empty list.
            cursor.close();
        }
        return targets;
    }
}

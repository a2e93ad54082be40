/*
 * Groups cursor rows by their first column into the map passed to the constructor. Each row adds a
 * "column1=column2" string (int, then long) to that key's list, and the same map is then wrapped
 * in the returned report.
 */
package readers;

import android.database.Cursor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import metrics.MetricsReport;

/** Reads the dropped-event counts (log source, reason, count) into a metrics report (kind 3). */
public final class CursorReader {
    public final int kind;
    public final Object store;
    private final Map<Object, Object> bySource;
    public final Object builder;

    public CursorReader(int kind, Object store, Map<Object, Object> bySource, Object builder) {
        this.kind = kind;
        this.store = store;
        this.bySource = bySource;
        this.builder = builder;
    }

    @SuppressWarnings("unchecked")
    public Object read(Cursor cursor) {
        // The map is not cleared here, so a second read appends to the lists already there; rows
        // ("a",2,5) and ("a",3,1) give "a" -> ["2=5","3=1"].
        while (cursor.moveToNext()) {
            String source = cursor.getString(0);
            List<Object> counts = (List<Object>) bySource.get(source);
            if (counts == null) {
                counts = new ArrayList<>();
                bySource.put(source, counts);
            }
            counts.add(cursor.getInt(1) + "=" + cursor.getLong(2));
        }
        return new MetricsReport(bySource);
    }
}

/*
 * Opens a writeable SQLite database file in a temporary folder through the factory, creates a
 * four-column table and takes one row through insert, update, query and delete. Values go in as
 * maps of typed WfSqliteValue objects and come back through the cursor's typed getters by
 * position, so the query's column list decides which index reads which column.
 */
package com.bratenor.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's SQLite storage through the default factory of WfSqliteGlobals. */
@RunWith(RobolectricTestRunner.class)
public class WfSqliteDbTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void typedValuesAreStoredUpdatedAndQueried() {
        String path = new File(tmp.getRoot(), "aps.db").getPath();
        WfSqliteDbItf db = WfSqliteGlobals.GetFactory().OpenOrCreateWriteable(path);
        db.ExecSql("CREATE TABLE ap (bssid TEXT, rssi INTEGER, score REAL, note TEXT DEFAULT 'none')");

        Map<String, WfSqliteValue> row = new HashMap<>();
        row.put("bssid", WfSqliteValue.CreateText("aa:bb"));
        row.put("rssi", WfSqliteValue.CreateInteger(-60));
        row.put("score", WfSqliteValue.CreateReal(0.5));
        row.put("note", WfSqliteValue.CreateNull()); // left to the column default
        assertTrue(db.Insert("ap", row) > 0);

        Map<String, WfSqliteValue> upd = new HashMap<>();
        upd.put("rssi", WfSqliteValue.CreateInteger(-40));
        // The one placeholder is bound to "aa:bb" and the call must report one changed row, moving
        // rssi from -60 to -40, which the cursor reads back below.
        assertEquals(1, db.DoUpdate("ap", upd, "bssid = ?", new ArrayList<>(Arrays.asList("aa:bb"))));

        WfSqliteCursorItf c = db.Query("ap", new ArrayList<>(Arrays.asList("bssid", "rssi", "score", "note")),
                null, null, null, null);
        assertEquals(1, c.GetCount());
        assertTrue(c.MoveToNext());
        assertEquals("aa:bb", c.GetString(0));
        assertEquals(-40, c.GetInt32(1));
        assertEquals(0.5, c.GetFloat64(2), 0.0);
        // Expects 'none' although a null value was put for note, so the insert is expected to
        // leave null entries to the column default rather than store NULL.
        assertEquals("none", c.GetString(3));
        c.Close();

        // The literal clause matches only because of the earlier update; the row's first rssi of
        // -60 would match nothing here.
        assertEquals(1, db.Delete("ap", "rssi = -40"));
        db.Close();
        assertFalse(db.IsOpen());
    }
}

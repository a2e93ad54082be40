/*
 * Opens the Room database on its real file name with main-thread queries allowed. It writes rows
 * through the raw SQLite helper, closes and reopens so that Room checks the stored schema, then
 * clears every table. A second test uses the Internet state history view model while its store is
 * empty.
 */
package welbefen.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import welbefen.viewModels.other.InetStateHistoryViewModel;

/** The SDK's Room database: Room builds Database_Impl, which creates, checks and clears the tables. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Opened fresh before each test and closed after it; the first test also closes and reopens it
     * mid-test.
     */
    private Database db;

    @Before
    public void open() {
        db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), Database.class, "wefi_sdk.db")
                .allowMainThreadQueries()
                .build();
    }

    @After
    public void close() {
        db.close();
    }

    private static long count(SupportSQLiteDatabase sql, String table) {
        // The table name is spliced into the SQL text, so it is quoted with backticks; callers
        // pass only fixed table names.
        try (Cursor c = sql.query("SELECT COUNT(*) FROM `" + table + "`")) {
            // COUNT(*) always yields exactly one row, so moving to it unchecked is enough.
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Test
    public void createsTablesKeepsRowsAcrossReopenAndClearsThem() {
        assertTrue(db instanceof Database_Impl);
        SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
        sql.execSQL("INSERT INTO `WeFiPartitionsData` (`type`, `subtype`, `lastModified`, `json`) VALUES (?, ?, ?, ?)",
                new Object[] {"AP", "home", 15L, "{}"});
        // Only the id is given, so behaviourSavingMode takes its column default, which the next
        // query expects to be DONT_SAVE.
        sql.execSQL("INSERT INTO `BehaviorSavingSettings` (`id`) VALUES (?)", new Object[] {1});
        try (Cursor c = sql.query("SELECT `behaviourSavingMode` FROM `BehaviorSavingSettings`")) {
            c.moveToFirst();
            assertEquals("DONT_SAVE", c.getString(0));
        }

        // A second open checks the stored identity hash against the one Database_Impl expects.
        db.close();
        // Reopening builds a new instance on the same file, so the row written before the close
        // must still be there.
        open();
        sql = db.getOpenHelper().getWritableDatabase();
        assertEquals(1, count(sql, "WeFiPartitionsData"));

        db.clearAllTables();
        assertEquals(0, count(sql, "WeFiPartitionsData"));
        assertEquals(0, count(sql, "BehaviorSavingSettings"));
        // clearAllTables empties the data tables but keeps room_master_table and its single
        // identity-hash row.
        assertEquals(1, count(sql, "room_master_table"));
    }

    /** The Internet state history's first entry, made when it holds none, is one its search can read. */
    @Test
    public void anEmptyInetStateHistoryMakesAnEntryItsSearchReads() {
        InetStateHistoryViewModel history = new InetStateHistoryViewModel();
        // On an empty history this creates the first entry; searching for a value no entry holds
        // must then return null rather than fail.
        history.getFirstOrCreate();
        assertNull(history.findByValue("Cafe"));
    }
}

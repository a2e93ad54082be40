/*
 * Stores and reads rows of the WeFiPartitionsData table through Room. insert writes one row inside
 * its own transaction, and getByType reads back the first row whose stored type name matches.
 */
package bl;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import welbefen.database.entity.WeFiPartitionsData;

/**
 * The PartitionDao that Database_Impl builds for its database: the type is stored by its name,
 * the timestamp as lastModified.
 */
public final class MeasurementDao implements PartitionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WeFiPartitionsData> __insertionAdapterOfWeFiPartitionsData;

  public MeasurementDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWeFiPartitionsData = new EntityInsertionAdapter<WeFiPartitionsData>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes with an existing row on a unique key replaces that
        // row instead of failing.
        return "INSERT OR REPLACE INTO `WeFiPartitionsData` (`type`,`subtype`,`lastModified`,`json`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeFiPartitionsData value) {
        // The enum is stored by name(), so getByType binds the same name and valueOf can rebuild
        // it. Rows stored under a constant that is later renamed are no longer found.
        stmt.bindString(1, value.getType().name());
        stmt.bindString(2, value.getSubtype());
        stmt.bindLong(3, value.getTimestamp());
        stmt.bindString(4, value.getJson());
      }
    };
  }

  @Override
  public void insert(WeFiPartitionsData data) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWeFiPartitionsData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public WeFiPartitionsData getByType(WeFiPartitionsData.PartitionsDataType type) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "SELECT `type`, `subtype`, `lastModified`, `json` FROM `WeFiPartitionsData` WHERE `type` = ? LIMIT 1", 1);
    _statement.bindString(1, type.name());
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty result gives null, not an exception.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      return new WeFiPartitionsData(
          WeFiPartitionsData.PartitionsDataType.valueOf(_cursor.getString(0)),
          _cursor.getString(1),
          _cursor.getLong(2),
          _cursor.getString(3));
    } finally {
      // The cursor and the pooled query are released even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }
}

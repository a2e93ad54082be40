/*
 * Implements the AB-test data access over a Room database. Each write runs in its own transaction
 * through a statement adapter whose SQL binds the entity fields. getVariant reads the row with id
 * 0 into an AbTest, or returns null if there is none. insertOrUpdateDataCenterVariant wraps the
 * inherited read-then-write in an outer transaction, so the lookup and the write commit or roll
 * back together.
 */
package com.bratenor.datacollect.abtesting;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AbTestDao_Impl extends AbTestDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AbTest> __insertionAdapterOfAbTest;

  private final EntityDeletionOrUpdateAdapter<AbTest> __deletionAdapterOfAbTest;

  private final EntityDeletionOrUpdateAdapter<AbTest> __updateAdapterOfAbTest;

  public AbTestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAbTest = new EntityInsertionAdapter<AbTest>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite skip a row that would break a constraint instead of raising an
        // error.
        return "INSERT OR IGNORE INTO `ab_test_table` (`id`,`data_center_variant`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AbTest value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDataCenterVariant());
      }
    };
    this.__deletionAdapterOfAbTest = new EntityDeletionOrUpdateAdapter<AbTest>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ab_test_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AbTest value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAbTest = new EntityDeletionOrUpdateAdapter<AbTest>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice, once for SET and once for WHERE, so the matched row keeps its id
        // and only the variant changes.
        return "UPDATE OR IGNORE `ab_test_table` SET `id` = ?,`data_center_variant` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AbTest value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDataCenterVariant());
        stmt.bindLong(3, value.getId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(final AbTest abTest) {
    __db.assertNotSuspendingTransaction();
    // endTransaction in the finally block rolls back unless setTransactionSuccessful was reached,
    // so a failed insert leaves the table unchanged.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAbTest.insertAndReturnId(abTest);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AbTest abTest) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAbTest.handle(abTest);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AbTest abTest) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAbTest.handle(abTest);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AbTest getVariant() {
    final String _sql = "SELECT * FROM ab_test_table WHERE id=0";
    // The query has no placeholders, so zero arguments are bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDataCenterVariant = CursorUtil.getColumnIndexOrThrow(_cursor, "data_center_variant");
      final AbTest _result;
      // Only the first row is read. With no row, null tells callers that no variant is stored.
      if (_cursor.moveToFirst()) {
        _result = new AbTest();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setDataCenterVariant(_cursor.getInt(_cursorIndexOfDataCenterVariant));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertOrUpdateDataCenterVariant(final int dataCenterVariant) {
    // The transactions begun by insert or update nest inside this one, so all the work commits
    // only if the whole read-then-write finishes.
    __db.beginTransaction();
    try {
      super.insertOrUpdateDataCenterVariant(dataCenterVariant);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

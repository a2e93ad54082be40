/*
 * Runs the SQL of the InetStateTracer table through Room. The constructor builds one adapter or
 * prepared statement per kind of write, and later calls reuse them. Both queries share one private
 * read helper. Each write runs in its own transaction, which commits only if the statement
 * finished without throwing. Reads order by id, so rows whose id SQLite assigned on insert come
 * back oldest first.
 */
package bl;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import welbefen.database.entity.behavior.InetStateTraceEntity;

/**
 * The TracerDao that Database_Impl builds for its database.
 */
public final class TracerDaoImpl implements TracerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<InetStateTraceEntity> __insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<InetStateTraceEntity> __deletionAdapter;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TracerDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // An id of 0 is bound as NULL, so SQLite gives the new row the next id.
    this.__insertionAdapter = new EntityInsertionAdapter<InetStateTraceEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `InetStateTracer` (`id`,`ssid`,`className`,`methodName`,`line`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InetStateTraceEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getSsid());
        stmt.bindString(3, value.getClassName());
        stmt.bindString(4, value.getMethodName());
        stmt.bindString(5, value.getLine());
      }
    };
    // Deletion matches rows by id only. An entry whose other fields differ from the stored row
    // still deletes it, and an id that is not stored deletes nothing.
    this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<InetStateTraceEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `InetStateTracer` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InetStateTraceEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // SharedSQLiteStatement compiles the DELETE once and hands the same statement out again
    // whenever it is not in use.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `InetStateTracer`";
      }
    };
  }

  @Override
  public void insert(InetStateTraceEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapter.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<InetStateTraceEntity> entries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per entry inside this one transaction, so a failure
      // part-way rolls back every deletion in the list.
      __deletionAdapter.handleMultiple(entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, after
    // endTransaction, so it returns to the shared slot on failure too.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<InetStateTraceEntity> readBySsid(String ssid) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "SELECT `id`, `ssid`, `className`, `methodName`, `line` FROM `InetStateTracer` WHERE `ssid` = ? ORDER BY `id`", 1);
    _statement.bindString(1, ssid);
    return read(_statement);
  }

  @Override
  public List<InetStateTraceEntity> readAll() {
    // The second argument is the number of bound parameters, and this query has none.
    return read(RoomSQLiteQuery.acquire(
        "SELECT `id`, `ssid`, `className`, `methodName`, `line` FROM `InetStateTracer` ORDER BY `id`", 0));
  }

  /**
   * The helper takes over the statement passed in and releases it at the end, so a caller must not
   * use the statement again afterwards.
   */
  private List<InetStateTraceEntity> read(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount sizes the list up front; an empty table gives an empty list, never null.
      final List<InetStateTraceEntity> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Columns are read by position in the SELECT's order (id, ssid, className, methodName,
        // line). Changing either query's column list means changing these indexes too.
        _result.add(new InetStateTraceEntity(_cursor.getLong(0), _cursor.getString(1),
            _cursor.getString(2), _cursor.getString(3), _cursor.getString(4)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

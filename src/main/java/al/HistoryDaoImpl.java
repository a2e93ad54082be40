/*
 * Answers HistoryDao.getBySsid with one Room query on InetStateHistoryEntity and reads the single
 * row into an entity. The inetState column is turned back into a TInetState by its name. The
 * statement and cursor are released on every call.
 */
package al;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.bratenor.types.hes.TInetState;

import welbefen.database.entity.behavior.InetStateHistoryEntity;

/**
 * The HistoryDao that Database_Impl builds for its database; the state is stored by its name.
 */
public final class HistoryDaoImpl implements HistoryDao {
  private final RoomDatabase __db;

  public HistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public InetStateHistoryEntity getBySsid(String ssid) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
        "SELECT `ssid`, `inetState`, `timestamp` FROM `InetStateHistoryEntity` WHERE `ssid` = ?", 1);
    _statement.bindString(1, ssid);
    // Room refuses this blocking query inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An unknown SSID gives null; if several rows match, only the first is read.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      // Enum.valueOf throws for a stored name that matches no TInetState constant.
      return new InetStateHistoryEntity(_cursor.getString(0),
          TInetState.valueOf(_cursor.getString(1)), _cursor.getLong(2));
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

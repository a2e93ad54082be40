package al;

import androidx.room.RoomDatabase;

/**
 * The HistoryDao that Database_Impl builds for its database.
 */
public final class HistoryDaoImpl implements HistoryDao {
  private final RoomDatabase __db;

  public HistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}

package bl;

import androidx.room.RoomDatabase;

/**
 * The SentDao that Database_Impl builds for its database.
 */
public final class SentDaoImpl implements SentDao {
  private final RoomDatabase __db;

  public SentDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}

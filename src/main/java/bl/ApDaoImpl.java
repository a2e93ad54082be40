package bl;

import androidx.room.RoomDatabase;

/**
 * The ApDao that Database_Impl builds for its database.
 */
public final class ApDaoImpl implements ApDao {
  private final RoomDatabase __db;

  public ApDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}

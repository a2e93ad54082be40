package bl;

import androidx.room.RoomDatabase;

/**
 * The TracerDao that Database_Impl builds for its database.
 */
public final class TracerDaoImpl implements TracerDao {
  private final RoomDatabase __db;

  public TracerDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}

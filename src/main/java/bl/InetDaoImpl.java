package bl;

import androidx.room.RoomDatabase;

/**
 * The InetDao that Database_Impl builds for its database.
 */
public final class InetDaoImpl implements InetDao {
  private final RoomDatabase __db;

  public InetDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}

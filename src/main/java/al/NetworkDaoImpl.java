package al;

import androidx.room.RoomDatabase;

/**
 * The NetworkDao that Database_Impl builds for its database.
 */
public final class NetworkDaoImpl implements NetworkDao {
  private final RoomDatabase __db;

  public NetworkDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}

package al;

import androidx.room.RoomDatabase;

/**
 * The CacheDao that Database_Impl builds for its database.
 */
public final class CacheDaoImpl implements CacheDao {
  private final RoomDatabase __db;

  public CacheDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}

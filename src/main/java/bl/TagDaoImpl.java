package bl;

import androidx.room.RoomDatabase;

/**
 * The TagDao that Database_Impl builds for its database.
 */
public final class TagDaoImpl implements TagDao {
  private final RoomDatabase __db;

  public TagDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}

package bl;

import androidx.room.RoomDatabase;

/**
 * The IdDao that Database_Impl builds for its database.
 */
public final class IdDaoImpl implements IdDao {
  private final RoomDatabase __db;

  public IdDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}

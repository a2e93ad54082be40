package bl;

import androidx.room.RoomDatabase;

/**
 * The EventDao that Database_Impl builds for its database.
 */
public final class EventDaoImpl implements EventDao {
  private final RoomDatabase __db;

  public EventDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}

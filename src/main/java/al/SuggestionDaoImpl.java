package al;

import androidx.room.RoomDatabase;

/**
 * The SuggestionDao that Database_Impl builds for its database.
 */
public final class SuggestionDaoImpl implements SuggestionDao {
  private final RoomDatabase __db;

  public SuggestionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}

package bl;

import androidx.room.RoomDatabase;

/**
 * The SettingsDao that Database_Impl builds for its database.
 */
public final class SettingsDaoImpl implements SettingsDao {
  private final RoomDatabase __db;

  public SettingsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}

package bl;

import androidx.room.RoomDatabase;

/**
 * The BeaconDao that Database_Impl builds for its database.
 */
public final class BeaconDaoImpl implements BeaconDao {
  private final RoomDatabase __db;

  public BeaconDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}

package bl;

import androidx.room.RoomDatabase;

/**
 * The PartitionDao that Database_Impl builds for its database.
 */
public final class MeasurementDao implements PartitionDao {
  private final RoomDatabase __db;

  public MeasurementDao(RoomDatabase __db) {
    this.__db = __db;
  }
}

package bl;

import welbefen.database.entity.WeFiPartitionsData;

/**
 * Data-access object of welbefen.database.Database for the partitions data (table
 * WeFiPartitionsData: one row per type and subtype); Database_Impl builds one PartitionDao and keeps it.
 */
public interface PartitionDao {
  /** The first row of the given type, or null. */
  WeFiPartitionsData getByType(WeFiPartitionsData.PartitionsDataType type);

  /** Stores the row, replacing the one of the same type and subtype. */
  void insert(WeFiPartitionsData data);
}

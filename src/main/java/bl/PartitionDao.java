package bl;

/**
 * Data-access object of welbefen.database.Database; Database_Impl builds one PartitionDao and keeps it.
 */
public interface PartitionDao {
}

package bl;

/**
 * Data-access object of welbefen.database.Database; Database_Impl builds one BeaconDao and keeps it.
 */
public interface BeaconDao {
}

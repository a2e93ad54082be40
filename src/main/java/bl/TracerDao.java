package bl;

/**
 * Data-access object of welbefen.database.Database; Database_Impl builds one TracerDao and keeps it.
 */
public interface TracerDao {
}

package bl;

/**
 * Data-access object of welbefen.database.Database; Database_Impl builds one EventDao and keeps it.
 */
public interface EventDao {
}

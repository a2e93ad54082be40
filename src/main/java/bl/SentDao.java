package bl;

/**
 * Data-access object of welbefen.database.Database; Database_Impl builds one SentDao and keeps it.
 */
public interface SentDao {
}

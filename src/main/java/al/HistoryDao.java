package al;

/**
 * Data-access object of welbefen.database.Database; Database_Impl builds one HistoryDao and keeps it.
 */
public interface HistoryDao {
}

package bl;

/**
 * Data-access object of welbefen.database.Database; Database_Impl builds one ApDao and keeps it.
 */
public interface ApDao {
}

package al;

/**
 * Data-access object of welbefen.database.Database; Database_Impl builds one NetworkDao and keeps it.
 */
public interface NetworkDao {
}

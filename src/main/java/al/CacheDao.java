package al;

/**
 * Data-access object of welbefen.database.Database; Database_Impl builds one CacheDao and keeps it.
 */
public interface CacheDao {
}

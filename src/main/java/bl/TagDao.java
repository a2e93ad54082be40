package bl;

/**
 * Data-access object of welbefen.database.Database; Database_Impl builds one TagDao and keeps it.
 */
public interface TagDao {
}

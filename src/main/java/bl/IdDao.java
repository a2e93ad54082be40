package bl;

/**
 * Data-access object of welbefen.database.Database; Database_Impl builds one IdDao and keeps it.
 */
public interface IdDao {
}

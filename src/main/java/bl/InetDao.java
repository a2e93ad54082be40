package bl;

/**
 * Data-access object of welbefen.database.Database; Database_Impl builds one InetDao and keeps it.
 */
public interface InetDao {
}

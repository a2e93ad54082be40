package bl;

/**
 * Data-access object of welbefen.database.Database; Database_Impl builds one SettingsDao and keeps it.
 */
public interface SettingsDao {
}

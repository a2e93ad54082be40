package al;

/**
 * Data-access object of welbefen.database.Database; Database_Impl builds one SuggestionDao and keeps it.
 */
public interface SuggestionDao {
}

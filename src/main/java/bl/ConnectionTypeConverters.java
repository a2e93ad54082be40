package bl;

/**
 * Type converters of welbefen.database.Database, named in Database_Impl.getRequiredTypeConverters.
 */
public final class ConnectionTypeConverters {
}

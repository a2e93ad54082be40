package conf;

/**
 * Kind of a user of connection filter
 */
public enum TConnFilterUser {
    // The user is the server
    CFU_SERVER,
    /**
     * Marks that no user applies to the connection filter.
     */
    CFU_NONE
}

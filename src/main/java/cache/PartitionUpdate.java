package cache;

/**
 * The server's partition commands of one community cache response, as CommCacheManager gathers
 * them for the Wi-Fi search store: primary lists the emptied pid names (ArrayList), secondary
 * maps each kept pid name to its FileStatusHolder, tertiary maps the find-wifi pid names to
 * download (Map). Each stays null until the response holds a command of its kind.
 */
public final class PartitionUpdate {
    public Object primary;
    public Object secondary;
    public Object tertiary;
}

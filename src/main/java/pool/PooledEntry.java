package pool;

/** A reusable pair kept in a pool between uses. */
public final class PooledEntry {
    public Object first;
    public Object second;
}

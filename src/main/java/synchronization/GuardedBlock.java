package synchronization;

/** Work that runs under the store's guard (a database transaction). */
public interface GuardedBlock {
    Object execute();
}

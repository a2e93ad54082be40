package supply;

/** Supplies a fresh instance on each call. */
public interface InstanceSupplier {
    Object supply();
}

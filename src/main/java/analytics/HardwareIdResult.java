package analytics;

/** A device id and whether it is the system's own (isReal) or a stored random one. */
public final class HardwareIdResult {
    public boolean isReal;
    public String id;
}

package runtime;

/** Which version value to read (kind 24 target SDK, 25 min SDK, 26 device type, else the installer). */
public final class VersionLookup {
    public final int kind;

    public VersionLookup(int kind) {
        this.kind = kind;
    }
}

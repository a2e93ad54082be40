package Q;

/** Stand-in for an obfuscated library class that the app's merged callback classes name (no served library has it under this name): only the members they call. A built content info: holds the platform-specific wrapper it was built from. */
public final class f_2 {
    public final P0.h_2 a;

    public f_2(P0.h_2 compat) {
        this.a = compat;
    }

    @Override
    public String toString() {
        return a.toString();
    }
}

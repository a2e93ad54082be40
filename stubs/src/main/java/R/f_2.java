package R;

/** Stand-in for an obfuscated library class that the app's merged callback classes name (no served library has it under this name): only the members they call. The platform node provider that hands every request to the provider it wraps. */
public final class f_2 {
    public final Object a;

    public f_2(Object provider) {
        this.a = provider;
    }
}

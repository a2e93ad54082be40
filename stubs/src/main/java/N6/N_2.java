package N6;

/** Stand-in for an obfuscated library class that the app's merged callback classes name (no served library has it under this name): only the members they call. The disk cache provider handed to a decode job. */
public interface N_2 {
}

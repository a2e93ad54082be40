package W;

/** Stand-in for an obfuscated library class that the app's merged callback classes name (no served library has it under this name): only the members they call. A factory of pooled objects: c() makes a new one. */
public interface g_2 {
    Object c();
}

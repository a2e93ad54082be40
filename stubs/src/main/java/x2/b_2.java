package x2;

/** Stand-in for an obfuscated library class that the app's merged callback classes name (no served library has it under this name): only the members they call. The pool that a decode job returns itself to. */
public interface b_2 {
}

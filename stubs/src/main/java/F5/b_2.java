package F5;

/** Stand-in for an obfuscated library class that the app's merged callback classes name (no served library has it under this name): only the members they call. The pool factory's inputs: the disk cache provider (c) and the pool (d). */
public class b_2 {
    public Object c;
    public Object d;
}

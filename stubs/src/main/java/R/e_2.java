package R;

/** Stand-in for an obfuscated library class that the app's merged callback classes name (no served library has it under this name): only the members they call. A virtual view's accessibility node, as an accessibility node provider returns it. */
public class e_2 {
}

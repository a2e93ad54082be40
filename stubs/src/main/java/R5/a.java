package R5;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for an obfuscated library class that the app's merged callback classes name (no served library has it under this name): only the members they call. A headers builder: names and values, one after the other. */
public class a {
    public final List<String> a = new ArrayList<>();
}

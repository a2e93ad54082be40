package R;

import android.view.View;

/** Stand-in for an obfuscated library class that the app's merged callback classes name (no served library has it under this name): only the members they call. An accessibility command run on a view; true when it acted. */
public interface n_2 {
    boolean b(View view);
}

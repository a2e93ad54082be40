package U2;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsCompat;

/** Stand-in for an obfuscated library class that the app's merged callback classes name (no served library has it under this name): only the members they call. The bottom sheet's edge-to-edge callback: built from the sheet and the insets it got. */
public final class i {
    public final View a;
    public final WindowInsetsCompat b;
    public Window c;

    public i(View sheet, WindowInsetsCompat insets) {
        this.a = sheet;
        this.b = insets;
    }

    /** The window whose status bar the callback follows. */
    public void e(Window window) {
        this.c = window;
    }
}

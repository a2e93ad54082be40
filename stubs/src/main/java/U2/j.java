package U2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * Stand-in for an obfuscated library class that the app's merged callback classes name (no served library has it under this name): only the members they call. A bottom sheet dialog: its sheet (i), its behaviour (f, whose callbacks are W) and the
 * edge-to-edge callback it installed (m).
 */
public class j extends Dialog {
    public i m;
    public final Behavior f = new Behavior();
    public View i;

    public j(Context context) {
        super(context);
    }

    /** The bottom sheet behaviour: its state callbacks. */
    public static final class Behavior {
        public final ArrayList<Object> W = new ArrayList<>();
    }
}

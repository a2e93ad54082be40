package accessibility;

import android.view.View;

/** An action performed on a view; returns whether the view handled it. */
public interface ViewCommand {
    boolean perform(View view);
}

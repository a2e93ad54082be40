package callback;

import android.view.View;

/**
 * Receives the clicks of a binding's views. ClickListener passes the id it was made with, so one
 * handler (the binding) tells its views apart.
 */
public interface ClickHandler {
    void onClick(View view, int sourceId);
}

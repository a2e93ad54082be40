/*
 * Callbacks that receive a drawer's view when it opens, closes or starts.
 */
package drawerlayout.support;

import android.view.View;

public interface DrawerListener {
    void onDrawerClosed(View view);

    void onDrawerOpened(View view);

    void onDrawerStarted(View view);
}

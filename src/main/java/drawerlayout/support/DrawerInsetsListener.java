/*
 * Stores the window insets on the DrawerLayout and notes whether the top inset is positive.
 * Drawing is turned on when there is a top inset or a background, a new layout is requested, and
 * the insets are returned with the system window insets consumed.
 */
package drawerlayout.support;

import android.view.View;
import android.view.WindowInsets;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        DrawerLayout drawerLayout = (DrawerLayout) view;
        boolean z = windowInsets.getSystemWindowInsetTop() > 0;
        drawerLayout.x = windowInsets;
        drawerLayout.y = z;
        drawerLayout.setWillNotDraw(!z && drawerLayout.getBackground() == null);
        drawerLayout.requestLayout();
        return windowInsets.consumeSystemWindowInsets();
    }
}

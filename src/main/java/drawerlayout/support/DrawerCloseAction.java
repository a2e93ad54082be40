package drawerlayout.support;

import accessibility.ViewCommand;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerCloseAction implements ViewCommand {
    public final DrawerLayout drawerLayout;

    public DrawerCloseAction(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    public final void run() {
        DrawerLayout drawerLayout = this.drawerLayout;
        // 8388611 is Gravity.START. The drawers are closed only when the drawer at the start
        // edge is open.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        }
    }

    @Override
    public final boolean perform(View view) {
        if (this.drawerLayout.isDrawerOpen(view)) {
            DrawerLayout drawerLayout = this.drawerLayout;
            // A drawer locked open (lock mode 2) is left alone, and the action reports that it was
            // not handled.
            if (drawerLayout.getDrawerLockMode(view) != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
                drawerLayout.closeDrawer(view, true);
                return true;
            }
        }
        return false;
    }
}

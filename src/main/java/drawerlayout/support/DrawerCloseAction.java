package drawerlayout.support;

import accessibility.ViewCommand;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerCloseAction implements ViewCommand {
    public final DrawerLayout drawerLayout;

    public DrawerCloseAction(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    public final void run() {
        DrawerLayout drawerLayout = this.drawerLayout;
        // 8388611 is Gravity.START. The drawer at the start edge is closed only when
        // DrawerLayout.m reports true for it.
        View findDrawerWithGravity = drawerLayout.f(8388611);
        if ((findDrawerWithGravity != null ? DrawerLayout.m(findDrawerWithGravity) : false)) {
            drawerLayout.d();
        }
    }

    @Override
    public final boolean perform(View view) {
        if (DrawerLayout.m(view)) {
            DrawerLayout drawerLayout = this.drawerLayout;
            boolean z = true;
            // A drawer whose h value is 2 is left alone, and the action reports that it was not
            // handled.
            if (drawerLayout.h(view) != 2) {
                drawerLayout.c(view, true);
                return z;
            }
        }
        return false;
    }
}

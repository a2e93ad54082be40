/*
 * Builds a DrawerLayout with a full-size content view and a 200-pixel start-side drawer, then
 * checks what DrawerCloseAction.perform returns and does in three drawer states: closed, open, and
 * open while locked open. The test expects true only in the plain open case, where the drawer ends
 * up closed.
 */
package drawerlayout.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawerCloseActionTest {

    @Test
    public void closesAnOpenDrawerUnlessItIsLockedOpen() {
        Application context = RuntimeEnvironment.getApplication();
        DrawerLayout layout = new DrawerLayout(context);
        layout.addView(new FrameLayout(context), new DrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout drawer = new FrameLayout(context);
        layout.addView(drawer, new DrawerLayout.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        DrawerCloseAction action = new DrawerCloseAction(layout);

        // The drawer starts closed, so there is nothing to close and perform reports false.
        assertFalse(action.perform(drawer));

        // Passing false opens the drawer without animation, so it is open at once and no looper
        // has to run.
        layout.openDrawer(drawer, false);
        assertTrue(action.perform(drawer));
        assertFalse(layout.isDrawerOpen(drawer));

        layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, drawer);
        layout.openDrawer(drawer, false);
        // Under LOCK_MODE_LOCKED_OPEN the action must report false and leave the drawer open.
        assertFalse(action.perform(drawer));
        assertTrue(layout.isDrawerOpen(drawer));
    }
}

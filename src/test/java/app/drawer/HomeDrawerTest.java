package app.drawer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import app.databinding.DataUsageBinding;
import backend.CarrierBackend;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;
import presentation.ui.ScreenSteps;
import presentation.ui.main.MainFragment;

/** The home screen's drawer: while it is open the screen's back callback takes the back press, which closes it. */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {

    @Test
    public void openDrawerTakesTheBackPressAndCloses() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        backend.addAccount("5551234567", "secret1", "Ann Lee", 12.5f);
        // A returning user: home stays up instead of opening the permission screen
        ActivityController<MainActivity> controller = ScreenSteps.startAtHome("5551234567", "secret1");
        MainFragment home = (MainFragment) ScreenSteps.shown(controller);
        DrawerLayout drawer = ((DataUsageBinding) home.getBinding()).drawerLayout;
        assertFalse(home.getBackPressCallback().isEnabled());

        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(home.getBackPressCallback().isEnabled());

        controller.get().getOnBackPressedDispatcher().onBackPressed();
        // The drawer settles in its draw passes, which Robolectric does not run: step them here
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.getBackPressCallback().isEnabled());
        controller.pause().stop().destroy();
        backend.stop();
    }
}

package presentation.ui.splash;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import backend.CarrierBackend;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;
import presentation.ui.main.permission.PermissionRationaleFragment;

/** Splash and first launch: the splash waits for the is-logged-in check, then the app's navigation moves on. */
@RunWith(RobolectricTestRunner.class)
public class SplashFirstLaunchTest {

    @Test
    public void splashMovesOn() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NavHostFragment host = (NavHostFragment)
                controller.get().getSupportFragmentManager().findFragmentById(2131297161);
        Fragment shown = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
            if (!(shown instanceof SplashFragment)) break;
        }
        // After the is-logged-in check the splash goes home, which opens the permission screen on a first launch
        assertTrue(String.valueOf(shown), shown instanceof PermissionRationaleFragment);
        controller.pause().stop().destroy();
    }
}

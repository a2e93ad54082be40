package presentation.ui.splash;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import backend.CarrierBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;
import presentation.ui.ScreenSteps;
import presentation.ui.main.permission.PermissionRationaleFragment;

/** Splash and first launch: the splash waits for the is-logged-in check, then the app's navigation moves on. */
@RunWith(RobolectricTestRunner.class)
public class SplashFirstLaunchTest {

    @Test
    public void splashMovesOn() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment shown = ScreenSteps.waitWhile(ScreenSteps.host(controller), SplashFragment.class);
        // After the is-logged-in check the splash goes home, which opens the permission screen on a first launch
        assertTrue(String.valueOf(shown), shown instanceof PermissionRationaleFragment);
        controller.pause().stop().destroy();
    }
}
